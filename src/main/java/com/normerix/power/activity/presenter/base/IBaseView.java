/*
 * Empty marker type that bounds the view type a BasePresenter can hold.
 */
package com.normerix.power.activity.presenter.base;

public interface IBaseView {
}
