/*
 * Exercises the sites page of MainActivity against BackendServer's three sites around the starting
 * centre. It covers the list, the sheet a row opens, saving a site, the detail screen, map
 * navigation, and ChooseAddressActivity's place search with its history. Most checks go through
 * helpers that open the page, read row 0 and open its sheet, while starOf tells which drawable the
 * save star was built from. Moving the centre by search changes which site leads the list, which
 * the tests detect through row 0's name. The PileFilter singleton holds the centre and the device
 * location between screens.
 */
package com.priridex.app.sites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.priridex.app.AppTestBase;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIStoreList;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.globe.PlaceProEnum;
import com.priridex.app.hub.HubTest;
import com.priridex.app.ui.activity.main.ChooseAddressActivity;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.main.SiteDetailActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Site_Detail;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.dialogFragments.MapDialog;
import com.ygjscd.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/** The sites page, the site sheet and detail, navigation and the address search. */
public class SitesTest extends AppTestBase {

	/**
	 * HubTest's intent opens MainActivity as a logged-in user. The site list loads asynchronously,
	 * so waiting on its count also puts that load before any later read.
	 */
	private MainActivity openMainWithSites(int count) {
		MainActivity main = launch(MainActivity.class, HubTest.loggedInMainIntent());
		ListView sites = main.findViewById(R.id.sites_list_view);
		waitFor(() -> sites.getAdapter().getCount() == count);
		return main;
	}

	private static String firstSite(MainActivity main) {
		ListView sites = main.findViewById(R.id.sites_list_view);
		// Builds row 0's view fresh from the adapter rather than reading a child already on
		// screen.
		return text(sites.getAdapter().getView(0, null, sites), R.id.site_name_tv);
	}

	private static View openSheet(MainActivity main) {
		((ListView) main.findViewById(R.id.sites_list_view)).performItemClick(null, 0, 0);
		idle();
		return main.getSupportFragmentManager().findFragmentByTag(Dialog_Site_Detail.TAG).getView();
	}

	private static int starOf(View root) {
		// Compares the resource id the keep icon's background was created from, icon_star_on or
		// icon_star_off.
		return shadowOf(root.findViewById(R.id.keep_iv).getBackground()).getCreatedFromResId();
	}

	private static int storedCount() {
		// Counts the saved sites on the server, independent of what the screens show.
		return call(GLRequestApi::getSiteStoreList, params()).parseData(APIStoreList.class).sites.size();
	}

