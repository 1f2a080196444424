/*
 * A dialog that shows a failure reason and has two action buttons. The reason comes from the
 * "reason" argument when the view is created. Both buttons go to onClick, which picks one of the
 * two caller-set listeners by view id, runs it if it is present, and always dismisses.
 */
package com.priridex.app.ui.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priridex.app.ui.base.BaseDialogFragment;
import com.ygjscd.app.R;

/**
 * A charge that could not start: shows the server's reason and offers to retry or to choose
 * another pile. Either button runs its listener, then closes the dialog.
 */
public class Dialog_Charge_Start_Failed extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The class's simple name, exposed as a public constant for callers.
     */
    public static final String TAG = Dialog_Charge_Start_Failed.class.getSimpleName();

    private View.OnClickListener retryListener;
    private View.OnClickListener chooseOtherListener;

    /**
     * Recognised argument: "reason".
     */
    public static Dialog_Charge_Start_Failed newInstance(Bundle args) {
        Dialog_Charge_Start_Failed f = new Dialog_Charge_Start_Failed();
        f.setArguments(args);
        return f;
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    public void setChooseOtherListener(View.OnClickListener listener) {
        chooseOtherListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click whose id is not the retry button counts as the other button. A missing
        // listener is skipped, but the dialog still closes.
        View.OnClickListener listener = v.getId() == R.id.start_failed_retry_btn ? retryListener : chooseOtherListener;
        if (listener != null)
            listener.onClick(v);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.dialog_charge_start_failed, contentContainer, true);
        ((TextView) contentContainer.findViewById(R.id.start_failed_reason_tv)).setText(getArguments().getString("reason"));
        contentContainer.findViewById(R.id.start_failed_retry_btn).setOnClickListener(this);
        contentContainer.findViewById(R.id.start_failed_other_btn).setOnClickListener(this);
        setTranslucentStatus();
        return view;
    }
}
