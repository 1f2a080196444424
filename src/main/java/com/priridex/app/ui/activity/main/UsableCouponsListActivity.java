/*
 * Shows a coupon picker backed by CouponAdapter and ends with an activity result.
 * BaseActivity.onCreate calls initView, initData and initListener in turn, so this screen sets its
 * layout before calling super.onCreate.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priridex.app.business.datamaster.Coupon;
import com.priridex.app.ui.adapters.CouponAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.ygjscd.app.R;

import java.util.ArrayList;

/**
 * Lists the coupons PayActivity hands in as "coupons" and returns the tapped row's index in that
 * list as "position". Back returns no data, so the current coupon stays.
 */
public class UsableCouponsListActivity extends BaseActivity {
    TextView titleTv;
    ListView listView;

    CouponAdapter adapter;

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.middle_text);
        listView = (ListView) findViewById(R.id.usable_coupons_list);
    }

    @Override
    public void initData() {
        adapter = new CouponAdapter(this);
        // The extra is cast without a check, and the order of this list fixes the index each row
        // reports back.
        adapter.setCoupons((ArrayList<Coupon>) getIntent().getSerializableExtra("coupons"));
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        titleTv.setText("选择优惠券");
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index goes back, so the caller picks the coupon out of the list it
                // sent.
                setResult(RESULT_OK, new Intent().putExtra("position", position));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate: initView runs inside it and looks up titleTv and
        // listView in this layout, so both would be null if the order were swapped.
        setContentView(R.layout.ac_usable_coupons);
        super.onCreate(savedInstanceState);
        setDefaultStatusBarTint();
    }
}
