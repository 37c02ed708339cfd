/*
 * Checks DefaultValidator.isGood one value at a time. good builds a one-field FormContent and an
 * ElementInfo with the required flag and format, then asks a validator set to the given locale.
 * check turns a row of values into a string of y and n, so one assertion covers a whole format.
 */
package com.dravavik.util.html.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * DefaultValidator's required flag and formats (US locale unless named).
 */
class DefaultValidatorTest {

	/**
	 * The field name "f" must match in addValue and isGood; an illegal format surfaces as
	 * IllegalFormatException from this call.
	 */
	private static boolean good(String format, boolean required, String value, Locale locale)
			throws IllegalFormatException {
		FormContent content = new FormContent();
		content.addValue("f", value);
		ElementInfo info = new ElementInfo();
		info.setRequired(required);
		info.setFormat(format);
		DefaultValidator val = new DefaultValidator();
		val.setLocale(locale);
		return val.isGood("f", content, info);
	}

	private static String check(String format, String[] values) throws IllegalFormatException {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			// Each value gets a fresh validator, so results never depend on order; e.g. integer
			// over "42", "1,234", "4x2" gives "yyn", since a grouping comma is accepted.
			buf.append(good(format, false, values[i], Locale.US) ? 'y' : 'n');
		}
		return buf.toString();
	}

	@Test
	void formats() throws Exception {
		assertEquals("yyn", check("integer", new String[] {"42", "1,234", "4x2"}));
		assertEquals("yn", check("currency", new String[] {"$1,234.50", "1234.50"}));
		assertEquals("ynn", check("date", new String[] {"Jan 5, 1990", "Feb 30, 1990", "31.02.1990"}));
		assertEquals("ynn", check("email", new String[] {"ann@example.com", "ann@localhost", "ann.example.com"}));
		assertEquals("yn", check("re,[A-Z]{2}", new String[] {"IL", "Ill"}));
		// formats read the validator's locale
		assertEquals(true, good("date,short", false, "05.01.90", Locale.GERMANY));
		// Under GERMANY the short date reads day.month.year, so the US-style "1/5/90" is refused.
		assertEquals(false, good("date,short", false, "1/5/90", Locale.GERMANY));
	}

	@Test
	void requiredAndEmptyValues() throws Exception {
		assertEquals(false, good(null, true, "", Locale.US));
		assertEquals(true, good(null, false, "", Locale.US));
		// an empty value passes its format: only required catches it
		assertEquals(true, good("integer", false, "", Locale.US));
	}

	@Test
	void illegalFormatsThrow() {
		// An unbalanced regular expression, an unknown format name and an unknown date style each
		// count as illegal.
		assertThrows(IllegalFormatException.class, () -> good("re,[", false, "x", Locale.US));
		assertThrows(IllegalFormatException.class, () -> good("colour", false, "x", Locale.US));
		assertThrows(IllegalFormatException.class, () -> good("date,qq", false, "x", Locale.US));
	}
}
