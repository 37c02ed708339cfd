/*
 * Checks conduit map and route value objects with plain in-memory calls: a map specification
 * converting between latitude/longitude and pixels both ways, colour parsing from names and from
 * tuples with an optional alpha or a packed integer, and a route whose bounding box grows with
 * each segment's points. No server or shared state is involved, so the three tests do not depend
 * on each other.
 */
package com.dravavik.conduit;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.conduit.map.MapColor;
import com.dravavik.conduit.map.MapCoordinate;
import com.dravavik.conduit.map.MapPixel;
import com.dravavik.conduit.map.MapSpecification;
import com.dravavik.conduit.route.RoutePreferences;
import com.dravavik.conduit.route.RouteResult;
import com.dravavik.conduit.route.RouteSegment;
import com.dravavik.util.auxil.Box;
import com.dravavik.util.auxil.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.auxil.Time;

import java.awt.Color;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * conduit request and result objects.
 */
class ConduitTest {

	@Test
	void mapPixelsAndCoordinates() {
		MapSpecification spec = new MapSpecification(new Box(40, -100, 30, -110));
		MapPixel px = spec.convertLLToPixel(new MapCoordinate(35, -105));
		// The box's midpoint (35, -105) lands at pixel (200, 150), and pixel (0, 0) maps back to
		// the corner at latitude 40, longitude -110.
		assertEquals(new MapPixel(200, 150), px);
		assertEquals(new MapCoordinate(35, -105), spec.convertPixelToLL(px));
		assertEquals(new MapCoordinate(40, -110), spec.convertPixelToLL(new MapPixel(0, 0)));
	}

	@Test
	void colors() {
		assertEquals(Color.RED, MapColor.determineColor("Red"));
		assertEquals(new Color(1, 2, 3), MapColor.determineColor("(1, 2, 3)"));
		assertEquals(4, MapColor.determineColor("(1,2,3,4)").getAlpha());
		// 1122867 is 0x112233 in decimal; new Color(..., true) takes alpha from the top byte,
		// which is zero here.
		assertEquals(new Color(0x112233, true), MapColor.determineColor("(1122867,1)"));
		assertEquals(Color.GREEN, MapColor.determineColor("mauve", Color.GREEN));
	}

	@Test
	void routeDefaultsAndBox() throws Exception {
		assertEquals(Locale.US, new RoutePreferences().getLocale());
		RouteResult route = new RouteResult(new Distance(3, Distance.MI), new Time(10, Time.MINUTES), Locale.US);
		RouteSegment one = new RouteSegment("Main St", "go south", new Distance(1, Distance.MI), new Time(4, Time.MINUTES));
		one.addPoint(new Coordinate(39.8, -89.6));
		RouteSegment two = new RouteSegment("Oak Ave", "turn right", new Distance(2, Distance.MI), new Time(6, Time.MINUTES));
		two.addPoint(new Coordinate(39.7, -89.7));
		route.addSegment(one);
		route.addSegment(two);
		assertEquals(2, route.getNumSegments());
		// The expected box lists the largest latitude and longitude first, then the smallest: 39.8
		// and -89.6, then 39.7 and -89.7.
		assertEquals(new Box(39.8, -89.6, 39.7, -89.7), route.getBoundingBox());
	}
}
