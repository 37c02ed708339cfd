/*
 * Writes a City data file, built from a text file, to the fixed directory the service reads, then
 * checks that addresses inside its ranges resolve to a postal address and coordinate and addresses
 * outside them give null.
 */
package com.dravavik.util.geoip;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.standin.GeoLiteCityWriter;
import com.dravavik.util.user.PostalAddress;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * IP address to GeoLocation from the made-up City data file at the path the code names.
 */
class GeoIPServiceTest {

	@Test
	void locationInsideAndOutsideRanges() throws Exception {
		// mkdirs needs write access to /opt/webapps; the written file is left in place after the
		// test.
		new File("/opt/webapps/ipgeodata").mkdirs();
		GeoLiteCityWriter.write("stubs/com/dravavik/standin/GeoLiteCity.txt",
				"/opt/webapps/ipgeodata/GeoLiteCity.dat");

		GeoLocation loc = GeoIPService.findGeoLocation("10.2.4.200");
		PostalAddress a = loc.getPostalAddress();
		assertEquals("Springfield", a.getCity());
		assertEquals("IL", a.getStateProv());
		assertEquals("US", a.getCountry());
		assertEquals("62701", a.getPostalCode());
		assertEquals(39.8017, loc.getCoordinate().getLat(), 1e-4);
		assertEquals(-89.6437, loc.getCoordinate().getLon(), 1e-4);
		assertEquals("Toronto", GeoIPService.findGeoLocation("172.31.255.255").getPostalAddress().getCity());
		assertNull(GeoIPService.findGeoLocation("10.2.5.1"));
		assertNull(GeoIPService.findGeoLocation("8.8.8.8"));
	}
}
