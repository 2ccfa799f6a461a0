/*
 * Starts WeChat Pay requests and reports the outcome to a single pending callback. pay copies the
 * prepay fields from WxPrePay into a PayReq and sends it through a lazily created IWXAPI.
 * onPayResponse maps the SDK's error code to onSuccess, onCancel or onFailed. The stored
 * payCallback marks a payment in progress and is cleared when the send is refused or any response
 * arrives.
 */
package com.normerix.power.wxlogin;

import com.normerix.power.MyApplication;
import com.normerix.power.function.aboutset.model.WxPrePay;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Desc 微信支付管理器
 */
public class WxPayManager {
    private PayCallback payCallback;
    private IWXAPI wxApi;
    private static WxPayManager instance;

    public interface PayCallback {
        void onSuccess();

        void onFailed(String message);

        void onCancel();
    }

    private WxPayManager() {
    }

    public static WxPayManager getInstance() {
        if (instance == null) {
            synchronized (WxPayManager.class) {
                if (instance == null) {
                    instance = new WxPayManager();
                }
            }
        }
        return instance;
    }

    public void pay(WxPrePay wxPrePay, PayCallback payCallback) {
        // While a payment is pending, the earlier caller's callback is told about the conflict;
        // the new callback is neither stored nor called.
        if (this.payCallback != null) {
            this.payCallback.onFailed("支付失败，有支付正在进行中，请等待或者退出后重试");
            return;
        }
        this.payCallback = payCallback;
        PayReq request = new PayReq();
        request.appId = wxPrePay.getAppId();
        request.partnerId = wxPrePay.getPartnerId();
        request.prepayId = wxPrePay.getPrePayId();
        request.nonceStr = wxPrePay.getNonceStr();
        request.timeStamp = wxPrePay.getTimeStamp();
        request.packageValue = wxPrePay.getPackageValue();
        request.sign = wxPrePay.getSign();
        request.extData = "com.normerix.power";
        // If the SDK refuses the request, the slot is freed before the caller hears of the
        // failure, so the callback can retry at once.
        if (!getWxApi().sendReq(request)) {
            this.payCallback = null;
            if (payCallback != null) {
                payCallback.onFailed("支付失败，请确认已安装微信后重试");
            }
        }
    }

    public void onPayResponse(BaseResp resp){
        // Codes other than OK, user cancel and ERR_COMM notify nobody, but the callback is still
        // cleared below.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //支付成功
            if (payCallback != null) {
                payCallback.onSuccess();
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            //取消支付
            if (payCallback != null) {
                payCallback.onCancel();
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            //支付失败
            if (payCallback != null) {
                payCallback.onFailed(resp.errStr);
            }
        }
        payCallback = null;
    }

    /**
     * Created on first use with the application context, so no activity is held by the singleton.
     */
    private IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), "YOUR_WX_APP_ID");
        }
        return wxApi;
    }


}
