package com.zaltetia.sdt.base;

import android.content.Context;
import android.os.AsyncTask;

import com.zaltetia.sdt.task.AjaxListInfoListener;

import java.util.ArrayList;

/**
 * The list twin of BaseInfoTask: onPostExecute hands the whole list to the listener.
 */
public abstract class BaseListInfoTask<T> extends AsyncTask<String, Void, ArrayList<T>> {

	protected Context __context;
	protected AjaxListInfoListener<T> __listener;

	public BaseListInfoTask(Context context, AjaxListInfoListener<T> listener) {
		this.__context = context;
		this.__listener = listener;
	}

	@Override
	protected void onPostExecute(ArrayList<T> model) {
		__listener.OnLoaded(model);
		super.onPostExecute(model);
	}

}
