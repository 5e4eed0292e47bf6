/*
 * Asks the server for the current Android version record and returns it as a VersionInfo. If State
 * is true, BackInfo is parsed as a JSON object string. Otherwise, or on a JSON error, the default
 * VersionInfo comes back, possibly partly filled.
 */
package com.zaltetia.sdt.task;

import android.content.Context;

import com.zaltetia.sdt.R;
import com.zaltetia.sdt.model.VersionInfo;
import com.zaltetia.sdt.util.ConvertUtil;
import com.zaltetia.sdt.util.WebUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidVersionTask extends BaseInfoTask<VersionInfo> {
	public ValidVersionTask(Context context, AjaxInfoListener<VersionInfo> listener) {
		super(context, listener);
	}

	@Override
	protected VersionInfo doInBackground(String... params) {
		String api_url = String.format("%s/Api/BaseSetting.ashx?action=GetAndroidVersion",
				__context.getString(R.string.domain));
		String requestStr = WebUtility.Get(api_url);
		VersionInfo info = new VersionInfo();
		try {
			JSONObject resultJson = new JSONObject(requestStr);
			if (resultJson.getBoolean("State")) {
				// 获取数据
				JSONObject jsonData = new JSONObject(
						resultJson.getString("BackInfo"));
				// Values are read as strings and converted leniently: anything but "true" in any
				// case becomes false, and a non-numeric Version becomes 0.
				info.set_must_update(ConvertUtil.ParseBool(jsonData.getString("MustUpdate")));
				info.set_version(ConvertUtil.ParseInt(jsonData.getString("Version")));
				info.set_apk_url(jsonData.getString("ApkUrl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}
}
