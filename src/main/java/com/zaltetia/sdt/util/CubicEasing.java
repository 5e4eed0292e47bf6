/*
 * Cubic easing curves that map elapsed time to a value moving from start by change over duration.
 */
package com.zaltetia.sdt.util;

public final class CubicEasing {
	
	/**
	 * change is added to start: at time == duration the result is start + change.
	 */
	public static float easeOut(float time, float start, float change, float duration) {
		// Time is rescaled in place to t/d − 1; e.g. t = d/2 gives −0.5, cubed −0.125, plus 1, so
		// start + 0.875·change.
		return change * ((time = time / duration - 1) * time * time + 1) + start;
	}
	
	public static float easeIn(float time, float start, float change, float duration) {
		return change * (time /= duration) * time * time + start;
	}
	
	public static float easeInOut(float time, float start, float change, float duration) {
		// Splits at t = d/2: the first half is (2t/d)³ scaled by change/2, and the second mirrors
		// it, both meeting at start + change/2.
		if ((time /= duration / 2) < 1) {
			return change / 2 * time * time * time + start;
		} else {
			return change / 2 * ((time -= 2) * time * time + 2) + start;
		}
	}
}
