/*
 * Collects a feedback text and an optional contact and sends them to the server, while also
 * showing customer-service and feedback-group contacts. A caller can prefill the text through the
 * EXTRA_DEFAULT_MSG intent extra. The submit button checks the input and asks for confirmation
 * when no contact is given before it posts. A successful post bumps a stored feedback counter, and
 * the form is cleared once the server's result arrives.
 */
package com.normerix.power.function.aboutset.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.net.NetworkUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.config.AppConstants;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.view.dialog.CommonDialog;
import com.normerix.power.view.dialog.CommonDialog.CommonDialogListener;

public class FeedBackActivity extends AppBaseActivity {

	private static final String TAG = "FeedBackActivity";
	
	@ViewInject(id = R.id.et_description)
	EditText contentEdit;

	@ViewInject(id = R.id.et_contact)
	EditText contactEdit;

	@ViewInject(id = R.id.btn_submit)
	TextView submitButton;

	@ViewInject(id = R.id.tv_tips)
	TextView tipsText;

	String defaultMessage;

	/**
	 * Intent extra key for text to prefill into the feedback box; a missing or empty value leaves
	 * the box as it is.
	 */
	public static final String EXTRA_DEFAULT_MSG = "key_defmsg";

	@ViewInject(id = R.id.tv_contact_wx)
	protected TextView wxContactText;

	@ViewInject(id = R.id.tv_contact_qqqun)
	protected TextView qqGroupText;

	@ViewInject(id = R.id.tv_contact_qqqun_go)
	protected TextView qqGroupGoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	protected void initView() {
		Logger.log(TAG, TAG+" initView***********");
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitFeedback();
			}
		});
	}
		
	protected void initData() {
	
		defaultMessage = getIntent().getStringExtra(EXTRA_DEFAULT_MSG);
		
		String tips="因有些用户提交的微信号无法添加或QQ有验证问题导致我们联系不上\n您也可以尝试以下联系方式直接联系。";
		tipsText.setText(tips);
		
		if(!TextUtils.isEmpty(defaultMessage)) {
			contentEdit.setText(defaultMessage);
		}

		qqGroupText.setText("意见反馈群：" + AppConstants.FEEDBACK_QQ_GROUP);

		wxContactText.setText("微 信 客 服： " + AppConstants.customerServiceAccount);
	}

	private void submitFeedback() {
		// Both fields are trimmed first, so whitespace-only content counts as empty and
		// surrounding spaces do not count toward the length.
		final String contact = contactEdit.getText().toString().trim();
		final String content = contentEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(activity.getBaseContext(), activity.getResources().getString(R.string.description_is_not_null),0);
			return;
		} 

		// Content needs at least 10 characters after trimming: "  abcdefghi  " trims to 9 and is
		// rejected, while exactly 10 passes.
		if (content.length()<10) {
			showShortToast("意见或建议不能少于10字");
			return;
		}
		
		// With no network this only shows a warning; execution goes on to the submit step below.
		if (!NetworkUtil.isNetworkConnected(activity)) {
			ToastUtil.showLongToast(activity, "网络未连接无法提交，可直接联系客服QQ"+AppConstants.customerServiceId);
		}
		
		// An empty contact is still allowed, but only after the user confirms in a dialog; the
		// empty contact is then posted as is.
		if (!TextUtils.isEmpty(contact)) {
			postFeedback(content,contact);
		} else {
			String tip="您没有填写联系QQ或微信号，会造成我们看到您的反馈但是没法联系您。建议您填写联系方式，您确定继续提交吗？";
			CommonDialog.show(activity, tip, "确定", "取消", true ,new CommonDialogListener() {
				@Override
				public void onConfirm() {
					postFeedback(content, contact);
				}
				@Override
				public void onCancel() {}
			});
		}
	}

	private void postFeedback(String content, String contact) {
		ServerUtil.postFeedBack (activity,contact,content, new RequestCallback() {

			@Override
			public void onSuccess(Object obj) {
				// The result object is read as a Boolean telling whether the server accepted the
				// feedback.
				handleResult((Boolean) obj);
			}

			@Override
			public void onFailed(String errorCode, String errMsg) {
				ToastUtil.showLongToast(activity,"提交失败，请检查网络或联系客服QQ"+AppConstants.customerServiceId);
			}

			public void handleResult(Boolean success) {
				if (success) {
					ToastUtil.showLongToast(activity, "提交成功，还可以直接联系客服QQ"+AppConstants.customerServiceId);

					// Counts successful submissions in shared prefs: a stored 2 becomes 3, and a
					// missing key starts from 0, so the first success stores 1.
					int feedbackNum= SharedPrefs.getInt("key_feedback_num",0);
					int newNum=feedbackNum+1;
					SharedPrefs.put(activity,"key_feedback_num",newNum);
				} else {
					ToastUtil.showLongToast(activity, "提交失败，请检查网络或联系客服QQ"+AppConstants.customerServiceId);
				}

				// Both fields are cleared after any result reported through onSuccess; onFailed
				// leaves them as typed.
				contentEdit.setText("");
				contactEdit.setText("");
			}
		});

	}

	@ClickInject(ids = R.id.tv_contact_qqqun_go)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_contact_qqqun_go:
				// Opens the feedback group by its key rather than by its displayed number.
				AppUtils.openQQGroupWithConfirm(activity, AppConstants.FEEDBACK_QQ_GROUP_KEY);
				break;
		}
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_feedback;
	}
}
