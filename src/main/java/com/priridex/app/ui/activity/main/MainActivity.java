/*
 * Shows four pages in one screen and switches their visibility as the tab bar changes. The helper
 * singletons Help2Util, Help3Util and Help4Util drive the saved-sites, orders and own pages. The
 * sites page posts the PileFilter's centre, radius, pattern and booking kind to getSiteList and
 * fills its list from the reply; tapping a site opens its detail sheet. EventBus events move the
 * centre and reload the list, and extras from a tapped push notification open the matching screen.
 * The device position from locate is kept in PileFilter and used for distances.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIStoreList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.db.HistoryLocation;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.MobclickAgentKey;
import com.priridex.app.notification.AlertDialogActivity;
import com.priridex.app.notification.PowerOffDialogActivity;
import com.priridex.app.ui.activity.myKeep.Help2Util;
import com.priridex.app.ui.activity.mySpending.Help3Util;
import com.priridex.app.ui.activity.myself.Help4Util;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.adapters.SiteStoreAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Site_Detail;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The hub: sites, saved sites, orders and the user's own page, switched by the tab bar.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Must stay in the same order as the tab ids in showPage: sites, saved sites, orders, own
	 * page.
	 */
	private View[] pages;
	private RadioGroup tabGroup;
	private TextView searchAddressText;
	private ListView sitesListView;
	private TextView sitesPromptText;
	private SiteStoreAdapter sitesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().register(this);
		setDefaultStatusBarTint();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initView() {
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		pages = new View[] { findViewById(R.id.page_sites), findViewById(R.id.page_keep),
				findViewById(R.id.page_orders), findViewById(R.id.page_me) };
		searchAddressText = (TextView) findViewById(R.id.search_address_tv);
		sitesListView = (ListView) findViewById(R.id.sites_list_view);
		sitesPromptText = (TextView) findViewById(R.id.sites_prompt_text_id);

		// Each helper is a singleton. It is attached to this activity before the calls that find
		// its views and set its lists and listeners.
		Help2Util help2 = Help2Util.getInstance();
		help2.attach(this);
		help2.findViews();
		help2.initList();
		help2.bindListeners();

		Help3Util help3 = Help3Util.getInstance();
		help3.attach(this);
		help3.bindViews();
		help3.setListeners();
		help3.initListView();

		Help4Util help4 = Help4Util.getInstance();
		help4.setActivity(this);
		help4.bindViews();
		help4.bindListeners();
		help4.showPhone();
	}

	@Override
	public void initData() {
		// The adapter is set before loadSites, so the reply always has a list to fill.
		sitesAdapter = new SiteStoreAdapter(getApplicationContext(), this);
		sitesListView.setAdapter(sitesAdapter);
		// locate runs before any site sheet can open, so distances can use the device position.
		// The site list itself is centred on the filter, not on the device.
		locate();
		loadSites();
		Help4Util.getInstance().loadMineInfo();
	}

	@Override
	public void initListener() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showPage(checkedId);
			}
		});
		// The left buttons of the other pages click this view: back to the sites page.
		findViewById(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabGroup.check(R.id.tab_sites);
			}
		});
		searchAddressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ChooseAddressActivity.class));
			}
		});
		sitesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSiteSheet(sitesAdapter.getSite(position));
			}
		});

		// The launching intent's extras are read again each time the activity is created; an
		// intent without notification extras opens nothing.
		routeNotification();
	}

	/**
	 * Opens the screen of a notification whose extras WelcomeActivity passed on: a balance-low order
	 * id to AlertDialogActivity, a pay order id (even an empty one) to PowerOffDialogActivity, a
	 * site with a free pile to its booking screen.
	 */
	private void routeNotification() {
		String content = getIntent().getStringExtra("notification_content");
		String orderId = getIntent().getStringExtra("notification_order_id");
		String payOrderId = getIntent().getStringExtra("notification_pay_order_id");
		String siteId = getIntent().getStringExtra("notification_site_id");
		// The ids are checked in this order, so only the first one present opens a screen.
		if (orderId != null) {
			Intent intent = new Intent(this, AlertDialogActivity.class);
			intent.putExtra("notification_content", content);
			intent.putExtra("notification_order_id", orderId);
			startActivity(intent);
		} else if (payOrderId != null) {
			Intent intent = new Intent(this, PowerOffDialogActivity.class);
			intent.putExtra("notification_content", content);
			intent.putExtra("notification_pay_order_id", payOrderId);
			startActivity(intent);
		} else if (siteId != null) {
			Intent intent = new Intent(this, SiteSubscribeActivity.class);
			intent.putExtra("site_id_key", siteId);
			// Passes on whatever "0" extra this intent holds, unlike openSiteSubscribe, which sets
			// it to "0".
			intent.putExtra("0", getIntent().getStringExtra("0"));
			startActivity(intent);
		}
	}

	/**
	 * A tab id outside the four hides every page.
	 */
	final void showPage(int tabId) {
		int[] tabs = { R.id.tab_sites, R.id.tab_keep, R.id.tab_orders, R.id.tab_me };
		for (int i = 0; i < tabs.length; i++) {
			pages[i].setVisibility(tabs[i] == tabId ? View.VISIBLE : View.GONE);
		}
		// Leaving the saved-sites page closes its sort popup so it does not stay over another
		// page.
		if (tabId != R.id.tab_keep) {
			Help2Util.getInstance().dismissSortPopup();
		}
		if (tabId == R.id.tab_keep) {
			Help2Util help2 = Help2Util.getInstance();
			// A screen that has just refreshed the list turns loading off once.
			if (help2.isLoadEnabled() || help2.isListEmpty()) {
				help2.triggerRefreshDelayed();
			}
			// Loading is switched back on after each visit, so the next visit refreshes unless
			// something switches it off again.
			help2.setLoadEnabled(true);
		} else if (tabId == R.id.tab_orders) {
			Help3Util help3 = Help3Util.getInstance();
			// Unlike the saved-sites page, the load flag is not reset here.
			if (help3.getLoadEnabled() || help3.isAdapterEmpty()) {
				help3.triggerRefresh();
			}
		} else if (tabId == R.id.tab_me) {
			Help4Util.getInstance().loadMineInfo();
		}
	}

	public FragmentManager getFragmentManagerCompat() {
		return getSupportFragmentManager();
	}

	/**
	 * The device's last known position, else the centre of the site filter.
	 */
	public LatLng getCurrentLatLng() {
		PileFilter filter = PileFilter.getInstance();
		// A position of exactly (0, 0) counts as no fix. A fix with latitude 31.2 and longitude 0
		// still counts, because one non-zero coordinate is enough.
		if (filter.getLocatedLatitude() != 0 || filter.getLocatedLongitude() != 0) {
			return new LatLng(filter.getLocatedLatitude(), filter.getLocatedLongitude());
		}
		return filter.center;
	}

	private void locate() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location latest = null;
		// Among the last fixes of the enabled providers, the one with the latest time wins. With
		// no fix at all, the filter's located position stays as it was.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (latest == null || location.getTime() > latest.getTime())) {
				latest = location;
			}
		}
		if (latest != null) {
			PileFilter.getInstance().setLocatedLatitude(latest.getLatitude());
			PileFilter.getInstance().setLocatedLongitude(latest.getLongitude());
		}
	}

	public void openSiteDetail(String siteId) {
		Intent intent = new Intent(this, SiteDetailActivity.class);
		intent.putExtra("site_id_key", siteId);
		// read_cache is true here; showSiteSheet stores each site it shows in SiteDetailCache
		// under the same id.
		intent.putExtra("read_cache", true);
		startActivity(intent);
	}

	public void openSiteSubscribe(String siteId) {
		Intent intent = new Intent(this, SiteSubscribeActivity.class);
		intent.putExtra("site_id_key", siteId);
		intent.putExtra("0", "0");
		startActivity(intent);
	}

	final void showSiteSheet(SiteDetail site) {
		// The site is cached under its id before the sheet opens, replacing any earlier entry for
		// that id.
		SiteDetailCache.getInstance().put(site.site_id, site);
		float km = AMapUtils.calculateLineDistance(new LatLng(site.gd_latitude, site.gd_longitude),
				getCurrentLatLng()) / 1000f;
		Bundle args = new Bundle();
		args.putString("site_id", site.site_id);
		// Rounds to two decimals. For example, 1234.5 m is 1.2345 km; times 100 gives 123.45,
		// Math.round gives 123, and 123 divided by 100 as a float gives "1.23".
		args.putString("distance", String.valueOf((float) Math.round(km * 100) / 100));
		args.putInt("is_booking", site.is_booking);
		DialogFactory.showDialogFragment(getSupportFragmentManager(), Dialog_Site_Detail.newInstance(args),
				Dialog_Site_Detail.TAG);
	}

	/**
	 * The sites around the filter's centre, within its radius, of its pattern and booking kind.
	 */
	final void loadSites() {
		MobclickAgent.onEvent(this, MobclickAgentKey.priridex_site_list);
		PileFilter filter = PileFilter.getInstance();
		// When the filter has no address, the search text keeps what it showed before.
		if (!TextUtils.isEmpty(filter.getAddress())) {
			searchAddressText.setText(filter.getAddress());
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("latitude", String.valueOf(filter.center.latitude));
		params.put("longitude", String.valueOf(filter.center.longitude));
		// The cast drops any fraction, so only a whole radius is sent.
		params.put("radius", String.valueOf((int) filter.radius));
		params.put("pile_pattern", String.valueOf(filter.pattern));
		params.put("is_booking", String.valueOf(filter.booking));

		GLRequestApi.getInstance().getSiteList(new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData data) {
				// Codes 20 and 21 show the session-expired prompt. Codes other than these, 0 and
				// -1 are ignored without a message.
				if (data.code == 20 || data.code == 21) {
					SettingsActivity.showSessionExpired(MainActivity.this, data.message);
				} else if (data.code == 0) {
					APIStoreList list = data.parseData(APIStoreList.class);
					// A null list leaves the adapter's old sites in place while the empty prompt
					// shows. A list whose sites are null passes null to the adapter.
					boolean empty = list == null || list.sites == null || list.sites.isEmpty();
					sitesPromptText.setVisibility(empty ? View.VISIBLE : View.GONE);
					if (list != null) {
						sitesAdapter.setSites(list.sites);
					}
				} else if (data.code == -1) {
					showToast(data.message);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures reported by Volley arrive here instead of in onResponse.
				showVolleyError(error);
			}
		}, params);
	}

	@Override
	public void onEventMainThread(GLEvent event) {
		// 19201: a place from the search, 19203: one from the history; 19202 (closed) changes nothing.
		// 19207: a booking's status loaded, so the sites' free piles changed; 19301: the balance changed.
		switch (event.type) {
			case 19201: {
				// The cast assumes whoever posts 19201 sends a PoiItem, just as 19203 carries a
				// HistoryLocation.
				PoiItem item = (PoiItem) event.data;
				moveCenter(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getTitle());
				break;
			}
			case 19203: {
				HistoryLocation location = (HistoryLocation) event.data;
				moveCenter(location.getLatitude(), location.getLongitude(), location.getName());
				break;
			}
			case 19207:
				loadSites();
				break;
			case 19301:
				Help4Util.getInstance().loadMineInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * The new centre and address go into the shared PileFilter before the reload, because
	 * loadSites reads both from there.
	 */
	final void moveCenter(double latitude, double longitude, String address) {
		PileFilter.getInstance().center = new LatLng(latitude, longitude);
		PileFilter.getInstance().setAddress(address);
		loadSites();
	}
}
