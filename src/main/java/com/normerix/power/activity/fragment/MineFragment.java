/*
 * Builds the account tab: the user's name, description and VIP status, the night-mode and
 * theme-color settings, and links to settings, VIP purchase, feedback, about, collections, other
 * apps, sharing and store rating. onCreateView injects the views, then initView and initData fill
 * them; onResume refreshes the profile and VIP text from UserInfoManager and VipStatus. Clicks are
 * routed by view id through onViewClicked to activities, the WeChat login flow, or preference
 * toggles that the host activity then applies. A guide chain highlights the bind-WeChat row first,
 * then the theme-color row, recording each one in GuideFlags as seen.
 */
package com.normerix.power.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.binioter.guideview.GuideBuilder;
import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.brinotia.base.view.widget.CircleImageView;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.activity.MainActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.aboutset.activity.AboutUsActivity;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.function.aboutset.activity.SettingActivity;
import com.normerix.power.function.aboutset.activity.VipPayActivity;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.function.zhishi.activity.ZSCollectListActivity;
import com.normerix.power.gold.GuideFlags;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.misc.ThemeColor;
import com.normerix.power.view.dialog.ThemeColorsDialogUtil;
import com.normerix.power.view.guide.TipView;
import com.normerix.power.view.widget.UserHeadView;
import com.normerix.power.wxlogin.LoginCallback;
import com.normerix.power.wxlogin.VipStatus;
import com.normerix.power.wxlogin.WxLoginManager;
import com.normerix.power.wxlogin.model.LoginFailModel;
import com.normerix.power.wxlogin.model.WXUserModel;

public class MineFragment extends BaseTabFragment {

    View rootView;

