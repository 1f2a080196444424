/*
 * Shows a title, a message and up to two buttons, taking their texts and visibility from the
 * arguments Bundle. A tap on either button runs that button's optional listener, then dismisses
 * the dialog. onCreateView inflates the layout into the base class's contentContainer and keeps
 * references to its views. onViewCreated then applies the arguments and attaches the click
 * handler. The keys titleText, content, leftText, rightText, titleVisible and leftVisible
 * therefore take effect only if they are in the arguments before the view is created.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.ui.base.BaseDialogFragment;
import com.ygjscd.app.R;

/*
*
* 通用弹窗，点击按钮后销毁
 */
public class Dialog_Yes_No extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = Dialog_Yes_No.class.getSimpleName();

    private TextView mTitleTv;
    private TextView mContentTv;
    private Button mLeftTv;
    private Button mRightTv;
    private RelativeLayout mLeftRl;
    private RelativeLayout mRightRl;
    /**
     * The listeners live only in fields, not in the arguments. If the platform re-creates the
     * fragment, both are null and taps just dismiss.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public static Dialog_Yes_No newInstance(Bundle args) {
        Dialog_Yes_No f = new Dialog_Yes_No();
        f.setArguments(args);
        return f;
    }

    public void setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    public void setRightListener(View.OnClickListener listener) {
        rightListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_btn:
                // The caller's listener runs first; the dialog then dismisses whether or not a
                // listener was set.
                if (leftListener != null)
                    leftListener.onClick(v);
                dismiss();
                break;
            case R.id.dialog_right_btn:
                if (rightListener != null)
                    rightListener.onClick(v);
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.commdialog_one, contentContainer, true);
        mTitleTv = (TextView) contentContainer.findViewById(R.id.dialog_title_tv);
        mContentTv = (TextView) contentContainer.findViewById(R.id.dialog_content_tv);
        mRightTv = (Button) contentContainer.findViewById(R.id.dialog_right_btn);
        mLeftTv = (Button) contentContainer.findViewById(R.id.dialog_left_btn);
        mLeftRl = (RelativeLayout) contentContainer.findViewById(R.id.dialog_left_rl);
        mRightRl = (RelativeLayout) contentContainer.findViewById(R.id.dialog_right_rl);

        setTranslucentStatus();


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // A null or empty Bundle skips all of this, leaving the layout's own texts and both
        // buttons shown.
        if (args != null && args.size() > 0) {
            String titleStr = args.getString("titleText");
            // A null or empty string keeps the layout's default text for that view, and the same
            // holds for the three texts below.
            if (!TextUtils.isEmpty(titleStr)) {
                mTitleTv.setText(titleStr);
            }
            String contentStr = args.getString("content");
            if (!TextUtils.isEmpty(contentStr)) {
                mContentTv.setText(contentStr);
            }
            String cancelStr = args.getString("leftText");
            if (!TextUtils.isEmpty(cancelStr)) {
                mLeftTv.setText(cancelStr);
            }
            String okStr = args.getString("rightText");
            if (!TextUtils.isEmpty(okStr)) {
                mRightTv.setText(okStr);
            }

            // Both visibility flags default to true, so only an explicit false changes anything.
            boolean titleVisible = args.getBoolean("titleVisible", true);
            if (!titleVisible) {
                mTitleTv.setVisibility(View.GONE);
            }

            boolean leftVisible = args.getBoolean("leftVisible", true);
            // With the left slot hidden, the right button's slot is centered and the button gets
            // the but_green_small background, so it stands alone.
            if (!leftVisible) {
                mLeftRl.setVisibility(View.GONE);
                mRightRl.setGravity(Gravity.CENTER);
                mRightTv.setBackgroundResource(R.drawable.but_green_small);
            }
        }

        // Both listeners are attached even when the left slot is hidden.
        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
    }
}
