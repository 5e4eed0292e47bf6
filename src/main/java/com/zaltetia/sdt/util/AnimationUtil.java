/*
 * Process-wide static pair of in and out animation ids, set by setLayout and reset to 0 by clear.
 */
package com.zaltetia.sdt.util;

public class AnimationUtil {
	public static int ANIM_IN = 0;
	public static int ANIM_OUT = 0;

	public static void setLayout(int animIn, int animOut) {
		ANIM_IN = animIn;
		ANIM_OUT = animOut;
	}

	public static void clear() {
		ANIM_IN = 0;
		ANIM_OUT = 0;
	}
}
