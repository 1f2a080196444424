/*
 * Lets the user pick a location from stored history or from an AMap POI keyword search, then
 * reports the choice over EventBus and finishes. Typing sends onTextChanged into searchPoi, and
 * its asynchronous result comes back through onPoiSearched. The searching flag and poiQuery
 * together keep one search in flight and drop stale results. Choosing a search result or a history
 * row saves it to HistoryLocationDao before posting an event, while closing posts a different
 * event with no selection.
 */
package com.priridex.app.ui.activity.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.db.HistoryLocation;
import com.priridex.app.business.db.HistoryLocationDao;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.adapters.PoiAddressAdapter;
import com.priridex.app.ui.adapters.SearchHistoryAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.DialogFactory;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity implements
		TextWatcher, PoiSearch.OnPoiSearchListener {

	TextView middleText;
	EditText editText;
	ImageButton cleanBtn;
	ListView listView;
	TextView promptText;
	LinearLayout searchHistoryLl;
	ListView searchLv;
	RelativeLayout delAllHistory;
	LinearLayout searchResultsLl;

	private List<PoiItem> poiItems;
	private PoiAddressAdapter poiAddressAdapter;
	private PoiSearch.Query poiQuery;
	/**
	 * True from the start of searchPoi until onPoiSearched runs. While it is true, new keywords
	 * start no query.
	 */
	private boolean searching = false;
	SearchHistoryAdapter searchHistoryAdapter;

	HistoryLocationDao historyDao;
	/**
	 * Loaded once from the DAO and indexed directly by history row positions, so it must stay the
	 * list the history adapter shows.
	 */
	List<HistoryLocation> historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before injection because the injector looks up every bound view by id
		// in it.
		setContentView(R.layout.activity_input_address);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		middleText.setText("地址选择");
		this.editText.addTextChangedListener(this);
		this.poiAddressAdapter = new PoiAddressAdapter(this);
		this.listView.setAdapter(this.poiAddressAdapter);
		searchResultsLl.setVisibility(View.GONE);
		// History rows are bound here rather than in the injector. Each row is saved again, which
		// moves it to a fresh entry, then posted with code 19203.
		searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				saveHistoryLocation(historyList.get(i));
				EventBus.getDefault().post(
						GLEventFactory.createEvent(
								19203,
								historyList.get(i)));
				finishWithResult(true);
			}
		});
		initSearchHistory();
		setDefaultStatusBarTint();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2,
			int i3) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		// Trimming makes whitespace-only text count as empty, so it clears the results instead of
		// searching.
		String newText = charSequence.toString().trim();
		if (!TextUtils.isEmpty(newText)) {
			searchResultsLl.setVisibility(View.VISIBLE);
			searchPoi(newText);
		} else {
			// A search still pending for the cleared text no longer matches poiQuery.
			this.poiQuery = null;
			// A fresh empty list makes selectPoiItem find no item at any position until a new
			// result arrives.
			this.poiItems = new ArrayList<PoiItem>();
			this.poiAddressAdapter.setPoiItems(this.poiItems);
			this.poiAddressAdapter.notifyDataSetChanged();
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("暂无数据");
		}
	}

	private void initSearchHistory() {
		historyDao = new HistoryLocationDao(this);
		historyList = historyDao.findAll();
		// With three stored locations, the history panel shows and the results panel stays hidden
		// until text is typed. With none, the results panel shows directly.
		if (historyList.size() > 0) {
			searchHistoryAdapter = new SearchHistoryAdapter(this, historyList);
			searchLv.setAdapter(searchHistoryAdapter);
			searchHistoryLl.setVisibility(View.VISIBLE);
			searchResultsLl.setVisibility(View.GONE);
		} else {
			searchHistoryLl.setVisibility(View.GONE);
			searchResultsLl.setVisibility(View.VISIBLE);
		}
	}

	/** 弹出 删除全部历史记录 确认框 **/
	private void showClearHistoryDialog() {
		Bundle bd = new Bundle();
		bd.putString("titleText", "提示");
		bd.putString("leftText", "取消");
		bd.putString("rightText", "确定");
		bd.putString("content", "确定要删除所有历史记录");
		Dialog_Yes_No fragment = Dialog_Yes_No.newInstance(bd);
		fragment.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empties both the table and the in-memory list the adapter holds, then notifies
				// the adapter so the list redraws empty.
				historyDao.deleteAll();
				historyList.clear();
				searchHistoryLl.setVisibility(View.GONE);
				searchResultsLl.setVisibility(View.VISIBLE);
				searchHistoryAdapter.notifyDataSetChanged();
			}
		});
		if (!this.isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(),fragment, Dialog_Yes_No.TAG);
		}
	}

	/** 保存 历史 位置信息 **/
	private void saveHistoryLocation(HistoryLocation location) {
		showToast(location.getName());
		// 已存在则先删除
		if (historyDao.contains(location.getName())) {
			historyDao.delete(location.getName());
		}
		historyDao.insert(location);
		historyDao.close();
	}

	/** 点击 清空文本按钮 **/
	void clickCleanBtn() {
		if (!TextUtils.isEmpty(this.editText.getText())) {
			this.editText.setText("");
			this.cleanBtn.setVisibility(View.GONE);
		}
	}

	/** 点击 搜索结果 item **/
	void selectPoiItem(int i) {
		// For position 3 the list needs at least four items. A null or shorter list falls through
		// to the toast.
		if (poiItems != null && poiItems.size() >= i + 1) {
			// Copies the POI's title, latitude, longitude and snippet into a history entry before
			// posting the POI itself with code 19201.
			saveHistoryLocation(new HistoryLocation(poiItems.get(i).getTitle(),poiItems.get(i).getLatLonPoint().getLatitude(),poiItems.get(i).getLatLonPoint().getLongitude(),poiItems.get(i).getSnippet()));
			EventBus.getDefault().post(
					GLEventFactory
							.createEvent(19201,
									poiItems.get(i)));
			finishWithResult(true);
		} else {
			showToast("poiItems is null");
		}
	}

	/** 点击 关闭 activity **/
	void finishThis() {
		finishWithResult(false);
	}

	private void finishWithResult(boolean hasSelectItem) {
		// Only the no-selection path posts code 19202. The selection paths have already posted
		// their own event before calling here.
		if (!hasSelectItem)
			EventBus.getDefault().post(
					GLEventFactory.createEvent(
							19202, 0));
		finish();
	}

	/** 点击 删除按钮 **/
	void clickDelBtn() {
		showClearHistoryDialog();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int i) {
		this.searching = false;
		// Text typed while this search was pending started none, so the latest text is searched
		// now; the new poiQuery makes this result one to ignore.
		String text = this.editText.getText().toString().trim();
		// Example: a search for "ca" is pending and the user types "cafe". When the result
		// arrives, "cafe" differs from poiQuery's "ca", so "cafe" is searched and the "ca" result
		// is dropped. A null poiQuery, left by clearing the text, also forces a new search when
		// text is present.
		if (!TextUtils.isEmpty(text) && (this.poiQuery == null || !text.equals(this.poiQuery.getQueryString()))) {
			searchPoi(text);
			return;
		}
		// With no result or no query, the current list stays in place. The prompt shows only when
		// the adapter holds no rows.
		if (poiResult == null || poiResult.getQuery() == null) {
			if (this.poiAddressAdapter != null
					&& this.poiAddressAdapter.getCount() != 0) {
				promptText.setVisibility(View.GONE);
			} else {
				promptText.setVisibility(View.VISIBLE);
				promptText.setText("暂无数据");
			}
			return;
		}
		// A result whose query does not equal the current poiQuery is ignored, so a late answer to
		// an older keyword cannot replace newer results.
		if (poiResult.getQuery().equals(this.poiQuery)) {
			poiResult.getPageCount();
			this.poiItems = poiResult.getPois();
			// Null POIs leave the adapter's old rows in place. The prompt shows if the adapter is
			// empty or the text box is empty.
			if (this.poiItems == null) {
				if (this.poiAddressAdapter == null
						|| this.poiAddressAdapter.getCount() == 0
						|| TextUtils.isEmpty(this.editText.getText())) {
					promptText.setVisibility(View.VISIBLE);
					promptText.setText("暂无数据");
				} else {
					promptText.setVisibility(View.GONE);
				}
			} else {
				promptText.setVisibility(View.GONE);
				this.poiAddressAdapter.setPoiItems(this.poiItems);
				this.poiAddressAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Tests the untrimmed text, so the clear button shows even for whitespace only.
		if (!TextUtils.isEmpty(editable.toString())) {
			this.cleanBtn.setVisibility(View.VISIBLE);
		} else {
			this.cleanBtn.setVisibility(View.GONE);
		}
	}

	public void searchPoi(String keyword) {
		// Only one search runs at a time. Text changes made while one is pending start no new
		// query; onPoiSearched then searches the latest text.
		if (!this.searching) {
			this.searching = true;
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("获取地址中...");
			String region = BuProcessor.getInstance().getRegion();
			// The region value "全国" becomes an empty string. Any other value is passed through as
			// the query's region.
			if ("全国".equals(region)) {
				region = "";
			} else {
				region = BuProcessor.getInstance().getRegion();
			}
			// Page size 10 and page 0 request only the first ten matches. No later pages are
			// fetched.
			this.poiQuery = new PoiSearch.Query(keyword, "", region);
			this.poiQuery.setPageSize(10);
			this.poiQuery.setPageNum(0);
			PoiSearch poiSearch = new PoiSearch(this, this.poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			// The listener is set before searchPOIAsyn starts, so onPoiSearched receives the
			// result and resets the searching flag.
			poiSearch.searchPOIAsyn();
		}
	}
}
