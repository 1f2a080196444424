/*
 * Adds a SitePrice list, null until set, and an is_store flag to the SiteBase fields.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteDetail extends SiteBase implements Serializable {

	public ArrayList<SitePrice> price_data;
	
	public int is_store;
}
