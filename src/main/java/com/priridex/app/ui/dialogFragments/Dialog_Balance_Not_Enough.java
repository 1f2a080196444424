/*
 * The host builds it with newInstance, gives it listeners and then shows it. onCreateView fills in
 * the reason and shows continue only when can_start is 1. One onClick serves all three buttons and
 * picks the listener by view id.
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
 * The balance is too low for the chosen charge: shows the server's reason and offers to cancel,
 * to recharge, and, when "can_start" is 1, to start anyway. Each button runs its listener, then
 * closes the dialog.
 */
public class Dialog_Balance_Not_Enough extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Plain fields, not saved in the arguments: any of them may be null, in which case the button
     * only dismisses, and all are lost if the fragment is recreated.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener continueListener;
    private View.OnClickListener instantRechargeListener;

    /**
     * Recognised arguments are "reason" and "can_start".
     */
    public static Dialog_Balance_Not_Enough newInstance(Bundle args) {
        Dialog_Balance_Not_Enough f = new Dialog_Balance_Not_Enough();
        f.setArguments(args);
        return f;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setContinueListener(View.OnClickListener listener) {
        continueListener = listener;
    }

    public void setInstantRechargeListener(View.OnClickListener listener) {
        instantRechargeListener = listener;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener;
        switch (v.getId()) {
            case R.id.balance_continue_btn:
                listener = continueListener;
                break;
            case R.id.balance_recharge_btn:
                listener = instantRechargeListener;
                break;
            // Any other id, the cancel button included, maps to cancelListener.
            default:
                listener = cancelListener;
                break;
        }
        // The listener runs before dismiss, while the dialog is still attached.
        if (listener != null)
            listener.onClick(v);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds contentContainer and returns it; the layout is inflated into it and the
        // same view is returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.dialog_balance_not_enough, contentContainer, true);
        // The arguments must not be null, or the lookups below throw.
        Bundle args = getArguments();
        ((TextView) contentContainer.findViewById(R.id.balance_reason_tv)).setText(args.getString("reason"));
        View continueBtn = contentContainer.findViewById(R.id.balance_continue_btn);
        // getInt gives 0 for a missing key, so continue stays hidden unless can_start is exactly
        // 1; a value of 2 hides it too.
        continueBtn.setVisibility(args.getInt("can_start") == 1 ? View.VISIBLE : View.GONE);
        continueBtn.setOnClickListener(this);
        contentContainer.findViewById(R.id.balance_cancel_btn).setOnClickListener(this);
        contentContainer.findViewById(R.id.balance_recharge_btn).setOnClickListener(this);
        setTranslucentStatus();
        return view;
    }
}
