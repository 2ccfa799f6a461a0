package com.normerix.power.activity.presenter.interfaces;

import android.app.Activity;

import com.normerix.power.activity.presenter.base.IBaseView;

/**
 * 主界面的操作接口
 */
public interface IMainActivityView extends IBaseView {

    /**
     * 改变选项卡的选中状态
     */
    void setCurrentItem(int position);

    /**
     * 获取界面
     */
    Activity getActivity();
}
