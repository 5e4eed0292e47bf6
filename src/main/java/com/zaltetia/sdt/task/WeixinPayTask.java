/*
 * Requests a payment order for a serial number and an amount, then hands the signing parameters
 * from the reply to the IWXAPI as a PayReq. Nothing is returned to the caller. An empty reply or a
 * false State sends no request, and an exception inside the try is only logged.
 */
package com.zaltetia.sdt.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zaltetia.sdt.R;
import com.zaltetia.sdt.util.LogUtil;
import com.zaltetia.sdt.util.WebUtility;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

public class WeixinPayTask extends AsyncTask<String, Void, Void> {

    IWXAPI __wx_api;
    Context __context;

    public WeixinPayTask(Context context, IWXAPI wx_api) {
        __wx_api = wx_api;
        __context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        LogUtil.Console("获取订单中");
        // Callers must pass at least two values, serial number first and amount second; both are
        // read before the try, so a missing one is not caught.
        String sn = params[0];
        String money = params[1];
        String url = String.format("%s/api/weixin.ashx?action=InitAppPay&money=%s&sn=%s", __context.getString(R.string.domain), money, sn);
        try {
            String content = WebUtility.Get(url);
            // If WebUtility.Get returns null, the resulting exception is caught below and logged.
            if (!content.equals("")) {
                JSONObject result = new JSONObject(content);
                boolean state = result.getBoolean("State");
                if (state) {
                    JSONObject pay_param = result.getJSONObject("BackInfo");
                    PayReq req = new PayReq();
                    req.appId = pay_param.getString("appid");
                    req.partnerId = pay_param.getString("partnerid");
                    req.prepayId = pay_param.getString("prepayid");
                    req.nonceStr = pay_param.getString("noncestr");
                    req.timeStamp = pay_param.getString("timestamp");
                    req.packageValue = pay_param.getString("package");
                    req.sign = pay_param.getString("sign");
                    // The serial number travels in extData, the only field not taken from the
                    // server reply.
                    req.extData = sn;
                    // sendReq is called on the background thread that doInBackground runs on.
                    __wx_api.sendReq(req);
                }
            } else {
                Log.d("PAY_GET", "服务器请求错误");
            }

        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
        return null;
    }
}
