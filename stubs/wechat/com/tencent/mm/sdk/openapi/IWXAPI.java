package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API handle (no registry here serves that SDK). WeixinPayTask's
 * caller hands one in; nothing is paid.
 */
public interface IWXAPI {
	void sendReq(PayReq req);
}
