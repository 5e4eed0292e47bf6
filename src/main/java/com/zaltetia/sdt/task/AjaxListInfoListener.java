/*
 * Callback that receives a whole loaded list of models in one call.
 */
package com.zaltetia.sdt.task;

import java.util.ArrayList;

public interface AjaxListInfoListener<T> {
	public void OnLoaded(ArrayList<T> model);
}
