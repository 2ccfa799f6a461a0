/*
 * Base for presenter-driven screens. getPresenter asks createPresenter on every call; when that
 * returns a different object, it detaches the old presenter and attaches the new one with this
 * activity as V. onCreate makes the first such call, and onDestroy detaches whatever is held.
 */
package com.normerix.power.activity.presenter.base;

import android.os.Bundle;

import com.normerix.power.activity.AppBaseActivity;

/**
 * 带 presenter 的界面基类：onCreate 时创建 presenter 并挂上本界面，onDestroy 时摘下
 */
public abstract class PresenterBaseActivity<V extends IBaseView, P extends BasePresenter<V>> extends AppBaseActivity {
    private P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter();
    }

    /**
     * 子类的 createPresenter 可以换掉失效的 presenter，换上的新 presenter 重新挂上本界面
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        // Because createPresenter runs on every call, returning a new instance each time swaps
        // presenters on every call; return a cached instance to keep one.
        P current = createPresenter();
        if (current != presenter) {
            if (presenter != null) {
                presenter.detachView();
            }
            presenter = current;
            if (presenter != null) {
                presenter.attachView((V) this);
            }
        }
        return presenter;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
