/*
 * Shows the purchase dialog that PayController opens: it displays the goods name and amount, lets
 * the user pick WeChat or Alipay (the choice is hidden in test mode), and calls the controller's
 * pay() from its pay button. The chosen channel is not kept here but is written into the static
 * PayController.payType. A static isPaying flag, shared by every instance, blocks repeated
 * presses. It is set when pay starts and cleared by a 3.5-second main-thread timer or by the
 * controller when a payment ends. Closing the dialog after confirmation posts USER_CANCEL.
 */
package com.fennotix.sdk.inland.own.pay.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.inland.own.pay.PayController;
import com.fennotix.sdk.inland.own.result.PayEvent;
import com.fennotix.sdk.inland.sdk.Constants;

public class PayDialog extends BaseDialog<PayDialog> {
    private RelativeLayout closeLayout,wxPayLayout,aliPayLayout;
    private TextView tvGoodsName,tvMoney;
    private Button payBtn;
    private ImageView wxSelectImg,aliSelectImg;

    private String goodsName,money;
    private Handler handler;
    private PayController payController;
    private Activity activity;
    /**
     * It is static so PayController can reset it through setPaying without a dialog reference;
     * every dialog sees the same value.
     */
    private static boolean isPaying;

    private LinearLayout wayLayout;
    private boolean isTest=false;

    public PayDialog(Activity activity, PayController payController, String goodsName, String money,boolean isTest) {
        super(activity,false);
        this.activity = activity;
        // The handler is bound to the main looper, so the delayed reset runs on the UI thread
        // whatever thread builds the dialog.
        handler=new Handler(Looper.getMainLooper());
        this.payController = payController;
        this.goodsName = goodsName;
        this.money = money;
        this.isTest=isTest;
    }

    /**
     * Writes take the PayDialog class lock.
     */
    public static synchronized void setPaying(boolean isPaying){
        PayDialog.isPaying=isPaying;
    }

    @Override
    public View onCreateView() {
        // The layout and views are looked up by resource name through ResUtil, so these names must
        // exist in the host app's resources.
        View view= LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_inp_pay_dialog",mContext),null);
        closeLayout=view.findViewById(ResUtil.getID("close_rl",mContext));
        tvGoodsName=view.findViewById(ResUtil.getID("goods_name_tv",mContext));
        tvMoney=view.findViewById(ResUtil.getID("money_tv",mContext));
        wxPayLayout=view.findViewById(ResUtil.getID("wx_pay_rl",mContext));
        aliPayLayout=view.findViewById(ResUtil.getID("zfb_pay_rl",mContext));
        wxSelectImg=view.findViewById(ResUtil.getID("wx_select_img",mContext));
        aliSelectImg=view.findViewById(ResUtil.getID("zfb_select_img",mContext));
        payBtn=view.findViewById(ResUtil.getID("pay_btn",mContext));
        wayLayout=view.findViewById(ResUtil.getID("way_ll",mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The back key and outside touches cannot close the dialog; only the close button or the
        // controller can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The flag is reset on every show, so a value left by an earlier dialog cannot block this
        // one.
        setPaying(false);

        // Test mode hides the channel row and sets TEST_PAY so pay() takes the test route.
        // Otherwise WeChat is the default, which matches the icons set below.
        if(isTest){//测试版
            wayLayout.setVisibility(View.GONE);
            PayController.payType=PayController.TEST_PAY;
        }else{
            PayController.payType=PayController.WX_PAY;
            wayLayout.setVisibility(View.VISIBLE);
        }

        //微信默认选中
        wxSelectImg.setImageResource(ResUtil.getDrawableID("tn_inp_select",mContext));
        aliSelectImg.setImageResource(ResUtil.getDrawableID("tn_inp_normal",mContext));

        //商品名称
        tvGoodsName.setText(goodsName);

        //商品金额
        tvMoney.setText(activity.getString(ResUtil.getStringID("tn_in_money_symbol",activity)) + money);

        //关闭支付窗口
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TNViewUtils.showConfirmDialog(activity, "您确定取消支付吗？", true, new TNConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // This dismisses the dialog directly rather than through the controller,
                        // which keeps its reference until the next show or dismiss; that later
                        // dismiss checks isShowing first.
                        Bus.getDefault().post(PayEvent.create(Constants.Status.USER_CANCEL, "user cancel pay."));
                        PayDialog.this.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });


        //选择微信
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the static payType drives the order; the icon swaps just mirror it for the
                // user.
                PayController.payType=PayController.WX_PAY;
                wxSelectImg.setImageResource(ResUtil.getDrawableID("tn_inp_select",mContext));
                aliSelectImg.setImageResource(ResUtil.getDrawableID("tn_inp_normal",mContext));
            }
        });

        //选择支付宝
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayController.payType=PayController.ALI_PAY;
                aliSelectImg.setImageResource(ResUtil.getDrawableID("tn_inp_select",mContext));
                wxSelectImg.setImageResource(ResUtil.getDrawableID("tn_inp_normal",mContext));
            }
        });

        //支付
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the flag is set, a press only shows a tip. The flag is set after pay() is
                // called and cleared after 3500 ms even if the payment is still pending, or
                // earlier when the controller ends the payment.
                if(!isPaying) {
                    payController.pay();
                    setPaying(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPaying(false);
                        }
                    },3500);
                }else{
                    TNViewUtils.sdkShowTips(activity,"支付进行中，请稍后");
                }
            }
        });
    }
}
