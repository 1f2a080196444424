package com.priridex.app.ui.activity.main;

import com.priridex.app.business.datamaster.SiteDetail;

import java.util.HashMap;

/**
 * The sites loaded so far, by id; callers get back the very object they put.
 */
public class SiteDetailCache {

	private static SiteDetailCache instance;
	private final HashMap<String, SiteDetail> sites = new HashMap<String, SiteDetail>();

	public static synchronized SiteDetailCache getInstance() {
		if (instance == null) {
			instance = new SiteDetailCache();
		}
		return instance;
	}

	public SiteDetail getSiteDetail(String siteId) {
		return sites.get(siteId);
	}

	public void put(String siteId, SiteDetail site) {
		sites.put(siteId, site);
	}
}
