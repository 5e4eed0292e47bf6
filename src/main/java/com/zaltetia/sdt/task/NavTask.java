/*
 * Fetches the navigation menu from the appnav list endpoint and turns it into a two-level NavInfo
 * list. The reply must be a JSON object whose State flag is true and whose BackInfo string holds
 * an array of groups. Each group has a Name and a Child array of Name/Link entries. A false State
 * yields an empty list. A JSON error stops parsing and returns only the groups completed before
 * it, since a group is added after all its children.
 */
package com.zaltetia.sdt.task;

import android.content.Context;

import com.zaltetia.sdt.R;
import com.zaltetia.sdt.base.BaseListInfoTask;
import com.zaltetia.sdt.model.NavInfo;
import com.zaltetia.sdt.util.WebUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavTask extends BaseListInfoTask<NavInfo> {

	public NavTask(Context context, AjaxListInfoListener<NavInfo> listener) {
		super(context, listener);
	}

	@Override
	protected ArrayList<NavInfo> doInBackground(String... params) {
		// The api_url_sdt resource is used as a bare prefix, so it must already end with the path
		// separator.
		String api_url = String.format("%sappnav.ashx?action=list",
				__context.getString(R.string.api_url_sdt));
		String requestStr = WebUtility.Get(api_url);
		ArrayList<NavInfo> list = new ArrayList<NavInfo>();
		try {
			JSONObject resultJson = new JSONObject(requestStr);
			if (resultJson.getBoolean("State")) {
				// 获取数据
				JSONArray jsonArray = new JSONArray(
						resultJson.getString("BackInfo"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					// Top-level entries get only a title; links are set on the children.
					NavInfo info = new NavInfo();
					info.setTitle(item.getString("Name"));
					ArrayList<NavInfo> child_list = new ArrayList<NavInfo>();
					JSONArray childJsonArray = item.getJSONArray("Child");
					for (int j = 0; j < childJsonArray.length(); j++) {
						JSONObject child_json_item = childJsonArray
								.getJSONObject(j);
						NavInfo child_item = new NavInfo();
						child_item.setTitle(child_json_item.getString("Name"));
						child_item.setLink(child_json_item.getString("Link"));
						child_list.add(child_item);
					}
					info.setChild(child_list);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
