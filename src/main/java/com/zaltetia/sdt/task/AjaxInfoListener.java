/*
 * Callback that receives one loaded model object in a single call.
 */
package com.zaltetia.sdt.task;

public interface AjaxInfoListener<T> {
	public void OnLoaded(T model);
}
