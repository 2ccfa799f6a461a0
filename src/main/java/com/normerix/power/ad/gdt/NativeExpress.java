/*
 * Both methods have empty bodies, so loading or destroying template ads here has no effect.
 */
package com.normerix.power.ad.gdt;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广点通 模板广告（空实现）
 */
public class NativeExpress {
    private static final String tag = "ad-manager-gdt-" + NativeExpress.class.getSimpleName();


	public void loadExpressAd(Activity activity, ViewGroup container, String appId, String positionId) {
	}

	public void destroy() {
	}
}
