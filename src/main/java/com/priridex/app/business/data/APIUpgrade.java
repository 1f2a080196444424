package com.priridex.app.business.data;

import java.io.Serializable;

public class APIUpgrade implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version;
	public int version_code;
	/** Empty when there is no update. */
	public String download_url;
}
