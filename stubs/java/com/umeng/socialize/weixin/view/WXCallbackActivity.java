package com.umeng.socialize.weixin.view;

import android.app.Activity;

/*
 * Stand-in for Umeng's WeChat callback activity (com.umeng.socialize), which no registry serves:
 * Umeng's handles WeChat's answer to a share and closes. The stand-in's shares need no answer, so
 * it only closes once shown (a subclass that finished already is left as it is).
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            finish();
        }
    }
}
