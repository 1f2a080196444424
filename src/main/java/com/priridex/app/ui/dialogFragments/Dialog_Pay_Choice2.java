/*
 * Offers the same three-way choice of weiXin, zhifubao or balance as Dialog_Pay_Choice, but it
 * inflates dialog_pay_choice2 and compares the balance against a bookingMoney argument. The bundle
 * from newInstance is read in onViewCreated to show the balance and decide whether the balance
 * option is usable; the listeners are wired after that. Checking any box clears the other two, and
 * the pay button sends the chosen PaywayEnum code to the IBeginPay listener, if set, before
 * dismissing.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.DataFormatUtil;
import com.ygjscd.app.R;

public class Dialog_Pay_Choice2 extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = Dialog_Pay_Choice2.class.getSimpleName();

    /**
     * Filled by Dialog_Pay_Choice2$$ViewInjector when onCreateView calls ButterKnife.inject; null
     * until then.
     */
    RelativeLayout detailRoot;
    LinearLayout bottomContainer;

    RelativeLayout weiXinContainer;
    CheckBox weiXinCheck;

    RelativeLayout zhifubaoContainer;
    RelativeLayout balanceContainer;
    CheckBox zhifubaoCheck;
    CheckBox balanceCheck;
    TextView balanceText;
    ImageView balanceIcon;
    TextView balanceStyleText;

    Button payButton;

    IBeginPay beginPayListener;

    public static Dialog_Pay_Choice2 newInstance(Bundle bundle) {
        Dialog_Pay_Choice2 dialog = new Dialog_Pay_Choice2();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The listener is held only in this field, so after the framework recreates the fragment there
     * is none until the caller sets it again.
     */
    public void setBeginPayListener(IBeginPay beginPayListener) {
        this.beginPayListener = beginPayListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = super.onCreateView(inflater, container, savedInstanceState);
        // The layout goes into the base class's contentContainer and binding searches only there;
        // the returned view is the root built by the base class.
        inflater.inflate(R.layout.dialog_pay_choice2, contentContainer, true);
        ButterKnife.inject(this, contentContainer);
        setTranslucentStatus();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = this.getArguments();
        // A null or empty bundle skips this block, so the balance box keeps its layout state and
        // its row gets no click handler. A missing key reads as 0.0.
        if (args != null && args.size() > 0) {
//            加载余额
            double balance = args.getDouble("balance");
            double bookingMoney = args.getDouble("bookingMoney");
            String content = "(余额:" + DataFormatUtil.calcMoneyPoint(2,balance) + "元)";
            balanceText.setText(content);

//            余额不足风格
            if (balance < bookingMoney) {
                balanceStyleText.setTextColor(getResources().getColor(R.color.gl_gray_d0));
                balanceCheck.setChecked(false);
                balanceCheck.setEnabled(false);
                // The check listeners are not attached yet, so checking weiXin here does not clear
                // other boxes; balanceCheck was cleared explicitly above.
                weiXinCheck.setChecked(true);
                balanceIcon.setBackgroundResource(R.drawable.greypig);
            } else {
                balanceStyleText.setTextColor(getResources().getColor(R.color.bg_black));
                balanceCheck.setEnabled(true);
                balanceCheck.setChecked(true);
                balanceIcon.setBackgroundResource(R.drawable.pig);
                // The balance row becomes tappable only when the balance covers bookingMoney.
                balanceContainer.setOnClickListener(this);
            }
        }

        weiXinContainer.setOnClickListener(this);
        zhifubaoContainer.setOnClickListener(this);
        detailRoot.setOnClickListener(new OutsideClickListener(this));

        // Returning true consumes each touch on the panel itself, so the touch goes no further up
        // the view tree and cannot reach the dismissing click on detailRoot.
        bottomContainer.setOnTouchListener(new ConsumeTouchListener(this));

        // Attached after the preselection, so mutual exclusion only applies to changes from here
        // on.
        weiXinCheck.setOnCheckedChangeListener(new WeixinCheckListener(this));
        zhifubaoCheck.setOnCheckedChangeListener(new ZhifubaoCheckListener(this));
        balanceCheck.setOnCheckedChangeListener(new BalanceCheckListener(this));
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_container:
                weiXinCheck.setChecked(true);
                break;
            case R.id.zhifubao_container:
                zhifubaoCheck.setChecked(true);
                break;
            case R.id.balance_container:
                balanceCheck.setChecked(true);
                break;
            case R.id.pay_btn:
                // A box can be cleared by tapping it directly, leaving none checked. The pay
                // button then shows a toast asking for a payment way and the dialog stays open.
                if (!weiXinCheck.isChecked() && !zhifubaoCheck.isChecked() && !balanceCheck.isChecked()) {
                    ((BaseActivity) getActivity()).showToast("请选择一种支付方式");
                    break;
                }
                // Never sent as-is, since the guard ensures some box is checked. The chain gives
                // weiXin precedence, then zhifubao, then balance.
                String way = "0";
                if (weiXinCheck.isChecked()) {
                    way = PaywayEnum.WeiXin.getCodeStr();
                } else if (zhifubaoCheck.isChecked()) {
                    way = PaywayEnum.ZhiFuBao.getCodeStr();
                }
//                余额支付
                else if (balanceCheck.isChecked()) {
                    way = PaywayEnum.Balance.getCodeStr();
                }
                if (beginPayListener != null) {
                    beginPayListener.onPayChosen(way);
                }
                dismiss();
                break;
        }
    }

    static class OutsideClickListener implements View.OnClickListener {
        final Dialog_Pay_Choice2 dialog;

        OutsideClickListener(Dialog_Pay_Choice2 dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    static class ConsumeTouchListener implements View.OnTouchListener {
        final Dialog_Pay_Choice2 dialog;

        ConsumeTouchListener(Dialog_Pay_Choice2 dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onTouch(View view, MotionEvent moveEvent) {
            return true;
        }
    }

    static class WeixinCheckListener
        implements CompoundButton.OnCheckedChangeListener
    {
        final Dialog_Pay_Choice2 dialog;

        WeixinCheckListener(Dialog_Pay_Choice2 dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Acting only on a change to checked stops the chain: the resulting setChecked(false)
            // calls reach the other listeners with isChecked false and do nothing.
            if (isChecked)
            {
                this.dialog.zhifubaoCheck.setChecked(false);
                this.dialog.balanceCheck.setChecked(false);
            }
        }
    }

    static class ZhifubaoCheckListener
        implements CompoundButton.OnCheckedChangeListener
    {
        final Dialog_Pay_Choice2 dialog;

        ZhifubaoCheckListener(Dialog_Pay_Choice2 dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                this.dialog.weiXinCheck.setChecked(false);
                this.dialog.balanceCheck.setChecked(false);
            }
        }
    }

    static class BalanceCheckListener
        implements CompoundButton.OnCheckedChangeListener
    {
        final Dialog_Pay_Choice2 dialog;

        BalanceCheckListener(Dialog_Pay_Choice2 dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                this.dialog.weiXinCheck.setChecked(false);
                this.dialog.zhifubaoCheck.setChecked(false);
            }
        }
    }

    public interface IBeginPay
    {
        public abstract void onPayChosen(String payway);
    }
}
