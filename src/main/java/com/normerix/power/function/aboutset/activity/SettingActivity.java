/*
 * Drives the settings screen: it shows or hides optional rows from AppStoreUtil flags, fills in
 * the night-mode and cache-size labels, then uploads locally changed user info or fetches the
 * latest user, and repaints the profile rows from UserInfoManager's cached user whether the
 * request succeeds or fails. Clicks on the annotated rows all go through one switch that toggles
 * settings, opens dialogs or starts other screens. Changing the avatar is a chain of steps: an
 * init check, a storage-permission request, a gallery pick, onActivityResult, a media-store path
 * lookup, a subsampled decode, compression into a timestamped PNG, a confirm dialog and then the
 * upload. Cache clearing finishes through a delayed handler message.
 */
package com.normerix.power.function.aboutset.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.image.BitmapUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppExit;
import com.normerix.power.util.appstore.AppStorePermissions;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.cache.CacheManager;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.dialog.AlertDialogUtil.AlertParams;
import com.normerix.power.view.dialog.EditNameDialog;
import com.normerix.power.view.dialog.LogoutDialogHelper;
import com.normerix.power.view.dialog.ReportDialog;
import com.normerix.power.view.dialog.SexDialogHelper;
import com.normerix.power.view.widget.UserHeadView;

import java.io.File;
import java.util.List;

public class SettingActivity extends AppBaseActivity {
    /**
     * Request code shared by startPickImage and onActivityResult. The field is public, static and
     * not final, so reassigning it changes both the request and the match.
     */
    public static int pickImageRequestCode = 10000;

    /**
     * The only message code messageHandler acts on. It is posted with a one-second delay after a
     * cache clear.
     */
    private static final int MSG_CLEAR_DONE = 111;

    @ViewInject(id = R.id.rl_item_app_whitelist)
    RelativeLayout appWhitelistItem;

    @ViewInject(id = R.id.tv_cur_grade)
    TextView gradeText;
    @ViewInject(id = R.id.rl_item_grade)
    RelativeLayout gradeItem;
    @ViewInject(id = R.id.tv_cur_area)
    TextView areaText;
    @ViewInject(id = R.id.rl_item_area)
    RelativeLayout areaItem;
    @ViewInject(id = R.id.tv_state_day_night)
    TextView dayNightText;
    @ViewInject(id = R.id.rl_item_daynight)
    RelativeLayout dayNightItem;

    @ViewInject(id = R.id.tv_cur_sex)
    TextView sexText;
    @ViewInject(id = R.id.head_view)
    UserHeadView headView; // 头像
    @ViewInject(id = R.id.tv_cur_name)
    TextView nameText; // 用户名
    @ViewInject(id = R.id.tv_cur_descript)
    TextView descriptText;// 用户描述

    @ViewInject(id = R.id.rl_setitem_clear)
    RelativeLayout clearItem; // 清理缓存条目
    @ViewInject(id = R.id.tv_state_clear)
    TextView clearStateText;

    @ViewInject(id = R.id.rl_setitem_openrecommend)
    RelativeLayout openRecommendItem;
    @ViewInject(id = R.id.iv_state_isshow_recommend)
    ImageView recommendStateIcon;


    @ViewInject(id = R.id.rl_myitem_jubao)
    RelativeLayout reportItem;
    @ViewInject(id = R.id.rl_item_apps)
    RelativeLayout appsItem;

    @ViewInject(id = R.id.rl_item_share)
    RelativeLayout shareItem;

    // 注销项
    @ViewInject(id = R.id.rl_setitem_zhuxiao)
    RelativeLayout logoutItem;

    /**
     * 压缩过的图片
     */
    private File compressedImgFile;