	@Test
	public void sitesAroundTheCentreOpenASheetThatSavesAndLeadsToDetailAndBooking() {
		MainActivity main = openMainWithSites(3);
		assertEquals("人民广场充电站", firstSite(main));
		View sheet = openSheet(main);
		assertEquals("人民广场充电站", text(sheet, R.id.site_name_tv));
		// Measured from the starting centre, since no device location is set in this test.
		assertEquals("距您0.2km", text(sheet, R.id.distance_to_tv));
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.subscribe_btn).getVisibility());
		assertEquals(2, ((ViewGroup) sheet.findViewById(R.id.slow_and_quick_container)).getChildCount());

		// Saving shows a toast, turns the star on, and is stored on the server as the single saved
		// site.
		sheet.findViewById(R.id.keep_btn).performClick();
		waitForToast("收藏成功");
		assertEquals(R.drawable.icon_star_on, starOf(sheet));
		assertEquals(1, storedCount());

		sheet.findViewById(R.id.subscribe_btn).performClick();
		Intent booking = nextStarted();
		assertEquals(SiteSubscribeActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("1001", booking.getStringExtra("site_id_key"));
		assertEquals("0", booking.getStringExtra("0"));
		SiteSubscribeActivity page = launch(SiteSubscribeActivity.class, booking);
		// Books a quick pile for one hour.
		page.findViewById(R.id.quick_way_radio).performClick();
		page.findViewById(R.id.one_hour_radio).performClick();
		page.findViewById(R.id.booking_btn).performClick();
		follow(SiteSubscribeSuccessActivity.class); // its status loaded, the sites page counts the booked pile
		ListView sites = main.findViewById(R.id.sites_list_view);
		waitFor(() -> "1".equals(text(sites.getAdapter().getView(0, null, sites), R.id.quick_av_tv)));

		// The detail reads the very object the sheet changed from the cache, without the server.
		sheet.findViewById(R.id.detail_btn).performClick();
		// Sessions expire right after the tap, before the detail starts, so any server read would
		// fail; visible content with the star still on therefore shows the cached object was used.
		BackendServer.expireSessions();
		SiteDetailActivity detail = follow(SiteDetailActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_root_content).getVisibility());
		assertEquals(R.drawable.icon_star_on, starOf(detail.getWindow().getDecorView()));
	}

	@Test
	public void sheetClosedBeforeTheSaveIsAnsweredKeepsTheSavedState() {
		MainActivity main = openMainWithSites(3);
		View sheet = openSheet(main);
		sheet.findViewById(R.id.keep_btn).performClick();
		sheet.findViewById(R.id.detail_close_btn).performClick();
		// Forces the sheet's dismissal to complete before the save reply is waited for. The toast
		// and the reopened sheet's lit star then show the result outlives the closed sheet.
		main.getSupportFragmentManager().executePendingTransactions();
		waitForToast("收藏成功");
		assertEquals(R.drawable.icon_star_on, starOf(openSheet(main)));
	}

	@Test
	public void siteDetailLoadsTheSiteTogglesSaveAndRefusesAMissingId() {
		MainActivity main = openMainWithSites(3);
		// Saves site 1003 directly through the API, so the keep tab lists exactly that one site.
		call(GLRequestApi::saveSiteStore, params("site_id", "1003", "op_type", "1"));
		main.findViewById(R.id.tab_keep).performClick();
		// Gives the tab switch time to start loading before its list is polled.
		idleFor(300);
		ListView saved = HubTest.list(main, R.id.keep_list_view);
		waitFor(() -> saved.getAdapter().getCount() == 1);
		saved.performItemClick(null, 0, 0);
		SiteDetailActivity detail = follow(SiteDetailActivity.class);
		View root = detail.getWindow().getDecorView();
		waitFor(() -> root.findViewById(R.id.detail_root_content).getVisibility() == View.VISIBLE);
		assertEquals("淮海中路小区充电桩", text(root, R.id.site_name_tv));
		assertEquals(PlaceProEnum.Site_Home.getName(), text(root, R.id.value1_tv));
		assertEquals("021-53061003", text(root, R.id.value3_tv));
		// Site 1003 offers no booking button on its detail.
		assertEquals(View.GONE, root.findViewById(R.id.subscribe_btn).getVisibility());
		assertEquals(R.drawable.icon_star_on, starOf(root));

		// Toggling on the detail unsaves the site: the star turns off and the server keeps
		// nothing.
		root.findViewById(R.id.keep_btn).performClick();
		waitForToast("已取消收藏");
		assertEquals(R.drawable.icon_star_off, starOf(root));
		assertEquals(0, storedCount());

		// Launched straight for site 1005 with read_cache set, a site this test never opened, the
		// detail still fills in the name.
		SiteDetailActivity uncached = launch(SiteDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SiteDetailActivity.class).putExtra("site_id_key", "1005").putExtra("read_cache", true));
		waitFor(() -> "徐家汇充电站".equals(text(uncached, R.id.site_name_tv)));

		// Without site_id_key, the detail shows a toast and finishes, the same as PayActivity
		// does.
		SiteDetailActivity noId = launch(SiteDetailActivity.class);
		assertEquals("id 不能为空", latestToast());
		assertTrue(noId.isFinishing());
	}

	@Test
	public void navigationOffersOnlyInstalledMapAppsAndStartsTheChosenOne() {
		MainActivity main = openMainWithSites(3);
		View sheet = openSheet(main);
		// With no map app installed, the tap only shows a toast.
		sheet.findViewById(R.id.daohang_container).performClick();
		assertEquals(main.getString(R.string.no_map_app), latestToast());

		PackageInfo gaode = new PackageInfo();
		gaode.packageName = "com.autonavi.minimap";
		// Installing just this one package makes the dialog offer only its option and hide the
		// other two.
		shadowOf(main.getPackageManager()).installPackage(gaode);
		sheet.findViewById(R.id.daohang_container).performClick();
		idle();
		View maps = main.getSupportFragmentManager().findFragmentByTag(MapDialog.TAG).getView();
		assertEquals(View.GONE, maps.findViewById(R.id.dialog_map_baidu).getVisibility());
		assertEquals(View.GONE, maps.findViewById(R.id.dialog_map_tencent).getVisibility());
		maps.findViewById(R.id.dialog_map_gaode).performClick();
		// The chosen app gets an intent bound to its package, with its navi URI and the
		// coordinates of site 1001.
		Intent navi = nextStarted();
		assertEquals("com.autonavi.minimap", navi.getPackage());
		assertTrue(navi.getDataString().startsWith("androidamap://navi?"));
		assertTrue(navi.getDataString().contains("lat=31.2318&lon=121.4751"));
	}

	private ChooseAddressActivity openChooser(MainActivity main) {
		main.findViewById(R.id.search_address_tv).performClick();
		return follow(ChooseAddressActivity.class);
	}

	private static void pickPlace(ChooseAddressActivity choose, String keyword) {
		((EditText) choose.findViewById(R.id.address_editText)).setText(keyword);
		ListView results = choose.findViewById(R.id.address_listView);
		waitFor(() -> results.getChildCount() > 0); // rows on screen, with or without the history panel
		// Clicks the first match for the keyword, which picks the place and closes the chooser.
		results.performItemClick(results.getChildAt(0), 0, 0);
	}

	private static ListView history(ChooseAddressActivity choose) {
		// Fails unless the history panel is showing, then returns the panel's list.
		assertEquals(View.VISIBLE, choose.findViewById(R.id.search_history_ll).getVisibility());
		return choose.findViewById(R.id.search_lv);
	}

	@Test
	public void addressSearchRecentresTheSitesAndKeepsOneHistoryRowPerName() {
		MainActivity main = openMainWithSites(3);
		ChooseAddressActivity choose = openChooser(main);
		// No search has been made yet, so the history panel is hidden.
		assertEquals(View.GONE, choose.findViewById(R.id.search_history_ll).getVisibility());
		pickPlace(choose, "东方明珠");
		assertTrue(choose.isFinishing());
		// The chosen place's full name becomes the search field text, and the recentred list is
		// led by a different site.
		assertEquals("东方明珠广播电视塔", text(main, R.id.search_address_tv));
		waitFor(() -> "陆家嘴充电站".equals(firstSite(main)));

		pickPlace(openChooser(main), "人民广场");
		waitFor(() -> "人民广场充电站".equals(firstSite(main)));

		choose = openChooser(main);
		ListView history = history(choose);
		// Two distinct places give two history rows, the latest first.
		assertEquals(2, history.getAdapter().getCount());
		// Row 1 is the older pick; choosing it from history recentres the list like a search and
		// sets PileFilter's centre latitude to 31.2397.
		history.performItemClick(null, 1, 1);
		waitFor(() -> "陆家嘴充电站".equals(firstSite(main)));
		assertEquals(31.2397, PileFilter.getInstance().center.latitude, 1e-6);

		choose = openChooser(main);
		history = history(choose);
		// Picking an existing entry again keeps two rows and moves that entry to the top, so each
		// name appears once and the latest comes first.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("东方明珠广播电视塔", text(history.getAdapter().getView(0, null, history), R.id.address_text));
		choose.findViewById(R.id.del_all_history).performClick();
		idle();
		Dialog_Yes_No ask = (Dialog_Yes_No) choose.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG);
		// The confirm dialog's right button clears all history at once, and the results panel
		// takes its place.
		ask.getView().findViewById(R.id.dialog_right_btn).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, choose.findViewById(R.id.search_results_ll).getVisibility());
		((EditText) choose.findViewById(R.id.address_editText)).setText(" ");
		assertEquals("暂无数据", text(choose, R.id.address_prompt));
		// With the history cleared, a fresh chooser hides the panel again.
		assertEquals(View.GONE, openChooser(main).findViewById(R.id.search_history_ll).getVisibility());
	}

	@Test
	public void addressSearchAnswersTheLatestText() throws InterruptedException {
		ChooseAddressActivity choose = openChooser(openMainWithSites(3));
		EditText input = choose.findViewById(R.id.address_editText);
		ListView results = choose.findViewById(R.id.address_listView);
		input.setText("上海");
		input.setText("上海火车站"); // typed while the first search is pending
		// A single row naming the second text shows that the first search's answer was not
		// displayed.
		waitFor(() -> results.getCount() == 1 && "上海火车站".equals(text(results.getAdapter().getView(0, null, results), R.id.address_text)));
		input.setText("人民");
		input.setText(""); // cleared while its search is pending
		// Joins every thread named PoiSearch, so all pending searches have answered. idle then
		// runs their posted results, and the cleared field must still show no rows.
		for (Thread search : Thread.getAllStackTraces().keySet()) {
			if ("PoiSearch".equals(search.getName())) {
				search.join();
			}
		}
		idle();
		assertEquals(0, results.getCount());
	}

	@Test
	public void rowDistanceIsFromTheDeviceLocationElseFromTheCentre() {
		Location device = new Location(LocationManager.GPS_PROVIDER);
		device.setLatitude(31.2397);
		device.setLongitude(121.4998);
		device.setTime(System.currentTimeMillis());
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		try {
			MainActivity main = openMainWithSites(3);
			ListView sites = main.findViewById(R.id.sites_list_view);
			// Without a device location, the row distance is measured from the centre: 0.2 km.
			assertEquals("距您0.2km", text(sites.getAdapter().getView(0, null, sites), R.id.site_distance));
			main.finish();

			// The location is set before relaunching, so the new MainActivity reads it, and the
			// first row now lies 2.51 km from the device.
			shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
			main = launch(MainActivity.class, HubTest.loggedInMainIntent());
			ListView moved = main.findViewById(R.id.sites_list_view);
			waitFor(() -> moved.getAdapter().getCount() == 3);
			assertEquals("距您2.51km", text(moved.getAdapter().getView(0, null, moved), R.id.site_distance));
		} finally {
			// PileFilter is a singleton, so the located coordinates are reset to 0 even when an
			// assertion fails; otherwise later tests would inherit this device location.
			PileFilter.getInstance().setLocatedLatitude(0);
			PileFilter.getInstance().setLocatedLongitude(0);
		}
	}
}
