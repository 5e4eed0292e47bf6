/*
 * Base for AsyncTasks with a single result. A subclass builds the model in doInBackground, and
 * onPostExecute passes it to the listener on the UI thread, even when it is null.
 */
package com.zaltetia.sdt.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseInfoTask<T> extends AsyncTask<String, Void, T> {

	Context __context;
	AjaxInfoListener<T> __listener;

	public BaseInfoTask(Context context, AjaxInfoListener<T> listener) {
		this.__context = context;
		this.__listener = listener;
	}

	@Override
	protected void onPostExecute(T model) {
		__listener.OnLoaded(model);
		super.onPostExecute(model);
	}

}
