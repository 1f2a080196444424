/*
 * Shows a dialog with a reason text and two buttons, with ids pay_btn and pay_later_btn. Each
 * press goes to an optional caller-supplied View.OnClickListener before the dialog dismisses.
 * onCreateView inflates the layout into the base class's contentContainer, looks up the three
 * views and installs a key listener that swallows the back key. onViewCreated then fills the
 * reason from the "content" argument and wires both buttons.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priridex.app.ui.base.BaseDialogFragment;
import com.ygjscd.app.R;

public class Dialog_Power_Off extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = Dialog_Power_Off.class.getSimpleName();
    private Button payButton;
    private Button payLaterButton;
    /**
     * Either listener may stay null; the matching button then only dismisses.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener laterListener;
    private TextView reasonText;

    public static Dialog_Power_Off newInstance(Bundle bundle) {
        Dialog_Power_Off dialog = new Dialog_Power_Off();
        dialog.setArguments(bundle);
        return dialog;
    }


    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setLaterListener(View.OnClickListener laterListener) {
        this.laterListener = laterListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                if (confirmListener != null) {
                    // The caller's listener receives the pressed button as its view and runs
                    // before dismiss, so the dialog is still showing during the callback.
                    confirmListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.pay_later_btn:
                if (laterListener != null) {
                    laterListener.onClick(v);
                }
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.commdialog_power_off, contentContainer, true);
        reasonText = (TextView) contentContainer.findViewById(R.id.reason_tv);
        payButton = (Button) contentContainer.findViewById(R.id.pay_btn);
        payLaterButton = (Button) contentContainer.findViewById(R.id.pay_later_btn);
        // getDialog() is non-null here because DialogFragment builds the Dialog in onCreateDialog
        // before onCreateView when it is shown as a dialog.
        getDialog().setOnKeyListener(new BackKeyListener(this));
        setTranslucentStatus();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null && args.size() > 0) {
            String content = args.getString("content");
            // A missing or empty "content" leaves reason_tv with whatever text the layout gives
            // it.
            if (!TextUtils.isEmpty(content)) {
                reasonText.setText(content);
            }
        }
        // The buttons were looked up in onCreateView, which runs before this method, so they exist
        // when their listeners are set.
        payButton.setOnClickListener(this);
        payLaterButton.setOnClickListener(this);
    }

    static class BackKeyListener implements DialogInterface.OnKeyListener {
        final Dialog_Power_Off dialogFragment;

        BackKeyListener(Dialog_Power_Off dialogFragment) {
            this.dialogFragment = dialogFragment;
        }

        // Swallows the back key so the dialog cannot be dismissed with it
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the down event of the back key is consumed. The up event and every other key
            // return false and keep their default handling.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }
}