    /**
     * 接受消息的handler
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored. When this one arrives, the cache size is read again
            // so the label shows the size after clearing, and then the loading dialog opened by
            // the clear click is closed.
            if (msg.what == MSG_CLEAR_DONE) {
                clearStateText.setText(CacheManager.getInstance().getCacheSize(activity));
                disMissLoadingDialog();
                showShortToast("清理完成");

            }
        }
    };


    /**
     * Views are configured before data is loaded. initData ends in loadUserInfo, which may finish
     * this activity at once if user info was never initialized.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化页面
        initViews();
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_settings;
    }


    /**
     * 初始化view
     */
    protected void initViews() {
        Logger.info(TAG + "  initView activity=" + activity);
        updateRecommendState();
        reportItem.setVisibility(AppStoreUtil.isShowReport() ? View.VISIBLE : View.GONE);
        // This runs after updateRecommendState, so on first open the apps row needs both the
        // second recommend flag and the open-recommend flag. Later toggles go only through
        // updateRecommendState, which checks just the open flag.
        appsItem.setVisibility(AppStoreUtil.isShowRecomApp2() && AppStoreUtil.isOpenRecommend() ? View.VISIBLE : View.GONE);
        shareItem.setVisibility(!AppStoreUtil.isShareEnabled() ? View.GONE : View.VISIBLE);
    }


    public void initData() {
        Logger.info(TAG + "  initView activity=" + activity);

        // 日夜间
        dayNightText.setText(ConfirmPreferences.isNightMode(activity) ? "已开启" : "已关闭");
        // The label is read from CacheManager here and read again by messageHandler after a clear.
        clearStateText.setText(CacheManager.getInstance().getCacheSize(activity));
        // 用户相关信息
        loadUserInfo();
    }


    /**
     * 更新推荐相关条目的显示状态
     */
    private void updateRecommendState() {
        // Both flags are read once and used below. The entry row follows showRecomApp2, while the
        // icon and the apps row follow openRecommend.
        boolean showRecomApp2 = AppStoreUtil.isShowRecomApp2();
        boolean openRecommend = AppStoreUtil.isOpenRecommend();

        // 是否显示推荐
        openRecommendItem.setVisibility(showRecomApp2 ? View.VISIBLE : View.GONE);//显隐这个条目
        recommendStateIcon.setBackgroundResource(openRecommend ? R.drawable.icon_isrecommen_open : R.drawable.icon_isrecommen_close);
        appsItem.setVisibility(!openRecommend ? View.GONE : View.VISIBLE);
    }

