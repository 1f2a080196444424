/*
 * The host builds it with newInstance, registers listeners and then shows it. onCreateView sets
 * the text and wires the three buttons to one onClick. Each button id has its own case there, so a
 * view with any other id does nothing.
 */
package com.priridex.app.ui.dialogFragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priridex.app.ui.base.BaseDialogFragment;
import com.ygjscd.app.R;

/**
 * Balance-not-enough notice from a push: the "content" text with don't remind, continue and
 * instant recharge. Continue and recharge dismiss after their listener; don't remind leaves the
 * dialog up for its host to dismiss when the request returns. Back does not close it.
 */
public class Dialog_Balance_Not_Enough2 extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Plain fields: a null one skips its callback, and all are lost if the fragment is recreated
     * from its arguments.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener continueListener;
    private View.OnClickListener instantRechargeListener;

    public static Dialog_Balance_Not_Enough2 newInstance(Bundle bundle) {
        Dialog_Balance_Not_Enough2 dialog = new Dialog_Balance_Not_Enough2();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setContinueListener(View.OnClickListener continueListener) {
        this.continueListener = continueListener;
    }

    public void setInstantRechargeListener(View.OnClickListener instantRechargeListener) {
        this.instantRechargeListener = instantRechargeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // If cancelListener is null, nothing closes the dialog, since back is blocked too.
            case R.id.balance_cancel_btn:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
            case R.id.balance_continue_btn:
                if (continueListener != null) {
                    continueListener.onClick(v);
                }
                // Dismissed after the listener runs, so the listener still sees the dialog
                // attached.
                dismiss();
                break;
            case R.id.balance_recharge_btn:
                if (instantRechargeListener != null) {
                    instantRechargeListener.onClick(v);
                }
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.dialog_balance_not_enough2, contentContainer, true);
        // Unlike the other dialogs, this one accepts null arguments; null or empty content keeps
        // the layout's own text.
        String content = getArguments() == null ? null : getArguments().getString("content");
        if (!TextUtils.isEmpty(content)) {
            ((TextView) contentContainer.findViewById(R.id.balance_content_tv)).setText(content);
        }
        contentContainer.findViewById(R.id.balance_cancel_btn).setOnClickListener(this);
        contentContainer.findViewById(R.id.balance_continue_btn).setOnClickListener(this);
        contentContainer.findViewById(R.id.balance_recharge_btn).setOnClickListener(this);
        // Blocks both the back key and touches outside, so the buttons and the host are the only
        // ways to close the dialog.
        setCancelable(false);
        // Called after inflation, when getDialog() already returns the window built by
        // BaseDialogFragment.
        setTranslucentStatus();
        return mRoot;
    }
}
