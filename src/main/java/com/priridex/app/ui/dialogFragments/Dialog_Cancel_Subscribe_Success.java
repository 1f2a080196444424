/*
 * The host builds it with newInstance, gives it a confirm listener and shows it. onCreateView
 * copies four string arguments into four TextViews and wires the one button to onClick.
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
 * Summary of a cancelled booking: the server's result, the site, the booked time and the charging
 * way. The confirm button runs its listener, then closes the dialog.
 */
public class Dialog_Cancel_Subscribe_Success extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = Dialog_Cancel_Subscribe_Success.class.getSimpleName();

    /**
     * Not kept in the arguments: it is null if never set or after the fragment is recreated, and
     * confirm then only dismisses.
     */
    private View.OnClickListener confirmListener;

    /**
     * Recognised arguments are "result", "name", "time" and "way".
     */
    public static Dialog_Cancel_Subscribe_Success newInstance(Bundle args) {
        Dialog_Cancel_Subscribe_Success f = new Dialog_Cancel_Subscribe_Success();
        f.setArguments(args);
        return f;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired here, so every click comes from it; the listener runs
        // before dismiss.
        if (confirmListener != null)
            confirmListener.onClick(v);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.dialog_cancel_subscribe_success, contentContainer, true);
        // The arguments must not be null; a missing key yields null, which TextView shows as empty
        // text.
        Bundle args = getArguments();
        ((TextView) contentContainer.findViewById(R.id.cancel_result_tv)).setText(args.getString("result"));
        ((TextView) contentContainer.findViewById(R.id.cancel_name_tv)).setText(args.getString("name"));
        ((TextView) contentContainer.findViewById(R.id.cancel_time_tv)).setText(args.getString("time"));
        ((TextView) contentContainer.findViewById(R.id.cancel_way_tv)).setText(args.getString("way"));
        contentContainer.findViewById(R.id.cancel_confirm_btn).setOnClickListener(this);
        // Called after inflation, when getDialog() returns the window built by BaseDialogFragment.
        setTranslucentStatus();
        return view;
    }
}
