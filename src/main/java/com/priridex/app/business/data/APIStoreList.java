/*
 * Data of a site-list reply; MainActivity.loadSites hands its sites to the list adapter.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.SiteDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class APIStoreList implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<SiteDetail> sites;
}
