/*
 * The title, text and link of a share, as sent in an appShare reply.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIShare implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	public String url;
}
