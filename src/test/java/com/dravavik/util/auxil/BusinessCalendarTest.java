/*
 * Checks BusinessCalendar arithmetic over USA holidays and Holiday's date tests, capturing
 * System.out for the run of main.
 */
package com.dravavik.util.auxil;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * BusinessCalendar with its holidays.
 */
class BusinessCalendarTest {

	@Test
	void mainAddsThirteenBusinessHours() {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buf));
		try {
			BusinessCalendar.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps a failing main from swallowing the output of
			// every later test.
			System.setOut(out);
		}
		String printed = buf.toString();
		assertTrue(printed.contains("day: 28"), printed);
		assertTrue(printed.contains("ended up with : 11/30/2005 10:0:0"), printed);
	}

	@Test
	void usaBusinessDaysSkipTheFourthOfJuly() {
		BusinessCalendar bc = new BusinessCalendar("USA");
		bc.set(2024, Calendar.JULY, 3, 12, 0, 0);
		// July 4, 2024 is a Thursday holiday, so one business day from Wednesday lands on Friday,
		// and going back one returns to Wednesday.
		bc.add(Calendar.DATE, 1);
		assertEquals("Friday Jul 5, 2024 12:0:0", bc.formatCal());
		bc.add(Calendar.DATE, -1);
		assertEquals("Wednesday Jul 3, 2024 12:0:0", bc.formatCal());
	}

	@Test
	void holidays() {
		Holiday usa = new Holiday("UNITED STATES");
		assertTrue(usa.isHoliday(new GregorianCalendar(2030, Calendar.NOVEMBER, 28, 15, 30)));	// Thanksgiving
		assertTrue(usa.isHoliday(new GregorianCalendar(2027, Calendar.DECEMBER, 31)));	// New Year's Day 2028 observed
		assertFalse(usa.isHoliday(new GregorianCalendar(2030, Calendar.NOVEMBER, 27)));
		assertFalse(new Holiday("FRANCE").isHoliday(new GregorianCalendar(2030, Calendar.DECEMBER, 25)));

		BusinessCalendar bc = new BusinessCalendar(2020, Calendar.MARCH, 2, 9, 0);
		bc.addHoliday(new GregorianCalendar(2021, Calendar.MAY, 7));
		// getHolidays prints full dates while showHolidays writes year/month/day with a 1-based
		// month, so Calendar.MAY (4) shows as 5.
		assertEquals("[Friday May 7, 2021 0:0:0]", bc.getHolidays().toString());
		assertEquals("2021/5/7\n", bc.showHolidays());
	}
}
