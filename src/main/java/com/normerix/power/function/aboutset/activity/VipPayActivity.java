/*
 * Shows the user's VIP status and sells VIP plans paid through WeChat Pay. On create it hides the
 * three plan rows, fills the user header and VIP title from UserInfoManager and VipStatus, then
 * asks the server for the plan list, binds up to three plans into fixed rows and selects the
 * first. Taps on the rows set the chosen plan, the avatar and bind button start WeChat login, and
 * the pay button starts payment. Payment runs as a chain: local checks, a server prepay request
 * for the chosen plan's id, WxPayManager.pay, then a reload of the user record by openId so the
 * VIP title updates. The vipGoods and selectedIndex fields carry state between the loader, the row
 * clicks and the payment step.
 */
package com.normerix.power.function.aboutset.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.image.DisplayOptions;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.net.NetworkUtil;
import com.brinotia.base.view.widget.CircleImageView;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.aboutset.model.VipGood;
import com.normerix.power.function.aboutset.model.WxPrePay;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.wxlogin.LoginCallback;
import com.normerix.power.wxlogin.VipStatus;
import com.normerix.power.wxlogin.WxLoginManager;
import com.normerix.power.wxlogin.WxPayManager;
import com.normerix.power.wxlogin.model.LoginFailModel;
import com.normerix.power.wxlogin.model.WXUserModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class VipPayActivity extends AppBaseActivity {


    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.iv_user_head)
    CircleImageView userHeadImage;
    @ViewInject(R.id.iv_vip)
    ImageView vipImage;
    @ViewInject(R.id.tv_user_name)
    TextView userNameText;
    @ViewInject(R.id.btn_bindwx)
    Button bindWxButton;

    @ViewInject(R.id.tv_order_name1)
    TextView orderName1Text;
    @ViewInject(R.id.tv_money_original1)
    TextView originalMoney1Text;
    @ViewInject(R.id.tv_real_money1)
    TextView realMoney1Text;
    @ViewInject(R.id.tv_lisheng1)
    TextView lisheng1Text;
    @ViewInject(R.id.rl_lisheng1)
    RelativeLayout lisheng1Layout;
    @ViewInject(R.id.rl_pay_orders)
    RelativeLayout payOrdersLayout;
    @ViewInject(R.id.rl_pay_order1)
    RelativeLayout payOrder1Layout;
    @ViewInject(R.id.tv_order_name2)
    TextView orderName2Text;
    @ViewInject(R.id.tv_money_original2)
    TextView originalMoney2Text;
    @ViewInject(R.id.tv_real_money2)
    TextView realMoney2Text;
    @ViewInject(R.id.tv_lisheng2)
    TextView lisheng2Text;
    @ViewInject(R.id.rl_lisheng2)
    RelativeLayout lisheng2Layout;
    @ViewInject(R.id.rl_pay_order2)
    RelativeLayout payOrder2Layout;
    @ViewInject(R.id.tv_order_name3)
    TextView orderName3Text;
    @ViewInject(R.id.tv_money_original3)
    TextView originalMoney3Text;
    @ViewInject(R.id.tv_real_money3)
    TextView realMoney3Text;
    @ViewInject(R.id.tv_lisheng3)
    TextView lisheng3Text;
    @ViewInject(R.id.rl_lisheng3)
    RelativeLayout lisheng3Layout;
    @ViewInject(R.id.rl_pay_order3)
    RelativeLayout payOrder3Layout;
    @ViewInject(R.id.rl_tequan1)
    RelativeLayout tequan1Layout;
    @ViewInject(R.id.rl_tequan2)
    RelativeLayout tequan2Layout;
    @ViewInject(R.id.rl_tequan3)
    RelativeLayout tequan3Layout;
    @ViewInject(R.id.tv_tequan3_name)
    TextView tequan3NameText;
    @ViewInject(R.id.tv_tequan4_name)
    TextView tequan4NameText;
    @ViewInject(R.id.tv_video_num)
    TextView videoNumText;
    @ViewInject(R.id.tv_contact_qq)
    TextView contactQqText;
    @ViewInject(R.id.rl_btn_wx_pay)
    RelativeLayout wxPayButtonLayout;

    /**
     * WeChat API handle, created once in onCreate with a fixed app id string.
     */
    IWXAPI wxApi;

    /**
     * Plan list from the last successful load, null before it; entries 0, 1 and 2 fill plan rows
     * 1, 2 and 3, and any further entries are never shown.
     */
    private List<VipGood> vipGoods;
    /**
     * Index into vipGoods of the plan that payWithWx buys; it starts at 0 and only selectOrder
     * changes it.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps after this run in order: rows are hidden and styled first, the header is
        // filled from local user data, and only then is the asynchronous plan request sent, so
        // rows stay hidden until plans arrive.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        initViews();
        refreshUserInfo();
        initExtra();

        loadVipGoods();
    }

    private void initViews() {
        // INVISIBLE rather than GONE keeps each row's space in the layout, so rows that never
        // receive a plan leave a blank slot instead of shifting the others.
        payOrder1Layout.setVisibility(View.INVISIBLE);
        payOrder2Layout.setVisibility(View.INVISIBLE);
        payOrder3Layout.setVisibility(View.INVISIBLE);
        // The strike-through marks the original price, which sits beside the discounted real
        // price.
        originalMoney1Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalMoney2Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalMoney3Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalMoney1Text.getPaint().setAntiAlias(true);
        originalMoney2Text.getPaint().setAntiAlias(true);
        originalMoney3Text.getPaint().setAntiAlias(true);

        contactQqText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactQqText.getPaint().setAntiAlias(true);//抗锯齿

        // The no-ads privilege row appears only while AdManager reports that ads are shown;
        // tapping it shows a toast saying VIP removes ads.
        tequan1Layout.setVisibility(AdManager.isShowADView()?View.VISIBLE:View.GONE);
        tequan4NameText.setText("更多经验\n加速升级");
    }

    /**
     * Picks the title from the remaining days: -1 means permanent VIP; 3.7 days is cut by the int
     * cast to "3 days left"; 0.5 gives "under 1 day"; 0 or less gives "under 1 day" if VipStatus
     * still reports VIP, otherwise the purchase title. The crown icon follows isVip alone.
     */
    private void refreshVipStatus(){
        boolean isVip = VipStatus.isVip();
        vipImage.setVisibility(isVip ? View.VISIBLE : View.GONE);

        double vipDays = VipStatus.getRemainingVipDays();
        if(vipDays==-1){
            titleText.setText("永久"+"VIP");
        }else if (vipDays>=1) {
            titleText.setText("VIP剩余" + (int)vipDays + "天");
        }else if(vipDays>0 && vipDays<1){
            titleText.setText("VIP不足1天");
        }else {
            if(isVip){
                titleText.setText("VIP不足1天");
            }else {
                titleText.setText("VIP会员购买");
            }
        }
    }

    /**
     * The loading dialog shown here is closed in both the success and the failure callback.
     */
    private void loadVipGoods() {
        showLoadingDialog();
        ServerUtil.getVipGoods(new RequestCallback<List<VipGood>>() {
            @Override
            public void onSuccess(List<VipGood> vipGoods) {
                onGoodsLoaded(vipGoods);
            }

            public void onGoodsLoaded(List<VipGood> vipGoods) {
                // The field is stored before bindGoods runs, because bindGoods and selectOrder
                // read the field rather than only the parameter.
                VipPayActivity.this.vipGoods = vipGoods;
                bindGoods(vipGoods, null);
                disMissLoadingDialog();
            }

            public void onFailed(String errorType, String msg) {
                bindGoods(null, msg);
                disMissLoadingDialog();
            }
        });
    }

    /**
     * msg is used only for the error toast. The rows are filled from the list stored in the
     * vipGoods field, and each extra plan turns on one more row.
     */
    private void bindGoods(List<VipGood> goods, String msg) {
        // This check is on the field, so it catches a load that never succeeded or one that
        // returned an empty list; the error code in the toast is the server message, which is null
        // on the success path.
        if (CollectionUtil.isEmpty(vipGoods)) {
            showLongToast("商品列表获取失败，错误码：" + msg);
            return;
        }
        if (goods.size() >= 1) {
            payOrder1Layout.setVisibility(View.VISIBLE);
            VipGood good = vipGoods.get(0);
            orderName1Text.setText(good.getDesc());
            originalMoney1Text.setText(good.getMoney() + "");
            realMoney1Text.setText(good.getRealMoney() + "");
            // The saving is a plain double subtraction put into the text, so a price of 30.0 with
            // a real price of 18.0 shows a saving of 12.0.
            double saveMoney = good.getMoney()-good.getRealMoney();
            lisheng1Text.setText(" 立省"+saveMoney+"元");
        }
        if (goods.size() >= 2) {
            payOrder2Layout.setVisibility(View.VISIBLE);
            VipGood good = vipGoods.get(1);
            orderName2Text.setText(good.getDesc());
            originalMoney2Text.setText(good.getMoney() + "");
            realMoney2Text.setText(good.getRealMoney() + "");
            double saveMoney = good.getMoney()-good.getRealMoney();
            lisheng2Text.setText(" 立省"+saveMoney+"元");
        }
        if (goods.size() >= 3) {
            payOrder3Layout.setVisibility(View.VISIBLE);
            VipGood good = vipGoods.get(2);
            orderName3Text.setText(good.getDesc());
            originalMoney3Text.setText(good.getMoney() + "");
            realMoney3Text.setText(good.getRealMoney() + "");

            double saveMoney = good.getMoney()-good.getRealMoney();
            lisheng3Text.setText(" 立省"+saveMoney+"元");
        }

        // After binding, the first plan is selected by default, which also resets selectedIndex to
        // 0.
        selectOrder(0);
    }

    /**
     * Every row is first set back to the normal background and its saving badge hidden, then only
     * the row at index gets the selected background and badge. An index outside 0 to 2 leaves no
     * row highlighted. The toast reads the plan's description from vipGoods at that index.
     */
    private void selectOrder(int index) {
        selectedIndex = index;
        payOrder1Layout.setBackgroundResource(R.drawable.shape_payorder_normal);
        payOrder2Layout.setBackgroundResource(R.drawable.shape_payorder_normal);
        payOrder3Layout.setBackgroundResource(R.drawable.shape_payorder_normal);

        lisheng1Layout.setVisibility(View.INVISIBLE);
        lisheng2Layout.setVisibility(View.INVISIBLE);
        lisheng3Layout.setVisibility(View.INVISIBLE);

        if (index == 0) {
            payOrder1Layout.setBackgroundResource(R.drawable.shape_payorder_select);
            lisheng1Layout.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            payOrder2Layout.setBackgroundResource(R.drawable.shape_payorder_select);
            lisheng2Layout.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            payOrder3Layout.setBackgroundResource(R.drawable.shape_payorder_select);
            lisheng3Layout.setVisibility(View.VISIBLE);
        }
        showShortToast("您选中了" + vipGoods.get(index).getDesc() + " 点击微信支付即可购买享受特权");
    }

    /**
     * The row clicks only change the selection; purchase starts from the separate pay button.
     */
    @ClickInject(value = {R.id.rl_pay_order1, R.id.rl_pay_order2, R.id.rl_pay_order3, R.id.rl_btn_wx_pay, R.id.iv_user_head, R.id.tv_contact_qq, R.id.rl_tequan1, R.id.btn_bindwx, R.id.rl_tequan2, R.id.rl_tequan3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_order1:
                selectOrder(0);
                break;
            case R.id.rl_pay_order2:
                selectOrder(1);
                break;
            case R.id.rl_pay_order3:
                selectOrder(2);
                break;
            case R.id.tv_contact_qq:
                AppUtils.openQQChat(activity);
                break;
            case R.id.iv_user_head:
                // The avatar starts login only for an unbound user; once bound, tapping it does
                // nothing.
                if(!UserInfoManager.isWxBound()) {
                    wxLogin();
                }
                break;
            case R.id.rl_btn_wx_pay:
                payWithWx();
                break;
            case R.id.rl_tequan1:
                showLongToast("开启vip不再显示广告");
                break;
            case R.id.btn_bindwx:
                // refreshUserInfo hides the bind button once the account is bound, so this branch
                // only runs if the button is still on screen.
                if(UserInfoManager.isWxBound()){
                    showShortToast("您已经绑定微信了");
                    refreshUserInfo();
                }else {
                    wxLogin();
                }
                break;
        }
    }

    /**
     * Login needs a network connection. The loading dialog stays open until onBindSuccess or
     * onFailed runs, because onLoginSuccess leaves it as it is.
     */
    private void wxLogin() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showLongToast("网络未连接，登录需要连接网络");
            return;
        }
        ((BaseActivity) activity).showLoadingDialog();
        WxLoginManager.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onBindSuccess(UserInfo info) {
                ((BaseActivity) activity).disMissLoadingDialog();
                refreshUserInfo();
            }

            @Override
            public void onLoginSuccess(WXUserModel model) {

            }

            @Override
            public void onFailed(LoginFailModel model) {
                ((BaseActivity) activity).disMissLoadingDialog();
                // The message is myMsg on one line, then serverCode on the next, or failType when
                // serverCode is empty.
                String errorMessage = model.myMsg + "\n" + (TextUtils.isEmpty(model.serverCode) ? model.failType : model.serverCode);
                ToastUtil.showLongToast(activity, errorMessage);
                refreshUserInfo();
            }
        });
    }

    /**
     * Reads the locally stored user: it loads the avatar from its URL or falls back to the
     * logged-out icon, sets the name, shows the bind button only while unbound, and ends with
     * refreshVipStatus so the title matches the same data.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getHeadImgUrl())) {
            ImageLoader.getInstance().displayImage(userInfo.getHeadImgUrl(), userHeadImage, DisplayOptions.create(true, true));
        } else {
            userHeadImage.setImageResource(R.drawable.icon_head_unlogin);
        }
        userNameText.setText(userInfo.getName());
        bindWxButton.setVisibility(UserInfoManager.isWxBound() ? View.GONE : View.VISIBLE);
        refreshVipStatus();
    }

    /**
     * Each check returns with its own toast before any dialog opens: no network, no WeChat
     * binding, an unusable openId, or no loaded plans. Only then is the prepay request sent.
     */
    private void payWithWx() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showLongToast("网络未连接，请链接网络后尝试");
            return;
        }

        if (!UserInfoManager.isWxBound()) {
            showLongToast("您还没绑定微信，请先绑定微信");
            return;
        }

        String openId = UserInfoManager.getUserInfo().getWeiXinOpenID();

        // An empty openId, or one equal to WxLoginManager.DIGITS, is refused; the header is
        // refreshed so the shown login state matches the stored user.
        if(TextUtils.isEmpty(openId)|| openId.equals(WxLoginManager.DIGITS)){
            showLongToast("微信账号获取异常，请重新登录后再支付");
            refreshUserInfo();
            return;
        }

        if (vipGoods == null || vipGoods.size() == 0) {
            showLongToast("会员订单列表获取失败，请退出检查网络后重新进入该页面尝试");
            return;
        }
        // The server prepay request takes the id of the plan at selectedIndex, not its position in
        // the list.
        int prePayOrderId = vipGoods.get(selectedIndex).getId();

        showLoadingDialog();
        ServerUtil.getVipPrePay(prePayOrderId, new RequestCallback<WxPrePay>() {
            @Override
            public void onSuccess(WxPrePay wxPrePay) {
                onPrePay(wxPrePay);
            }

            public void onPrePay(WxPrePay wxPrePay) {
                disMissLoadingDialog();
                // A prepay success that carries a null body is treated as a failure, and WeChat
                // Pay is not started.
                if (wxPrePay == null) {
                    showLongToast("预支付信息获取失败");
                    return;
                }

                startWxPay(wxPrePay);

            }

            public void onFailed(String errorType, String msg) {
                disMissLoadingDialog();
                showLongToast("预支付失败，错误信息：" + msg);
            }
        });
    }

    /**
     * A second loading dialog covers the WeChat payment itself; each of the three outcomes closes
     * it and shows a toast.
     */
    private void startWxPay(WxPrePay prePay) {
        showLoadingDialog();
        WxPayManager.getInstance().pay(prePay, new WxPayManager.PayCallback() {
            @Override
            public void onSuccess() {
                disMissLoadingDialog();
                showLongToast("支付成功");
                // The VIP icon is shown at once on success, before the server confirms the new
                // status.
                vipImage.setVisibility(View.VISIBLE);
                refreshUserAfterPay();
            }

            @Override
            public void onFailed(String errorMsg) {
                disMissLoadingDialog();
                showLongToast("支付失败：" + errorMsg);
            }

            @Override
            public void onCancel() {
                disMissLoadingDialog();
                showLongToast("支付取消");
            }
        });
    }

    /**
     * Reloads the user record from the server by WeChat openId, stores it in UserInfoManager, then
     * redraws the VIP icon and title from it. A failed reload changes nothing on screen.
     */
    private void refreshUserAfterPay() {
        ServerUtil.getUserByWxOpenId(UserInfoManager.getUserInfo().getWeiXinOpenID(), new RequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                onUserInfo(userInfo);
            }

            public void onUserInfo(UserInfo userInfo){
                UserInfoManager.setUserInfo(userInfo);
                refreshVipStatus();
            }

            public void onFailed(String errorType, String msg) {

            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_pay;
    }

    private void initExtra() {
    }
}
