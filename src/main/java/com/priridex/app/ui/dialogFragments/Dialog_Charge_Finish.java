/*
 * A two-button confirmation dialog. onCreateView puts its layout into the base class's
 * contentContainer and sends both buttons to onClick. onClick runs the finish listener only for
 * the confirm button, then dismisses the dialog.
 */
package com.priridex.app.ui.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priridex.app.ui.base.BaseDialogFragment;
import com.ygjscd.app.R;

/**
 * Asks before charging is stopped. The confirm button runs the finish listener; either button
 * closes the dialog.
 */
public class Dialog_Charge_Finish extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by the caller after newInstance. When it is null, confirm just closes the dialog like
     * cancel does.
     */
    private View.OnClickListener finishListener;

    public static Dialog_Charge_Finish newInstance(Bundle args) {
        Dialog_Charge_Finish f = new Dialog_Charge_Finish();
        f.setArguments(args);
        return f;
    }

    public void setFinishListener(View.OnClickListener listener) {
        finishListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.charge_finish_confirm_btn && finishListener != null)
            finishListener.onClick(v);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is attached to contentContainer, which comes from the base class. The button
        // lookups below therefore search under that container, not under the returned view.
        inflater.inflate(R.layout.dialog_charge_finish, contentContainer, true);
        contentContainer.findViewById(R.id.charge_finish_confirm_btn).setOnClickListener(this);
        contentContainer.findViewById(R.id.charge_finish_cancel_btn).setOnClickListener(this);
        setTranslucentStatus();
        return view;
    }
}