    @ViewInject(R.id.head_view)
    UserHeadView headView;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.tv_user_descript)
    TextView tvUserDescript;
    @ViewInject(R.id.tv_open_vip)
    TextView tvOpenVip;
    @ViewInject(R.id.tv_is_vip)
    TextView tvIsVip;
    @ViewInject(R.id.tv_vip_msg)
    TextView tvVipMsg;
    @ViewInject(R.id.rl_buy_vip)
    RelativeLayout rlBuyVip;
    @ViewInject(R.id.rl_bind_wx)
    RelativeLayout rlBindWx;
    @ViewInject(R.id.rl_user_login)
    RelativeLayout rlUserLogin;
    @ViewInject(R.id.btn_setting)
    Button btnSetting;
    @ViewInject(R.id.tv_state_day_night)
    TextView tvStateDayNight;
    @ViewInject(R.id.iv_curtheme_color)
    CircleImageView ivCurthemeColor;
    @ViewInject(R.id.rl_item_theme_color)
    RelativeLayout rlItemThemeColor;
    @ViewInject(R.id.rl_item_apps)
    RelativeLayout rlItemApps;
    @ViewInject(R.id.rl_item_recomment)
    RelativeLayout rlItemRecomment;
    @ViewInject(R.id.rl_item_share)
    RelativeLayout rlItemShare;
    @ViewInject(R.id.rl_item_aboutus)
    RelativeLayout rlItemAboutus;

    /**
     * Both onAttach overloads only log; the inherited activity field they print is the Context
     * used throughout the rest of this class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(TAG + " onAttach context   activity=" + activity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.debug(TAG + " onAttach context " + " activity=" + activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. Injection must run before initView and
        // initData, because both read the @ViewInject fields, which would still be null otherwise.
        rootView = inflater.inflate(R.layout.frag_main_mine, null, false);
        ViewInjector.inject(this, rootView);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading user and VIP state on every resume picks up changes made on other screens,
        // such as a purchase in VipPayActivity.
        updateUserInfoUi();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void initView(View rootView) {
        Logger.info(TAG + "  initView activity=" + activity);

        // The apps row and share row are shown or hidden only when the view is created, so a later
        // change in either flag shows up only after the view is rebuilt.
        rlItemApps.setVisibility(AppStoreUtil.isShowRecomApp2() ? View.VISIBLE : View.GONE);
        rlItemShare.setVisibility(AdManager.isShowADView() ? View.VISIBLE : View.GONE);
        updateUserInfoUi();
    }

    public void initData() {
        Logger.info(TAG + "  initView activity=" + activity);
        //更新夜间模式
        tvStateDayNight.setText(ConfirmPreferences.isNightMode(activity) ? "已开启" : "已关闭");
        //更新主题色ui
        updateThemeColor(false);
        //是否绑定微信
        updateBindUi();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewShow() {
        super.onViewShow();
    }
    //——————————————————用户登录、绑定、vip模块——————————————————————————————————
    private void doLoginBindWx() {
        ((BaseActivity) activity).showLoadingDialog();
        WxLoginManager.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(WXUserModel userInfo) {

            }

            @Override
            public void onBindSuccess(UserInfo userInfo) {
                ((BaseActivity) activity).disMissLoadingDialog();
                updateUserInfoUi();
                updateBindUi();
                getVideoData();
            }

            @Override
            public void onFailed(LoginFailModel loginFailModel) {
                ((BaseActivity) activity).disMissLoadingDialog();
                updateUserInfoUi();
                updateBindUi();
                // The toast holds myMsg and, on a second line, serverCode when it is non-empty,
                // otherwise failType. For example, an empty serverCode with failType "cancel"
                // gives "<myMsg>\ncancel".
                String msg = loginFailModel.myMsg
                        + "\n" +
                        (!TextUtils.isEmpty(loginFailModel.serverCode) ? loginFailModel.serverCode : loginFailModel.failType);
                ToastUtil.showLongToast(activity, msg);
            }
        });
    }

    private void updateBindUi() {
        // The bind row is hidden whatever the login state.
        rlBindWx.setVisibility(View.GONE);
    }

    /**
     * 更新用户信息
     * 昵称、介绍、头像、vip信息
     */
    private void updateUserInfoUi() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        headView.displayHead(userInfo.getName(), userInfo.getHeadImgUrl());
        tvUserName.setText(userInfo.getName());
        tvUserName.setText("默认账户");
        // An empty or null introduction falls back to the fixed local-account explanation.
        if (TextUtils.isEmpty(userInfo.getIntroduce())) {
            tvUserDescript.setText("默认账户仅在本地存储您的学习、答题、收藏等记录。");
        } else {
            tvUserDescript.setText(userInfo.getIntroduce());
        }

        updateVipUi();
        updateVideoLeftCount();
    }

    /**
     * Vip信息展示
     * vip状态、有效期
     * VIP剩余天数，1天以内，展示为不足1天
     */
    private void updateVipUi() {
        // Whether the VIP badge shows depends only on isVip, while the expiry text below is chosen
        // from the remaining-days value.
        boolean isvip = VipStatus.isVip();
        tvIsVip.setVisibility(isvip ? View.VISIBLE : View.GONE);
        tvOpenVip.setText(isvip ? "VIP尊贵用户" : "开通VIP");
        double diff = VipStatus.getRemainingVipDays();
        // -1 表示永久VIP
        if (diff == -1.0) {
            tvVipMsg.setText("永久VIP");
        } else if (diff >= 1) {
            // The day count is truncated, not rounded: 3.7 remaining days shows as 3.
            tvVipMsg.setText("VIP剩余" + (int) diff + "天");
        } else if (diff > 0 && diff < 1) {
            tvVipMsg.setText("VIP不足1天");
        } else {
            if (isvip) {
                tvVipMsg.setText("VIP不足1天");
            } else {
                tvVipMsg.setText("了解VIP特权");
            }
        }
    }
    private void updateVideoLeftCount() {
    }
    private void startGoodComment() {
        String packageName = activity.getPackageName();
        // Rates this app itself by passing its own package name.
        startGoodComment(packageName);
    }
    private void startGoodComment(String pakages) {
        // The market scheme is opened by whatever store app handles it on the device.
        Uri uri = Uri.parse("market://details?id=" + pakages);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Request code 101 only reaches onActivityResult, which just logs it.
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A second attempt with FLAG_ACTIVITY_NEW_TASK runs if the first start throws. If
                // that also fails, the user gets a toast saying no store app could be started.
                Intent intent0 = new Intent(Intent.ACTION_VIEW, uri);
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent0, 101);
            } catch (Exception e1) {
                Toast.makeText(activity, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }
    }

    /**
     * Every id listed here is bound to onViewClicked. head_view, tv_user_name and tv_user_descript
     * have no case in the switch, so clicks on them do nothing.
     */
    @ClickInject(value = {
            R.id.head_view,
            R.id.tv_user_name,
            R.id.btn_setting,
            R.id.rl_bind_wx,
            R.id.rl_buy_vip,
            R.id.rl_item_theme_color,
            R.id.rl_item_aboutus,
            R.id.rl_item_feedback,
            R.id.rl_item_recomment,
            R.id.rl_item_daynight,
            R.id.rl_item_share,
            R.id.tv_user_descript,
            R.id.rl_item_apps,
            R.id.rl_item_collect_zhishi
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.rl_bind_wx:
                doLoginBindWx();
                break;
            case R.id.rl_buy_vip:
                startActivity(new Intent(activity, VipPayActivity.class));
                break;
            case R.id.rl_item_theme_color:
                //切换主题色
                ThemeColorsDialogUtil.showThemeColorsDialog(activity, () -> updateThemeColor(true));
                break;
            case R.id.rl_item_daynight:
                //夜间模式
                ConfirmPreferences.switchNightMode(activity);
                tvStateDayNight.setText(ConfirmPreferences.isNightMode(activity) ? "已开启" : "已关闭");
                ((AppBaseActivity) activity).setDayOrNight();
                break;
            case R.id.rl_item_collect_zhishi:
                startToActivity(ZSCollectListActivity.class);
                break;
            case R.id.rl_item_apps:
                startActivity(new Intent(activity, OtherAppActivity.class));
                break;
            case R.id.rl_item_share:
                //分享
                String shareMsg = getResources().getString(R.string.share_def1);
                ShareUtil.shareApp(activity, shareMsg, true, null);
                break;
            case R.id.rl_item_recomment:
                //好评
                startGoodComment();
                break;
            case R.id.rl_item_aboutus:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.rl_item_feedback:
                startActivity(new Intent(activity, FeedBackActivity.class));
                break;
        }
    }
    private void updateThemeColor(boolean refreshActivity) {
        ColorDrawable drawable = new ColorDrawable(ThemeColor.getCurrentColor());
        ivCurthemeColor.setImageDrawable(drawable);
        //重启
        if (refreshActivity) {
            // The current activity is finished and a fresh MainActivity is started, so every
            // screen redraws with the new theme color.
            getActivity().finish();
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }
    /**
     * 绑定微信私人定制的引导
     * <p>
     * 切换主题色私人定制的引导
     */
    private void beginGuide(String guideKey) {
        // Returns at once when the fragment is not attached, since the guide needs the host
        // activity.
        if (!isAdded()) {
            return;
        }
        if (guideKey.equals("user_bindwx")) {
            if (rlBindWx != null) {
                // post delays the guide until the row has been laid out, so the highlight gets
                // real bounds.
                rlBindWx.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuideView(rlBindWx, "user_bindwx", "点击‘绑定微信’\n\n可以避免数据丢失哟");
                    }
                });
            }
        }
        // Checked separately, not with else, so this is also the entry point the bind guide's
        // dismiss handler calls to chain into the theme guide.
        if (guideKey.equals("mine_see_settheme")) {
            if (rlItemThemeColor != null) {
                rlItemThemeColor.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuideView(rlItemThemeColor, "mine_see_settheme", "点击‘设置主题颜色’选择您喜欢的主题颜色。");
                    }
                });
            }
        }
    }

    public void showGuideView(View v, String guideKey, String str1) {
        // Dims the screen, cuts a rounded, padded highlight around v, and shows str1 in a TipView
        // beside it.
        GuideBuilder builder = new GuideBuilder();
        // 设置设置目标view
        builder.setTargetView(v);
        builder.setAlpha(200);
        builder.setHighTargetCorner(20);
        builder.setHighTargetPadding(10);
        // 设置监听（目前只有两个回调）
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // The key is recorded only on dismissal, so a guide closed some other way is not
                // marked as seen. Dismissing the bind guide starts the theme-color guide next.
                GuideFlags.markGuideShown(guideKey);//关闭后，标记为看过
                if (guideKey.equals("user_bindwx")) {
                    beginGuide("mine_see_settheme");
                }
            }
        });

        TipView imageView = new TipView();
        imageView.setContent(str1);
        builder.addComponent(imageView);
        builder.createGuide().show(activity);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including request code 101 from the store launch, are only logged.
        Logger.debug(TAG + " onActivityResult requestCode=" + requestCode + "  resultCode=" + resultCode + " data=" + data);
    }
    //——————————————————视频模块接口——————————————————————————————————

    private void getVideoData() {
    }
}
