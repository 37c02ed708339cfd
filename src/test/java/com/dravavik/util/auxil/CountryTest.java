/*
 * Checks the lookup tables for countries, US states and Canadian provinces: case-insensitive
 * matching on names and abbreviations, a numeric code string, and the exact spellings of
 * multi-word names. Unknown countries give an empty Country, while unknown states give null.
 */
package com.dravavik.util.auxil;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Country and USState lookups.
 */
class CountryTest {

	@Test
	void countryLookups() {
		assertEquals("USA", Country.getInstance("UNITED STATES").getAbbrev());
		assertEquals("UNITED STATES", Country.getInstance("us").getName());
		assertEquals("CAN", Country.getInstance("can").getAbbrev());
		assertEquals("FRANCE", Country.getInstance("250").getName());
		assertEquals("USA", Country.getInstanceByCode("3").getAbbrev());
		assertEquals("DE", Country.getInstance("gErMaNy").getAbbrev2());
		// Country does not return null for a miss; isEmpty and an empty name mark it instead.
		Country none = Country.getInstance("Atlantis");
		assertTrue(Country.isEmpty(none));
		assertEquals("", none.getName());
	}

	@Test
	void stateLookups() {
		assertSame(USState.TEXAS, USState.getByName("tExAs"));
		assertSame(USState.TEXAS, USState.getByAbbr("tx"));
		assertEquals("Tennessee", USState.getByAbbr("TN").getName());
		assertNull(USState.getByName("Atlantis"));
		assertNull(USState.getByAbbr("ZZ"));
	}

	@Test
	void namesAsSpelt() {
		assertEquals("AS", USState.getByName("American Samoa").getAbbreviation());
		assertEquals("PE", CANProvince.getByName("Prince Edward Island").getAbbreviation());
		assertEquals("BELGIUM", Country.getInstance("BEL").getName());
		// The full name, with its comma and qualifier, matches as written.
		assertEquals("FSM", Country.getInstance("Micronesia, Federated States of").getAbbrev());
		assertEquals("MAC", Country.getInstance("Macao SAR").getAbbrev());
	}
}
