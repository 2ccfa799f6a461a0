package com.normerix.power.activity.presenter.interfaces;

import com.normerix.power.activity.presenter.base.IBaseView;

/**
 * 加载界面的视图接口
 * 
 */
public interface ILoadingActivityView extends IBaseView {
	
	/**
	 * 跳转到主菜单界面
	 */
	void startToMain();
}
