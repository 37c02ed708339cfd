/*
 * Starts one GeocodeServer on a free port with key "k1" and the stub address file for the whole
 * class, points a Geocoder at it, and stops it after all tests. The tests geocode from free text,
 * from address parts and from a PostalAddress. They check the quality number each candidate gets
 * from its entity type, empty results for blank input and HTTP 403 for a wrong key. They also
 * check Quality's fallbacks and formatAddress's layout. The counts, coordinates and qualities
 * expected come from the stub data file.
 */
package com.solvavan.geocode;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.standin.GeocodeServer;
import com.dravavik.util.user.PostalAddress;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Geocoder against the geocoding stand-in, Quality levels, formatAddress.
 */
class GeocoderTest {

	private static GeocodeServer server;
	private static Geocoder geocoder;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the server choose a free port, which getBaseUrl then reports.
		server = new GeocodeServer(0, "k1", "stubs/com/dravavik/standin/geocode-addresses.txt");
		geocoder = new Geocoder(server.getBaseUrl(), "k1", null);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void geocodeWithQualities() throws Exception {
		GeoResults r = geocoder.geocode("100 Main St, Springfield, IL 62701");
		assertEquals(3, r.getResultsTotal());
		Candidate best = r.getCandidates()[0];
		assertEquals("ADDRESS_CENTROID", best.getEntityType());
		assertEquals(2, best.getQuality());
		assertEquals(39.8017, best.getLatitude(), 1e-6);
		assertEquals(8, r.getCandidates()[2].getQuality());

		r = geocoder.geocode("100 Main St", "Burlington", "VT", "05401", "US");
		assertEquals(-73.2121, r.getCandidates()[0].getLongitude(), 1e-6);

		PostalAddress a = new PostalAddress("100 Main St", "Burlington", "VT", "US", "05401");
		a.setFullAddress("Lincoln Home, Springfield IL");
		// With a full address set, geocoding uses that text instead of the separate fields, as
		// formatAddress shows below, and here the top candidate's quality is 0.
		assertEquals(0, geocoder.geocode(a).getCandidates()[0].getQuality());

		// A blank query still gets a reply, with no candidates.
		assertEquals(0, geocoder.geocode(" ").getCandidates().length);
		try {
			new Geocoder(server.getBaseUrl(), "wrong", null).geocode("62701");
			fail("a wrong key must end in an exception");
		} catch (HttpResponseException e) {
			assertEquals(403, e.getStatusCode());
		}
	}

	@Test
	void qualityDefaults() {
		Quality q = new Quality(null);
		assertEquals(0, q.getQuality("poi"));
		// An entity type missing from the table, or null, gets DEFAULT_GEOCODE_QUALITY.
		assertEquals(Quality.DEFAULT_GEOCODE_QUALITY, q.getQuality("SOMEWHERE"));
		assertEquals(Quality.DEFAULT_GEOCODE_QUALITY, q.getQuality(null));
	}

	@Test
	void formatAddress() {
		PostalAddress a = new PostalAddress("250 Oak Ave", "Springfield", "IL", "US", "62704");
		// The fields are joined with spaces, and the expected string fixes the exact spacing.
		assertEquals("250 Oak Ave   Springfield IL 62704  US", Geocoder.formatAddress(a));
		a.setFullAddress("62704");
		// A full address, once set, is returned as it stands in place of the fields.
		assertEquals("62704", Geocoder.formatAddress(a));
		// A null address gives an empty string, not an exception.
		assertEquals("", Geocoder.formatAddress(null));
	}
}
