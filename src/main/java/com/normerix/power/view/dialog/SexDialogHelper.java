/*
 * Shows a centred dialog for changing the user's gender, with three radio buttons preselected from
 * the cached user record. setContentView binds the views and click handlers, and showSexDialog
 * then styles the title, sizes the window, syncs the radios through checkCurrentSex and shows the
 * dialog. On submit, an unchanged choice closes the dialog without a request. A changed choice is
 * written into the cached record and sent to the server, and the old value is put back if the
 * request fails or returns nothing.
 */
package com.normerix.power.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;

public class SexDialogHelper {

	public static interface OnSubmitListener{
		public void OnSubmit();
	}

	/**
	 * Returns null for a null context; otherwise the dialog is returned even if showing it threw.
	 */
	public static Dialog showSexDialog(Context context, OnSubmitListener listener){
		if(context == null){
			return null;
		}

		SexDialog dialog = new SexDialog(context, R.style.baseMydialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dia_update_sex, null);
		dialog.setContentView(layout);
		dialog.listener = listener;
		// findViewById returns null when the inflated layout has no rl_title view; the resulting
		// exception is caught here so the dialog still opens.
		try {
			dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
		} catch (Exception e) {
			e.printStackTrace();
		}

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// A 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels.
		params.width = ScreenUtil.getScreenWidth(context) * 4 / 5;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Must follow setContentView, which assigns the radio fields this method checks.
		dialog.checkCurrentSex();

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	public static class SexDialog extends Dialog{

		public TextView titleView;
		public Button submitButton;
		public Button cancelButton;
		public Context context;
		public RadioButton manRadio, womanRadio, noneRadio;

		OnSubmitListener listener;
		//弹框背景图片
		RelativeLayout titleLayout;

		public SexDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		public void setContentView(View view) {
			super.setContentView(view);

			titleLayout = (RelativeLayout) findViewById(R.id.rl_title);

			titleView = (TextView) findViewById(R.id.tv_dialog_title);
			submitButton = (Button) findViewById(R.id.btn_submit);
			cancelButton = (Button) findViewById(R.id.btn_cancel);
			manRadio = (RadioButton)findViewById(R.id.radio_man);
			womanRadio = (RadioButton)findViewById(R.id.radio_woman);
			noneRadio = (RadioButton)findViewById(R.id.radio_none);

			cancelButton.setOnClickListener(v -> onCancelClick(v));
			submitButton.setOnClickListener(v -> onSubmitClick(v));
		}

		private void onCancelClick(View v) {
			dismiss();
		}

		private void onSubmitClick(View v) {
			submitSex();
		}

		/**
		 * Any stored value other than SEX_MAN or SEX_WOMEN, including unknown codes, selects the
		 * none option.
		 */
		public void checkCurrentSex() {
			int sex = UserInfoManager.getUserInfo().getSex();
			if(sex == UserInfo.SEX_MAN){
				manRadio.setChecked(true);
			}else if(sex == UserInfo.SEX_WOMEN){
				womanRadio.setChecked(true);
			}else{
				noneRadio.setChecked(true);
			}
		}

		/**
		 * 提交更新用户信息到服务器
		 */
		private void submitSex() {
			// Falls back to SEX_NONE when neither the man nor the woman radio is checked.
			int sex = UserInfo.SEX_NONE;
			boolean refreshOnly = false;
			if(manRadio.isChecked()){
				sex = UserInfo.SEX_MAN;
			}else if(womanRadio.isChecked()){
				sex = UserInfo.SEX_WOMEN;
			}

			final UserInfo userInfo = UserInfoManager.getUserInfo();
			if (userInfo.getSex() == sex) {
				refreshOnly = true;
			}
			final int oldSex = userInfo.getSex();
			// The shared cached object is changed before the request so that it can be sent;
			// oldSex lets the callbacks undo the change.
			userInfo.setSex(sex);

			// No request is sent, but the success toast shows and the listener still fires, as on
			// a server success.
			if(refreshOnly){
				//性别未变化，无需请求服务器
				this.dismiss();
				ToastUtil.showLongToast(context, "修改成功");
				if (listener != null) {
					listener.OnSubmit();
				}
				return;
			}

			ServerUtil.updateUserInfoCheck(userInfo, new RequestCallback() {
				@Override
				public void onSuccess(Object result) {
					OperateUserInfo response = (OperateUserInfo) result;
					// A non-null response is saved and the radios are resynced from it even when
					// isOperationRst is false; only a null response restores oldSex locally.
					if (response != null) {
						//更新
						UserInfoManager.saveUserInfo(response.getUserInfo());
						checkCurrentSex();
					} else {
						userInfo.setSex(oldSex);
					}
					if (response != null && response.isOperationRst()) {
						ToastUtil.showLongToast(context, "修改成功");
						if (listener != null) {
							listener.OnSubmit();
						}

						// The dialog is dismissed only on a reported success; on either failure
						// branch it stays open.
						dismiss();
					} else {
						ToastUtil.showLongToast(context, "修改失败，请联系客服");
					}
				}

				@Override
				public void onFailed(String errorcode, String errorMessage) {
					// A request failure restores the previous sex on the cached object, leaving it
					// as it was before the submit.
					userInfo.setSex(oldSex);
					ToastUtil.showLongToast(context, "修改异常，错误码：" + errorcode);
				}
			});
		}
	}
}