    /**
     * 加载用户信息, (优先拉取最新, 拉取失败则使用本地缓存)
     */
    private void loadUserInfo() {
        // If user info was never initialized, it calls initUserInfo(null), shows a network toast
        // and finishes the screen, so none of the profile rows get filled.
        if (UserInfoManager.isInitialized()) {
            // Pending local edits are uploaded first instead of fetching. In either branch,
            // success and failure both end in refreshUserInfo, so a failed request still shows
            // whatever UserInfoManager already holds.
            if (UserInfoService.isDataChanged()) { // 需要上传
                UserInfoManager.uploadUserInfo(UserInfoManager.getUserInfo(), new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        OperateUserInfo userInfo = (OperateUserInfo) response;
                        onUploadDone(userInfo);
                    }

                    @Override
                    public void onFailed(String subCode, String msg) {
                        onUploadFailed();
                    }
                });
            } else {
                // 获取最新
                ServerUtil.getUserByUserId(new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        UserInfo userInfo = (UserInfo) response;
                        onGetUserInfoDone(userInfo);
                    }

                    @Override
                    public void onFailed(String subCode, String msg) {
                        onGetUserInfoFailed();
                    }
                });
            }
        } else {
            UserInfoManager.initUserInfo(null);
            showShortToast("用户信息初始化失败，请检查网络重试");
            finish(); // 用户信息初始化失败
        }
    }

    /**
     * The returned user is not read here. The rows show whatever UserInfoManager holds when
     * refreshUserInfo runs.
     */
    private void onGetUserInfoDone(UserInfo userInfo) {
        refreshUserInfo();
    }

    private void onGetUserInfoFailed() {
        refreshUserInfo();
    }

    private void onUploadDone(OperateUserInfo response) {
        refreshUserInfo(); // 刷新信息
    }

    private void onUploadFailed() {
        refreshUserInfo(); // 刷新信息
    }

    /**
     * Every profile row is repainted from the single cached UserInfo. The head view gets the name
     * along with the image URL.
     */
    private void refreshUserInfo() {
        UserInfo info = UserInfoManager.getUserInfo();
        // 刷新头像
        headView.displayHead(info.getName(), info.getHeadImgUrl());
        // 用户名
        nameText.setText(info.getName());
        // 用户简介
        descriptText.setText(info.getIntroduce());
        refreshSexText();
    }

    private void refreshSexText() {
        // Sex is an int code: 1 shows male, 2 shows female, and any other value, including 0 or
        // negatives, shows "保密".
        int sex = UserInfoManager.getUserInfo().getSex();
        // 显示文本
        if (sex == 1) {
            sexText.setText("男");
        } else if (sex == 2) {
            sexText.setText("女");
        } else {
            sexText.setText("保密");
        }
    }

    /**
     * 处理item点击
     */
    @ClickInject(value = {R.id.rl_item_app_whitelist, R.id.rl_item_area, R.id.rl_item_grade, R.id.rl_item_daynight, R.id.rl_setitem_clear, R.id.rl_item_sex, R.id.rl_set_userhead,
            R.id.rl_update_name, R.id.rl_update_descript, R.id.rl_setitem_zhuxiao, R.id.rl_setitem_openrecommend, R.id.rl_item_aboutus, R.id.rl_item_feedback, R.id.rl_myitem_jubao, R.id.rl_item_share, R.id.rl_item_apps})
    public void onViewClicked(View v) {
        // The whitelist, area and grade ids are listed in @ClickInject but match no case below, so
        // clicks on them reach this method and do nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_item_aboutus: // 关于我们
                startToActivity(AboutUsActivity.class);
                break;
            case R.id.rl_item_apps: // 推荐应用
                intent = new Intent(activity, OtherAppActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_item_share:
                String shareTxt = getResources().getString(R.string.share_def1);
                ShareUtil.shareApp(activity, shareTxt, true, null);
                break;
            case R.id.rl_set_userhead: // 设置头像
                chooseHeadImage();
                break;
            case R.id.rl_item_daynight:// 日夜间模式
                // The stored mode is flipped first and then read back for the label, so the label
                // always matches the saved value. setDayOrNight then applies it to this screen.
                ConfirmPreferences.toggleNightMode(activity);
                dayNightText.setText(ConfirmPreferences.isNightMode(activity) ? "已开启" : "已关闭");
                ((AppBaseActivity) activity).setDayOrNight();
                break;
            case R.id.rl_update_name:
                editUserInfo(true);
                break;
            case R.id.rl_update_descript:
                editUserInfo(false);
                break;
            case R.id.rl_item_feedback: // 意见反馈
                startToActivity(FeedBackActivity.class);
                break;
            case R.id.rl_setitem_clear:// 清理缓存
                // The clear call returns before the dialog opens. The "done" state comes from the
                // fixed 1000 ms delay on MSG_CLEAR_DONE, not from any completion signal from
                // CacheManager.
                CacheManager.getInstance().clearCache(context);
                showLoadingDialog();
                messageHandler.sendEmptyMessageDelayed(MSG_CLEAR_DONE, 1000);
                break;

            case R.id.rl_item_sex:
                // Only the sex label is refreshed after a change, through onSexChanged.
                SexDialogHelper.showSexDialog(activity, () -> onSexChanged());
                break;

            case R.id.rl_setitem_openrecommend: // 是否允许推荐
                // Reads the flag, flips it, saves it, then calls updateRecommendState. This
                // updates the entry icon and the apps row without rebuilding the screen.
                boolean openRecom = !AppStoreUtil.isOpenRecommend();
                AppStoreUtil.setOpenRecommend(openRecom);
                showShortToast(openRecom ? "已开启推荐" : "已关闭推荐");
                updateRecommendState();
                break;

            case R.id.rl_myitem_jubao:
                ReportDialog.show(activity, null);
                break;

            case R.id.rl_setitem_zhuxiao:// 注销 用户信息入口
                // The alreadyConfirmed value is ignored. Any result reported by the logout helper
                // leads to the exit dialog.
                LogoutDialogHelper.showLogoutDialog(activity, new LogoutDialogHelper.LogoutListener() {
                    @Override
                    public void onLogoutResult(boolean alreadyConfirmed) {
                        showLogoutDialog();
                    }
                });
                break;

        }

    }


    private void onSexChanged() {
        refreshSexText();
    }


    /**
     * 展示退出应用的dialog
     */
    private void showLogoutDialog() {
        AlertParams p = new AlertParams("账号已注销，需要退出软件重新打开", false, false, true, true,
                new DialogCallback() {

                    @Override
                    public void onSubmit(DialogResult result) {
                        // 退出APP
                        finish();
                        // This screen is closed first, then homeActivity if it is set (it is not
                        // declared in this class, so it is null-checked), and then AppExit ends
                        // the app.
                        if (homeActivity != null) {
                            homeActivity.finish();
                        }
                        AppExit.exitApp();
                    }

                    @Override
                    public void onCancel(DialogResult result) {

                    }

                });
        p.cancelText = null;
        AlertDialogUtil.showAlertDialog(activity, p);
    }


    /**
     * 编辑用户信息
     *
     * @param name true 编辑用户名, false 编辑简介
     */
    private void editUserInfo(boolean name) {
        // The edit permission is checked asynchronously. The name flag reaches handleEditResult
        // through the lambda capture, because the callback itself does not carry it.
        UserInfoManager.checkEditable((success, pushUpdateLocalData) -> handleEditResult(name, success, pushUpdateLocalData));
    }

    private void handleEditResult(boolean name, boolean success, String pushUpdateLocalData) {
        // Only a successful check opens the editor, and pushUpdateLocalData is not used. A failed
        // check shows nothing from this method.
        if (success) {
            EditNameDialog.show(activity, name, () -> onUserInfoChanged());
        }
    }

    private void onUserInfoChanged() {
        refreshUserInfo();
    }

    private void openAppStore(String pkgName) {
        // Opens the store page for the package through a market: URI. If the first start throws,
        // it retries with FLAG_ACTIVITY_NEW_TASK, and only a second failure shows the toast.
        // Request code 101 does not match pickImageRequestCode, so onActivityResult only logs its
        // result.
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivityForResult(it, 101);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(it, 101);
            } catch (Exception e1) {
                Toast.makeText(activity, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }
    }


    /**
     * 请求权限，并选择系统相册图片
     */
    private void chooseHeadImage() {
        //未登录去登录页
        if (!UserInfoManager.isInitialized()) {
            // Without initialized user info, it goes to login and never asks for the storage
            // permission.
            UserInfoManager.toLogin(activity);
            return;
        }
        // Only onGranted continues to the gallery. onDenied passes the always flag and both
        // messages to requestPermissionsWithRationale, leaving the choice between them to
        // AppStorePermissions.
        AppStorePermissions.requestImageStoragePermission(activity, "选择头像图片", new AppStorePermissions.PermissionResultListener() {
            @Override
            public void onGranted(List<String> permissions, boolean alway) {
                // 所有权限都申请成功
                startPickImage();
            }

            @Override
            public void onDenied(List<String> permissions, boolean alway) {
                // 权限拒绝,因为被拒绝,而无法实现功能
                String noGrantedAlwayMsg = "您未同意权限申请，抱歉因权限限制无法实现此功能";
                String noGrantedNeverShow = "您未同意权限申请并选择了不再提示，抱歉因权限限制无法实现此功能，点击'查看授权'可为您跳转到系统设置页面开启";
                AppStorePermissions.requestPermissionsWithRationale(activity, alway, permissions,
                        noGrantedAlwayMsg, noGrantedNeverShow);
            }

            @Override
            public void onDialogCancel(DialogResult dialogResult) { //被拒绝的弹窗取消
            }
        });
    }

    private void startPickImage() {
        try {
            // 跳转相册
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // startActivityForResult throws ActivityNotFoundException when no app handles
            // ACTION_PICK. The catch turns that into a toast.
            startActivityForResult(intent, pickImageRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(activity, "调用相册失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG + " onActivityResult requestCode=" + requestCode + "  resultCode=" + resultCode + " data=" + data);
        // Cancelled picks, other request codes and a null data intent all end here without any
        // message.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            // 取出存入的相册数据
            if (data != null) {
                handlePickedImage(data);
            }
        }
    }

    /**
     * 处理选中的相册图片
     */
    private void handlePickedImage(Intent data) {
        //从系统表中查询指定Uri对应的照片
        Uri uri = data.getData();
        // Asks the media store for the DATA column, which is the file path of the picked image, so
        // the file can be decoded from disk.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
        // A null cursor or zero rows counts as "no image selected". The cursor is still closed
        // when it is not null.
        if (cursor != null && cursor.getCount() != 0) {
            try {
                cursor.moveToFirst();
                //获取图片的路径
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                // The cursor is closed as soon as the path is read, before the slow decode. The
                // catch checks isClosed, so a failure before this line still closes it.
                cursor.close();
                Bitmap bitmap = decodeSampledBitmap(picturePath, 200, 200);
                // If decodeSampledBitmap returns null, this log call throws. Control then goes to
                // the catch and shows the save-error toast.
                Logger.debug(TAG + " getCameraImg bitmap=" + bitmap.getWidth() + "  " + bitmap.getHeight());
                // 压缩图片
                Bitmap bitmapCompressed = BitmapUtil.compress(bitmap, 200, 200, 60);
                Logger.debug(TAG + " getCameraImg bitmapCompressed=" + bitmapCompressed.getWidth() + "  " + bitmapCompressed.getHeight());
                // The compressed-image folder is cleared before the new file is written, so files
                // from earlier picks are removed first.
                deleteCompressedImgs();
                // The file name is the current time in milliseconds plus ".png". The saved File is
                // kept in compressedImgFile, where the confirm dialog's upload reads it.
                compressedImgFile = FileUtils.saveBitmap(bitmapCompressed, newCompressedImgPath() + ".png");
                if (compressedImgFile != null && compressedImgFile.exists()) {
                    showConfirmHeadDialog();
                } else {
                    ToastUtil.showLongToast(activity, "图片保存失败，请检查是否开启存储空间权限");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                ToastUtil.showLongToast(activity, "图片保存异常，请检查是否开启存储空间权限");
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ToastUtil.showLongToast(activity, "未获取到选中的图片");
        }
    }

    /**
     * Does a bounds-only decode first to get the image size, then doubles sampleSize while both
     * halved sides stay at or above the target. For example, a 1600x1200 image with a 200x200
     * target goes 1 to 2 to 4 and stops at 8 (1200/8=150<200), so it decodes at about 400x300.
     */
    private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 获取压缩图片的文件夹路径
     */
    private String getCompressedImgDir() {
        // The folder is <filesDir>/head/compressedImg in app-internal storage. Both the save path
        // and deleteCompressedImgs use it.
        return context.getFilesDir().getAbsolutePath() + File.separator + "head" + File.separator + "compressedImg";
    }

    /**
     * 新建压缩图片路径
     */
    private String newCompressedImgPath() {
        // The returned path has no extension. handlePickedImage appends ".png".
        return getCompressedImgDir() + File.separator + System.currentTimeMillis();
    }


    /**
     * 显示确认修改头像dialog
     */
    private void showConfirmHeadDialog() {
        // On submit, compressedImgFile is uploaded. On cancel, the compressed folder is deleted.
        // After an upload, the file stays until the next pick clears the folder.
        AlertParams param = new AlertParams("确认修改头像吗？", false, false, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                // 远程修改头像
                ServerUtil.uploadHeadImgCheck(compressedImgFile, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        OperateUserInfo operateUserInfo = (OperateUserInfo) response;
                        // A non-null response is saved and shown even when isOperationRst is
                        // false. In that case the failure toast below also appears.
                        if (operateUserInfo != null) {
                            // 保存服务端返回的用户信息
                            UserInfoManager.saveUserInfo(operateUserInfo.getUserInfo());
                            refreshUserInfo();
                            Logger.debug(TAG, " 更新头像, compressedImgFile=" + compressedImgFile.getAbsolutePath());
                        }
                        if (operateUserInfo == null || !operateUserInfo.isOperationRst()) {
                            ToastUtil.showLongToast(activity, "头像更改失败，请联系客服");
                        }
                    }

                    @Override
                    public void onFailed(String subCode, String msg) {
                        ToastUtil.showLongToast(activity, "图片上传异常,错误码:" + subCode);
                    }
                });
            }

            @Override
            public void onCancel(DialogResult result) {
                deleteCompressedImgs();
            }
        });
        AlertDialogUtil.showAlertDialog(activity, param);
    }


    /**
     * 删除压缩图片文件夹
     */
    private void deleteCompressedImgs() {
        // Called before each new save and when the confirm dialog is cancelled. Both rely on the
        // same folder path from getCompressedImgDir.
        if (!TextUtils.isEmpty(getCompressedImgDir())) {
            FileUtils.deleteDir(getCompressedImgDir());
        }
    }


}
