/*
 * Presenter for the main screen; it adds nothing to the base presenter.
 */
package com.normerix.power.activity.presenter;

import com.normerix.power.activity.presenter.base.BasePresenter;
import com.normerix.power.activity.presenter.interfaces.IMainActivityView;

public class MainActivityPresenter extends BasePresenter<IMainActivityView> {
}
