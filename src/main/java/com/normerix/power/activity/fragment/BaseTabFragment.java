/*
 * Base for fragments shown as tabs: it stores a tab title and icon id, keeps the host activity in
 * a field from attach until detach, and sends analytics page start and end calls as the visibility
 * hint changes. Subclasses must supply onCreateView. The toast helpers read the stored activity,
 * so they belong to the attached period.
 */
package com.normerix.power.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseTabFragment extends Fragment {
	public static String TAG = "BaseTabFragment";
	private int iconId;
	private String title;
	protected Activity activity;
	/**
	 * Holds the page name passed to the last onPageStart, or the marker "emptyFragment" when no
	 * page is open for this instance.
	 */
	String preTag="emptyFragment";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both onAttach overloads fill the same field and TAG, so the state is set whichever
		// overload the framework calls.
		activity = getActivity();
		// TAG is static, so each attach overwrites it for all instances. Logs use whichever
		// subclass attached last.
		TAG = this.getClass().getSimpleName();
		Logger.info(TAG + " onAttach context  activity=" + activity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reads getActivity() instead of the parameter; the parameter name hides the field here.
		this.activity= getActivity();
		TAG = this.getClass().getSimpleName();
		Logger.info(TAG+" onAttach Fragment activity="+activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// After this, showLongToast and showShortToast pass null to ToastUtil, so call them only
		// while attached.
		activity=null;
		Logger.debug(TAG+" onDetach Fragment activity="+activity);
	}

	public static final int WHAT_PLAY_MONEY = 0x66;

	public static final int WHAT_PLAY_ANSWERRIGHT = 0x67;
	public static final int WHAT_PLAY_ANSWERCLICK = 0x68;
	public static final int WHAT_CLOSE_FREE_VIEW = 0x6A;
	public static final int WHAT_SHOW_FREE_VIEW = 0x69;

	public static final int WHAT_CHECK_ADLOAD=10009;

	@Override
	abstract public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

	public int iconSelect;
	public int iconNormal;

	//供子类在页面显示时重写
	public void onViewShow() {

	}

	//页面可见性变化时上报友盟页面统计
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.debug(TAG+" setUserVisibleHint isVisibleToUser=" + isVisibleToUser+"  TAG="+TAG+"  preTag="+preTag);
		if (isVisibleToUser) {
				// Takes the name from the runtime class, not from the shared static TAG, so the
				// page name stays right even when another instance has overwritten TAG.
				String pageName = this.getClass().getSimpleName();
				MobclickAgent.onPageStart(pageName);
				Logger.debug(" setUserVisibleHint****************onPageStart TAG="+pageName);
			 	preTag=pageName;
		} else {
			// Ends the page only if this instance started one, under the name it was started with.
			// The reset below means repeated hides send no second onPageEnd.
			if (!"emptyFragment".equals(preTag)){
				MobclickAgent.onPageEnd(preTag);
				Logger.debug(" setUserVisibleHint****************onPageEnd TAG="+preTag);
				preTag="emptyFragment";
			}
		}
	}
	protected void showLongToast(String result){
		ToastUtil.showLong(activity,result);
	}
	protected void showShortToast(String result){
		ToastUtil.showShort(activity,result);
	}

	public void startToActivity(Class<?> activity){
		// Uses getActivity() rather than the stored field, and the parameter named activity is the
		// target class, not the host.
		startActivity(new Intent(getActivity(),activity));
	}
}
