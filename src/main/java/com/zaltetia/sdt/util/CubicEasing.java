package com.zaltetia.sdt.util;

public final class CubicEasing {
	
	/**
	 * end is the change added to start, not the target: at time == duration the result is start +
	 * end.
	 */
	public static float easeOut(float time, float start, float end, float duration) {
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}
	
	public static float easeIn(float time, float start, float end, float duration) {
		return end * (time /= duration) * time * time + start;
	}
	
	public static float easeInOut(float time, float start, float end, float duration) {
		if ((time /= duration / 2) < 1) {
			return end / 2 * time * time * time + start;
		} else {
			return end / 2 * ((time -= 2) * time * time + 2) + start;
		}
	}
}
