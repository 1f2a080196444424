/*
 * Shows a panel where the user picks one of three payment ways (weiXin, zhifubao or balance) and
 * reports the choice to a caller-supplied IBeginPay. The bundle given to newInstance carries the
 * balance and payMoney amounts. onViewCreated uses them to show the balance and to enable or
 * disable the balance option, then wires the click and check listeners. Each box's check listener
 * unchecks the other two. The pay button turns the checked box into a PaywayEnum code, passes it
 * on and dismisses.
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

public class Dialog_Pay_Choice extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = Dialog_Pay_Choice.class.getSimpleName();

    /**
     * These fields are package-private so Dialog_Pay_Choice$$ViewInjector can fill them during
     * ButterKnife.inject in onCreateView. They are null before that.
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

    public static Dialog_Pay_Choice newInstance(Bundle bundle){
        Dialog_Pay_Choice dialog = new Dialog_Pay_Choice();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The listener lives only in this field, so a fragment recreated by the framework starts
     * without one and the caller must set it again.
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
        // The layout is attached to the base class's contentContainer, and binding searches only
        // that container, while the view handed back is the base class root.
        inflater.inflate(R.layout.dialog_pay_choice, contentContainer, true);
        ButterKnife.inject(this, contentContainer);
        setTranslucentStatus();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = this.getArguments();
        // With a missing or empty bundle the balance setup is skipped, leaving the balance box in
        // its layout state and its row without a click handler. getDouble yields 0.0 for an absent
        // key.
        if (args != null && args.size() > 0) {
//            加载余额
            double balance = args.getDouble("balance");
            double payMoney = args.getDouble("payMoney");

            String content = "(余额:" + DataFormatUtil.calcMoneyPoint(2,balance) + "元)";
            balanceText.setText(content);

//            余额不足风格
            if (balance < payMoney) {
                balanceStyleText.setTextColor(getResources().getColor(R.color.gl_gray_d0));
                balanceCheck.setEnabled(false);
                balanceCheck.setChecked(false);
                // This runs before the check listeners are attached, so no mutual unchecking
                // happens yet; that is why balanceCheck is unchecked explicitly just above.
                weiXinCheck.setChecked(true);
                balanceIcon.setBackgroundResource(R.drawable.greypig);
            } else {
                balanceStyleText.setTextColor(getResources().getColor(R.color.bg_black));
                balanceIcon.setBackgroundResource(R.drawable.pig);
                balanceCheck.setEnabled(true);
                balanceCheck.setChecked(true);
                // Only a sufficient balance makes the balance row respond to taps.
                balanceContainer.setOnClickListener(this);
            }

        }
        detailRoot.setOnClickListener(new OutsideClickListener(this));

        // Returning true consumes every touch delivered to the panel itself, so the touch is not
        // passed up to parent views and cannot act like the dismissing tap on detailRoot.
        bottomContainer.setOnTouchListener(new ConsumeTouchListener(this));

        weiXinContainer.setOnClickListener(this);
        zhifubaoContainer.setOnClickListener(this);
        // These are attached after the preselection above, so only from here on does checking any
        // box uncheck the other two.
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
                // Tapping the checked box directly clears it without checking another, so all
                // three can end up unchecked. The toast asks the user to pick a payment way and
                // the dialog stays open.
                if (!weiXinCheck.isChecked() && !zhifubaoCheck.isChecked() && !balanceCheck.isChecked()) {
                    ((BaseActivity) getActivity()).showToast("请选择一种支付方式");
                    break;
                }
                // The guard above ensures a box is checked, so this default is always replaced. If
                // more than one box is checked, weiXin wins over zhifubao, and zhifubao over
                // balance.
                String way = "0";
                if(weiXinCheck.isChecked()){
                    way = PaywayEnum.WeiXin.getCodeStr();
                }else if(zhifubaoCheck.isChecked()){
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
        final Dialog_Pay_Choice dialog;
        OutsideClickListener(Dialog_Pay_Choice dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    static class ConsumeTouchListener implements View.OnTouchListener {
        final Dialog_Pay_Choice dialog;

        ConsumeTouchListener(Dialog_Pay_Choice dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    }

    static class WeixinCheckListener
        implements CompoundButton.OnCheckedChangeListener
    {
        final Dialog_Pay_Choice dialog;

        WeixinCheckListener(Dialog_Pay_Choice dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Only a change to checked acts. The setChecked(false) calls re-enter the other
            // listeners with isChecked false, which do nothing, so the chain stops there.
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
        final Dialog_Pay_Choice dialog;

        ZhifubaoCheckListener(Dialog_Pay_Choice dialog)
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
        final Dialog_Pay_Choice dialog;

        BalanceCheckListener(Dialog_Pay_Choice dialog)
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
