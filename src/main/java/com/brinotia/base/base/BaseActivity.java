/*
 * Base activity that sets the subclass's layout on creation, then binds annotated fields and click
 * methods through ViewInjector. It also offers shortcuts for toasts, resources, navigation and the
 * shared loading dialog. On destroy it closes any loading dialog this activity opened before the
 * platform teardown runs.
 */
package com.brinotia.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.app.LoadingUtil;
import com.brinotia.base.util.common.ToastUtil;

/**
 * 界面基类：onCreate 中加载 getContentView() 的布局并注入 @ViewInject 控件和 @ClickInject 点击
 */
public abstract class BaseActivity extends Activity {

    public Activity activity;
    public Context context;
    /**
     * Instance field, so it holds the simple name of the concrete subclass, e.g. MainActivity
     * rather than BaseActivity.
     */
    public String TAG = getClass().getSimpleName();

    /** 界面布局，0 表示不设置 */
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        int layoutId = getContentView();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Must follow setContentView: the injector searches the window's decor view, so views from
        // a layout set later would not be found.
        ViewInjector.inject(this);
    }

    @Override
    protected void onDestroy() {
        // Only dismisses the dialog when this activity owns it, so a dialog opened by another
        // screen stays up.
        disMissLoadingDialog();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showShortToast(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    public void showLongToast(String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    public String getStringResource(int resId) {
        return getResources().getString(resId);
    }

    public int getColorRes(int colorResId) {
        // The two-argument getColor resolves theme-dependent colors against this activity's theme.
        return getResources().getColor(colorResId, getTheme());
    }

    public void startToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showLoadingDialog() {
        LoadingUtil.showLoading(this);
    }

    public void disMissLoadingDialog() {
        LoadingUtil.hideLoading(this);
    }

    /** 布局中返回按钮的点击（android:onClick） */
    public void backOnClick(View v) {
        finish();
    }
}
