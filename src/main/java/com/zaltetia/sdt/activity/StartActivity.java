/*
 * Builds the image folder path under the app's private files directory and keeps it in a static
 * field. It then starts a version task and a navigation task, whose listeners only write what they
 * receive to the log through LogUtil.
 */
package com.zaltetia.sdt.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zaltetia.sdt.model.NavInfo;
import com.zaltetia.sdt.model.VersionInfo;
import com.zaltetia.sdt.task.AjaxInfoListener;
import com.zaltetia.sdt.task.AjaxListInfoListener;
import com.zaltetia.sdt.task.NavTask;
import com.zaltetia.sdt.task.ValidVersionTask;
import com.zaltetia.sdt.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher: sets the image folder, then checks the version and loads the navigation menu.
 */
public class StartActivity extends Activity {
	/**
	 * Null until some instance's onCreate has run, so code that builds image file paths from it
	 * needs the activity created first, as the image loader tests do.
	 */
	public static String image_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		image_path = getFilesDir() + File.separator + "image";
		new ValidVersionTask(this, new AjaxInfoListener<VersionInfo>() {
			@Override
			public void OnLoaded(VersionInfo model) {
				LogUtil.Console("version: " + model.get_version() + " must update: "
						+ model.get_must_update() + " apk: " + model.get_apk_url());
			}
		}).execute();
		new NavTask(this, new AjaxListInfoListener<NavInfo>() {
			@Override
			public void OnLoaded(ArrayList<NavInfo> model) {
				for (NavInfo section : model) {
					for (NavInfo item : section.getChild()) {
						LogUtil.Console("nav: " + section.getTitle() + " / " + item.getTitle()
								+ " -> " + item.getLink());
					}
				}
			}
		}).execute();
	}
}
