/*
 * Offers share targets in a panel and reports the chosen one to a DialogShareListener as an int
 * code, closing itself on every tap. onCreateView does the layout inflation, the panel's translate
 * animation and the view lookups. onViewCreated makes this dialog the click handler for the five
 * targets, the cancel entry and the background layout. The listener is set through
 * setShareListener and may be null, in which case taps only dismiss.
 */
package com.priridex.app.ui.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.globe.ShareTypeEnum;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.AniCreator;
import com.priridex.app.util.DialogFactory;
import com.ygjscd.app.R;

public class ShareDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = ShareDialog.class.getSimpleName();

    private RelativeLayout dialogRlLayout;
    private LinearLayout dialogLlAnimLayout;
    private TextView dialogTvWx;
    private TextView dialogTvWxZone;
    private TextView dialogTvQQ;
    private TextView dialogTvQQZone;
    private TextView dialogTvWb;
    private TextView dialogTvCancel;

    private DialogShareListener dialogShareListener;

    public static ShareDialog newInstance() {
        ShareDialog f = new ShareDialog();
        return f;
    }

    /**
     * If dismiss throws, the dialog is removed by TAG through the activity's support fragment
     * manager instead, which needs the fragment to still have an activity.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            DialogFactory.dismissDialogFragment(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    public void setShareListener(DialogShareListener listener) {
        dialogShareListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the background layout only dismisses, like cancel.
            case R.id.dialog_share_layout:
                dismissSafely();
                break;
            // Codes by view id: dialog_share_wx sends 1, dialog_share_wx_zone 2 and
            // dialog_share_qq 3. dialog_share_qqZone and dialog_share_wb both send
            // ShareTypeEnum.Unknow's code, so the listener receives the same value for either of
            // them.
            case R.id.dialog_share_wx_zone:
                if (dialogShareListener != null)
                    dialogShareListener.onShareTypeSelected(2);
                dismissSafely();
                break;

            case R.id.dialog_share_wx:
                if (dialogShareListener != null)
                    dialogShareListener.onShareTypeSelected(1);
                dismissSafely();
                break;

            case R.id.dialog_share_qq:
                if (dialogShareListener != null)
                    dialogShareListener.onShareTypeSelected(3);
                dismissSafely();
                break;

            case R.id.dialog_share_qqZone:
                if (dialogShareListener != null)
                    dialogShareListener.onShareTypeSelected(ShareTypeEnum.Unknow.getCode());
                dismissSafely();
                break;

            case R.id.dialog_share_wb:
                if (dialogShareListener != null)
                    dialogShareListener.onShareTypeSelected(ShareTypeEnum.Unknow.getCode());
                dismissSafely();
                break;

            case R.id.dialog_share_cancel:
                dismissSafely();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in MapDialog, inflating with attachToRoot true returns the container when one is
        // given, so the lookups below search that whole view.
        View v = inflater.inflate(R.layout.dialog_share, container, true);
        dialogRlLayout = (RelativeLayout) v.findViewById(R.id.dialog_share_layout);
        dialogLlAnimLayout = (LinearLayout) v.findViewById(R.id.dialog_share_animLayout);
        dialogTvWx = (TextView) v.findViewById(R.id.dialog_share_wx);
        dialogTvWxZone = (TextView) v.findViewById(R.id.dialog_share_wx_zone);
        dialogTvQQ = (TextView) v.findViewById(R.id.dialog_share_qq);
        dialogTvQQZone = (TextView) v.findViewById(R.id.dialog_share_qqZone);
        dialogTvWb = (TextView) v.findViewById(R.id.dialog_share_wb);
        dialogTvCancel = (TextView) v.findViewById(R.id.dialog_share_cancel);

        // Starts the panel's translate animation while the view is being built, before
        // onCreateView returns it.
        AniCreator.getInstance().apply_animation_translate(dialogLlAnimLayout, 101, 0, false, null);

        setTranslucentStatus();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogRlLayout.setOnClickListener(this);
        dialogTvWx.setOnClickListener(this);
        dialogTvWxZone.setOnClickListener(this);
        dialogTvQQ.setOnClickListener(this);
        dialogTvQQZone.setOnClickListener(this);
        dialogTvWb.setOnClickListener(this);
        dialogTvCancel.setOnClickListener(this);

    }

    /**
     * The value passed is the code chosen by view id in onClick; the two target views that send
     * ShareTypeEnum.Unknow's code cannot be told apart here.
     */
    public interface DialogShareListener {
        void onShareTypeSelected(int action);
    }
}
