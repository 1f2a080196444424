/*
 * Lets the user pick one of up to three installed map packages and reports the pick to a
 * DialogMapListener as a code from 1 to 3. onCreateView inflates the chooser, starts the panel's
 * translate animation and hides each option whose package is not installed. onViewCreated then
 * wires the three options, the cancel entry and the background layout to onClick. Every tap closes
 * the dialog, and an option tap first notifies the listener given to setMapListener.
 */
package com.priridex.app.ui.dialogFragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.AniCreator;
import com.priridex.app.util.DialogFactory;
import com.ygjscd.app.R;

import java.util.ArrayList;
import java.util.List;

public class MapDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = MapDialog.class.getSimpleName();

    private RelativeLayout dialogRlLayout;
    private LinearLayout dialogLlAnimLayout;
    private TextView dialogTvBaidu;
    private TextView dialogTvGaode;
    private TextView dialogTvTencent;
    private TextView dialogTvCancel;

    private DialogMapListener mapListener;


    /**
     * Collects the names of all installed packages and checks whether the exact name is among
     * them, so each call queries the full package list. A null list yields false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    public static MapDialog newInstance() {
        MapDialog f = new MapDialog();
        return f;
    }


    /**
     * This runs on each view creation, so an app installed or removed since the last showing is
     * reflected in the options.
     */
    private void updateMapOptions() {
        if (!isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
            dialogTvBaidu.setVisibility(View.GONE);
        } else {
            dialogTvBaidu.setVisibility(View.VISIBLE);
        }

        if (!isAppInstalled(getActivity(), "com.autonavi.minimap")) {
            dialogTvGaode.setVisibility(View.GONE);
        } else {
            dialogTvGaode.setVisibility(View.VISIBLE);
        }

        if (!isAppInstalled(getActivity(), "com.tencent.map")) {
            dialogTvTencent.setVisibility(View.GONE);
        } else {
            dialogTvTencent.setVisibility(View.VISIBLE);
        }


    }

    /**
     * If dismiss throws, the dialog is instead removed by its TAG through the activity's support
     * fragment manager.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            DialogFactory.dismissDialogFragment(getActivity().getSupportFragmentManager(), TAG);
        }
    }


    public void setMapListener(DialogMapListener listener) {
        mapListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the outer layout acts like cancel: it only closes the dialog.
            case R.id.dialog_map_layout:
                dismissSafely();
                break;
            case R.id.dialog_map_baidu:
                // Without a listener, the tap only closes the dialog. With one, the code is
                // delivered before the dialog is dismissed.
                if (mapListener != null)
                    mapListener.onMapAppSelected(1);
                dismissSafely();
                break;

            case R.id.dialog_map_gaode:
                if (mapListener != null)
                    mapListener.onMapAppSelected(2);
                dismissSafely();
                break;

            case R.id.dialog_map_tencent:
                if (mapListener != null)
                    mapListener.onMapAppSelected(3);
                dismissSafely();
                break;

            case R.id.dialog_map_cancel:
                dismissSafely();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns the container when one is given and the inflated
        // root otherwise. The lookups below search whichever view that is.
        View v = inflater.inflate(R.layout.dialog_map, container, true);
        dialogRlLayout = (RelativeLayout) v.findViewById(R.id.dialog_map_layout);
        dialogLlAnimLayout = (LinearLayout) v.findViewById(R.id.dialog_map_animLayout);
        dialogTvBaidu = (TextView) v.findViewById(R.id.dialog_map_baidu);
        dialogTvGaode = (TextView) v.findViewById(R.id.dialog_map_gaode);
        dialogTvTencent = (TextView) v.findViewById(R.id.dialog_map_tencent);
        dialogTvCancel = (TextView) v.findViewById(R.id.dialog_map_cancel);

        // The animation starts while the view is still being built, before onCreateView returns
        // it.
        AniCreator.getInstance().apply_animation_translate(dialogLlAnimLayout, 101, 0, false, null);
        updateMapOptions();
        setTranslucentStatus();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogRlLayout.setOnClickListener(this);
        dialogTvBaidu.setOnClickListener(this);
        dialogTvGaode.setOnClickListener(this);
        dialogTvTencent.setOnClickListener(this);
        dialogTvCancel.setOnClickListener(this);

    }

    /**
     * Implemented by Dialog_Site_Detail, which turns each code into the matching coordinate pair
     * of its site.
     */
    public interface DialogMapListener {
        void onMapAppSelected(int action);
    }
}
