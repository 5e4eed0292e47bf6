/*
 * Pins ConvertUtil's formats and fallbacks. The default date pattern is yyyy-MM-dd HH:mm:ss, and
 * unparsable text gives a value instead of throwing: the current time for dates, 0 for numbers and
 * false for booleans.
 */
package com.zaltetia.sdt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ConvertUtilTest {

	@Test
	public void datesRoundTripAndBadTextGivesNow() {
		Calendar calendar = new GregorianCalendar(2026, Calendar.MARCH, 4, 5, 6, 7);
		assertEquals("2026-03-04 05:06:07", ConvertUtil.DateToString(calendar));
		assertEquals("04/03/26", ConvertUtil.DateToString(calendar, "dd/MM/yy"));
		assertEquals(calendar.getTime(), ConvertUtil.ParseDate("2026-03-04 05:06:07"));
		long before = System.currentTimeMillis();
		// "4 March" does not fit the pattern, so the expected result is the time of the call,
		// checked by lying between the two clock readings taken around it.
		Date fallback = ConvertUtil.ParseDate("4 March", "yyyy-MM-dd");
		assertTrue(fallback.getTime() >= before && fallback.getTime() <= System.currentTimeMillis());
	}

	/**
	 * Unlike bad text, null is expected to throw NullPointerException rather than fall back to the
	 * current time.
	 */
	@Test(expected = NullPointerException.class)
	public void parseDateOfNullThrows() {
		ConvertUtil.ParseDate(null);
	}

	@Test
	public void numbersAndBooleansFallBackOnBadInput() {
		assertEquals(42, ConvertUtil.ParseInt("42"));
		// "4.2" is not an integer, so the result is 0, not 4.
		assertEquals(0, ConvertUtil.ParseInt("4.2"));
		assertEquals(4.25, ConvertUtil.ParseDouble("4.25"), 0);
		assertEquals(0.0, ConvertUtil.ParseDouble("x"), 0);
		assertTrue(ConvertUtil.ParseBool("TRUE"));
		// Only the text true, in any letter case, counts as true, so "1" and null both give false.
		assertFalse(ConvertUtil.ParseBool("1"));
		assertFalse(ConvertUtil.ParseBool(null));
	}
}
