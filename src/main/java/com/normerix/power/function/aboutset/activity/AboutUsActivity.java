/*
 * Shows the app's about screen: version, customer-service contacts, a list of QQ group rows, and
 * links to privacy and agreement pages. onCreate reads the package version, styles the views and
 * builds the group adapter, then fills the texts and loads the group list that the inner adapter
 * renders. Taps arrive through the single onClick, which opens QQ chat, privacy pages or
 * confirmation dialogs. The row adapter and the feedback-group link share showJoinConfirmDialog
 * and joinQqGroup. Withdrawing privacy consent resets the stored consent state and exits the app.
 */
package com.normerix.power.function.aboutset.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.brinotia.base.view.ViewUtils;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.privacy.PrivacyPageLauncher;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.function.aboutset.model.QQGroup;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.ExtraProperty;
import com.normerix.power.util.appstore.AppExit;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.dialog.AlertDialogUtil.AlertParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AboutUsActivity extends AppBaseActivity implements View.OnClickListener{

	@ViewInject(id = R.id.tv_version)
	protected TextView versionText;

	@ViewInject(id = R.id.tv_contact_qq)
	protected TextView qqContactText;

	@ViewInject(id = R.id.tv_contact_wx)
	protected TextView wxContactText;

	@ViewInject(id = R.id.tv_contact_qq_go)
	protected TextView qqContactGoText;

	@ViewInject(id = R.id.tv_feedback_qqgroup_name)
	protected TextView qqGroupNameText;

	@ViewInject(id= R.id.tv_feedback_join_qqgroup)
	protected TextView joinQqGroupText;

	@ViewInject(id = R.id.lv_qq_group)
	protected ListView qqGroupListView;

	@ViewInject(id = R.id.tv_yinsizhengce)
	TextView privacyPolicyText;

	@ViewInject(id = R.id.tv_yingsizc_child)
	TextView childPrivacyText;

	@ViewInject(id = R.id.tv_yonghuxieyi)
	TextView userAgreementText;

	@ViewInject(id = R.id.tv_disagree_privacy)
	TextView disagreePrivacyText;

	@ViewInject(id = R.id.tv_privacy_report)
	TextView privacyReportText;

	@ViewInject(id = R.id.tv_openid)
	TextView openIdText;

	@ViewInject(id = R.id.tv_oppo_tip)
	TextView oppoTipText;

	/**
	 * Stays null if the package lookup fails.
	 */
	private String versionName;

	/**
	 * Read directly by the inner adapter on every call, so any change must be followed by
	 * groupAdapter.refresh().
	 */
	private List<QQGroup> qqGroups;

	private GroupListAdapter groupAdapter;

	/**
	 * Order matters here: loadVersionName must fill versionName before bindData prints it, and
	 * initViews must create groupAdapter before bindData calls refresh on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadVersionName();
		initViews();
		bindData();
	}

	/**
	 * Looks up this app's own package. On any exception it only prints the stack trace and leaves
	 * versionName null, which string concatenation in bindData then shows as the text "null".
	 */
	protected void loadVersionName() {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initViews() {
		// Paint.setFlags replaces the whole flag set and clears anti-aliasing along with the rest,
		// so each underline call is followed by setAntiAlias(true) to restore smooth text.
		privacyPolicyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		privacyPolicyText.getPaint().setAntiAlias(true);
		userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userAgreementText.getPaint().setAntiAlias(true);
		privacyPolicyText.setText("隐私政策");
		userAgreementText.setText("用户协议");

		disagreePrivacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		disagreePrivacyText.getPaint().setAntiAlias(true);

		privacyReportText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		privacyReportText.getPaint().setAntiAlias(true);

		ViewUtils.setUnderline(childPrivacyText);
		childPrivacyText.setText("儿童用户隐私政策");
		// The withdraw-consent link appears only after privacy consent has been given; otherwise
		// it is GONE and takes no space in the layout.
		disagreePrivacyText.setVisibility(PrivacyUtil.isAgreePrivacy()?View.VISIBLE:View.GONE);

		qqContactGoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		qqContactGoText.getPaint().setAntiAlias(true);

		// Created while qqGroups is still null, so the list shows zero rows until bindData loads
		// the groups and refreshes.
		groupAdapter=new GroupListAdapter();
		qqGroupListView.setAdapter(groupAdapter);

		ButtonStyleUtils.apply(qqContactText);
		ButtonStyleUtils.apply(wxContactText);
	}
	
	protected void bindData() {
		versionText.setText("版本：" + versionName);
		qqContactText.setText("QQ    客 服：  " + AppConstants.customerServiceId);
		wxContactText.setText("微 信 客 服：  " + AppConstants.customerServiceAccount);

		qqGroupNameText.setText("意见反馈群："+AppConstants.FEEDBACK_QQ_GROUP);

		// The field must be set before refresh, because the adapter reads qqGroups rather than
		// holding its own copy.
		qqGroups=getQQGroups();
		groupAdapter.refresh();
	}

	// Keeps the groups in the order listed by the server setting, falling back to the default group.
	public static List<QQGroup> getQQGroups(){
		// The server setting is an ampersand-separated list of group numbers. When the property or
		// its string is missing, shownGroups stays empty.
		ExtraProperty extraProperty= StartDataCenter.getInstance().getExtraProperty2();
		List<String> shownGroups=new ArrayList<>();
		if(extraProperty!=null&&!TextUtils.isEmpty(extraProperty.showQQGroups2)){
			String[] groups=extraProperty.showQQGroups2.split("&");
			shownGroups.addAll(Arrays.asList(groups));
		}

		List<QQGroup> allGroups=new ArrayList<>();
		// The user group is the only group known locally. Its full flag is true only when the
		// setting does not list its number.
		QQGroup qqGroup1=new QQGroup("用户交流QQ群",AppConstants.USER_QQ_GROUP,AppConstants.USER_QQ_GROUP_KEY,!shownGroups.contains(AppConstants.USER_QQ_GROUP));
		allGroups.add(qqGroup1);

		List<QQGroup> targetGroups=new ArrayList<>();
		// Each listed number appends the first known group with that number. Unknown numbers are
		// skipped, and a number listed twice adds the group twice. Example: with setting "X&U",
		// where U is the user group number and X is unknown, the result is just the user group.
		// Because its number is listed, its full flag is false.
		for(String targetGroup:shownGroups){
			for(QQGroup group:allGroups){
				if(group.getGroupNumber().equals(targetGroup)){
					targetGroups.add(group);
					break;
				}
			}
		}

		// When nothing matched, including when the setting is empty, a fresh user group marked not
		// full is added, so the returned list is never empty.
		if(CollectionUtil.isEmpty(targetGroups)){
			targetGroups.add(new QQGroup("用户交流QQ群",AppConstants.USER_QQ_GROUP,AppConstants.USER_QQ_GROUP_KEY,false));
		}
		return targetGroups;
	}

	/**
	 * Static, so every instance shares the tap count, and it survives closing and reopening this
	 * screen for the life of the process.
	 */
	public static int clickCount=0;

	@Override
	@ClickInject(ids = {R.id.tv_contact_qq_go,R.id.tv_feedback_join_qqgroup,R.id.tv_yinsizhengce,R.id.tv_yingsizc_child,R.id.tv_yonghuxieyi,R.id.tv_disagree_privacy,R.id.tv_privacy_report,R.id.tv_version})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_contact_qq_go:
				AppUtils.openQQChat(activity);
				break;
			// The feedback-group link builds its group on the spot, marked not full, and always
			// shows the confirmation dialog before joining.
			case R.id.tv_feedback_join_qqgroup:
				String wbTipText="该群是意见反馈求助群，若没问题请勿加群浪费资源。\n您确定有求助需要加群吗？";
				showJoinConfirmDialog(wbTipText,new QQGroup("反馈求助QQ群",AppConstants.FEEDBACK_QQ_GROUP,AppConstants.FEEDBACK_QQ_GROUP_KEY,false));
				break;
			case R.id.tv_yinsizhengce:
				PrivacyPageLauncher.showPrivacyPage(activity,PrivacyPageLauncher.TYPE_PRIVACY_POLICY);
				break;
			case R.id.tv_yingsizc_child:
				PrivacyPageLauncher.showPrivacyPage(activity,PrivacyPageLauncher.TYPE_CHILD_PRIVACY_POLICY);
				break;
			case R.id.tv_yonghuxieyi:
				PrivacyPageLauncher.showPrivacyPage(activity,PrivacyPageLauncher.TYPE_USER_AGREEMENT);
				break;
			case R.id.tv_disagree_privacy:
				showWithdrawConsentDialog();
				break;
			case R.id.tv_privacy_report:
				showPrivacyReportDialog();
				break;
			case R.id.tv_version:
				onVersionClick();
				break;
		}
	}

	/**
	 * Increments the shared static tap counter on each tap of the version text.
	 */
	private void onVersionClick(){
		clickCount++;
		if(clickCount<=4){
			return;
		}
	}

	private void onVersionClickLimit(){
		clickCount++;
		if(clickCount>=4){
			return;
		}
	}

	/**
	 * Shows the privacy-complaint contacts in a left-aligned dialog whose callbacks do nothing.
	 * The cancel label is cleared and the submit button is relabelled as a back button.
	 */
	private void showPrivacyReportDialog() {
		String reportTip="    我们非常重视用户的隐私，个人信息、隐私协议方面投诉举报联系方式渠道：\n\n a. QQ邮箱：support@mail.example\nb. 联系电话: 12300000000";
		AlertParams params=new AlertParams(reportTip, true, true, true, true, new DialogCallback() {
			@Override
			public void onSubmit(DialogResult result) {

			}
			@Override
			public void onCancel(DialogResult result) {
			}
		});
		params.cancelText=null;
		params.submitText="返回";
		params.gravity= Gravity.LEFT;
		// Width is 85 percent of the screen, multiplying before dividing to keep integer
		// precision: a 1080-pixel screen gives 1080*85/100 = 918.
		params.width=ScreenUtil.getScreenWidth(activity)*85/100;
		AlertDialogUtil.showAlertDialog(activity,params);
	}

	private void showWithdrawConsentDialog(){
		String withdrawTip="    撤回同意收集个人信息后，APP需要退出软件以彻底关闭程序和SDK访问数据，\n    您在下次打开软件会重新弹出隐私权限对话框询问您是否同意。\n您确定要撤回吗？";
		AlertParams params=new AlertParams(withdrawTip, true, true, new DialogCallback() {
			@Override
			public void onSubmit(DialogResult result) {
				// On confirm, both the dialog-shown flag and the consent flag are reset so the
				// next launch asks again. Then this screen and the home activity, when one is
				// held, are finished before the exit helper runs.
				SharedPrefs.put(activity,"is_privacy_dialog_showed",false);
				PrivacyUtil.setAgreePrivacy(false);
				finish();
				if(homeActivity!=null){homeActivity.finish();}
				AppExit.exitApp();
			}
			@Override
			public void onCancel(DialogResult result) {
			}
		});
		params.gravity= Gravity.LEFT;
		// Turns off dismissal by cancel and by an outside touch, so the choice has to come from
		// the dialog's buttons.
		params.cancelable=false;
		params.canceledOnTouchOutside=false;
		AlertDialogUtil.showAlertDialog(activity,params);
	}

	/**
	 * Joins the given group only after the user confirms; cancelling does nothing.
	 */
	private void showJoinConfirmDialog(String tipText,final QQGroup group) {
		AlertParams params=new AlertParams(tipText, true, true, new DialogCallback() {
			@Override
			public void onSubmit(DialogResult result) {
				joinQqGroup(group);
			}

			@Override
			public void onCancel(DialogResult result) {
			}
		});
		AlertDialogUtil.showAlertDialog(activity,params);
	}

	private void joinQqGroup(QQGroup group) {
		AppUtils.openQQGroupWithConfirm(activity,group.getGroupKey());
	}


	@Override
	protected int getContentView() {
		return R.layout.activity_aboutus;
	}

	/**
	 * Renders qqGroups as rows. A null list gives zero rows and null items.
	 */
	public class GroupListAdapter extends BaseAdapter{

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return qqGroups==null?0:qqGroups.size();
		}

		@Override
		public Object getItem(int i) {
			return qqGroups==null?null:qqGroups.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		class GroupViewHolder{
			@ViewInject(id = R.id.tv_qqgroup_name)
			TextView groupNameText;

			@ViewInject(id = R.id.tv_join_qqgroup)
			TextView joinButton;

			GroupViewHolder(View view) {
				ViewInjector.inject(this, view);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			GroupViewHolder holder;
			// Inflates a row only when no recycled view is passed in, and caches the holder in the
			// view tag so reuse skips the id lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_qq_group, viewGroup, false);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			bindView(holder, position);
			return convertView;
		}

		private void bindView(GroupViewHolder holder, int position) {
			final QQGroup group =(QQGroup)getItem(position);
			holder.groupNameText.setText(group.getGroupName()+"："+group.getGroupNumber());
			// A full group gets a grey "full" label; any other group gets an underlined blue
			// "enter group chat" label.
			if(group.isFull()){
				holder.joinButton.setTextColor(Color.GRAY);
				holder.joinButton.setText("满员");
			}else{
				holder.joinButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.joinButton.getPaint().setAntiAlias(true);
				holder.joinButton.setTextColor(getResources().getColor(R.color.blue_299ded));
				holder.joinButton.setText("进入群聊");
			}
			// A new listener is set on every bind, so a recycled row acts on the group it now
			// shows.
			holder.joinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(group.isFull()){
						ToastUtil.showLongToast(activity,"该群已满，请加入其它群聊\n若所有群都满员请前往应用市场更新软件");
					}else{
						// The feedback group goes through the same confirmation as the top link;
						// any other group that isn't full is joined right away.
						if(group.getGroupNumber().equals(AppConstants.FEEDBACK_QQ_GROUP)){
							String wbTipText="该群是意见反馈求助群，若没问题请勿加群浪费资源。\n您确定有求助需要加群吗？";
							showJoinConfirmDialog(wbTipText,group);
						}else{
							joinQqGroup(group);
						}
					}
				}
			});
		}
	}
}
