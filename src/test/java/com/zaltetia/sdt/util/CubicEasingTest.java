/*
 * Checks the three cubic curves with start 10, change 20 and duration 4.
 */
package com.zaltetia.sdt.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CubicEasingTest {

	@Test
	public void curvesRunFromStartToStartPlusChange() {
		assertEquals(10f, CubicEasing.easeIn(0, 10, 20, 4), 1e-5);
		assertEquals(12.5f, CubicEasing.easeIn(2, 10, 20, 4), 1e-5);
		assertEquals(27.5f, CubicEasing.easeOut(2, 10, 20, 4), 1e-5);
		assertEquals(30f, CubicEasing.easeOut(4, 10, 20, 4), 1e-5);
		// 11.25 is 10 + 10 × (1/2)³: the first half eases in over half the time with half the
		// change.
		assertEquals(11.25f, CubicEasing.easeInOut(1, 10, 20, 4), 1e-5);
		assertEquals(20f, CubicEasing.easeInOut(2, 10, 20, 4), 1e-5);
		assertEquals(28.75f, CubicEasing.easeInOut(3, 10, 20, 4), 1e-5);
		assertEquals(30f, CubicEasing.easeInOut(4, 10, 20, 4), 1e-5);
	}
}
