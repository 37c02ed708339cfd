package com.dravavik.util.auxil;

import java.io.Serializable;

public class Coordinate implements Serializable
{
	/**
	 * All distance results use this radius and are returned in miles.
	 */
	public static final double R = 3956.5; // The radius of the earth in miles
	private double latitude;
	private double longitude;
	private double altitude;

	/**
	 * @param lat The latitude in degrees
	 * @param lon The longitude in degrees
	 */
	public Coordinate(double lat, double lon)
	{
		latitude = lat;
		longitude = lon;
		altitude = 0;
	}

	/**
	 * @param lat The latitude in degrees
	 * @param lon The longitude in degrees
	 * @param alt The altitude
	 */
	public Coordinate(double lat, double lon, double alt)
	{
		latitude = lat;
		longitude = lon;
		altitude = alt;
	}
	public double getLat()
	{
		return latitude;
	}

	public double getLon()
	{
		return longitude;
	}

	public double getAlt()
	{
		return altitude;
	}

	/**
	 * Returns the point midway between two coordinates.
	 */
	public static Coordinate average(Coordinate c1, Coordinate c2)
	{
		return new Coordinate(0.5 * (c1.latitude + c2.latitude),
				      0.5 * (c1.longitude + c2.longitude),
				      0.5 * (c1.altitude + c2.altitude));
	}

	public Distance distance(Coordinate c2)
	{
		return distance(this,c2);
	}

	/**
	   Returns the distance between two points on a sphere.  The
	   latitudes and longitudes are in degrees; the altitude is
	   ignored.
	   Uses the law of cosines:
	   cos(c) = (cos(a) * cos(b)) + (sin(a) * sin(b) * cos(C))
	*/
	public static Distance distance(Coordinate c1, Coordinate c2)
	{
		double lat1 = Math.toRadians(c1.getLat());
		double lat2 = Math.toRadians(c2.getLat());
		double lon1 = Math.toRadians(c1.getLon());
		double lon2 = Math.toRadians(c2.getLon());

		return distance(lat1, lon1, lat2, lon2);
	}

	/**
	   Returns the distance between two points on a sphere.  The
	   latitudes and longitudes are in radians.
	   Uses the law of cosines:
	   cos(c) = (cos(a) * cos(b)) + (sin(a) * sin(b) * cos(C))
	*/
	private static Distance distance(double lat1, double lon1, double lat2, double lon2)
	{
		// Rounding can push the cosine slightly above 1, where acos returns NaN; capping at 1
		// gives 0 for identical points.
		double a = Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon1 - lon2));
		return new Distance(R * Math.acos(a), Distance.MI);
	}

	/**
	 * Find the distance (i.e., Distance units) between a latitude of a point and the equator
	 * on the surface of the earth.
	 */
	public static Distance latitudeDistance(double lat)
	{
		// Arc length R*theta; for example, 1 degree gives about 69.05 miles.
		return new Distance(R * Math.toRadians(lat),Distance.MI);
	}

	/**
	 * Find the distance (i.e., Distance units) between two longitudes at the same latitude
	 * on the surface of the earth.
	 */
	public static Distance longitudeDistance(double lon, double lat)
	{
		// A degree of longitude shrinks by cos(lat); at 60 degrees it is half the equatorial
		// length.
		return new Distance(R * Math.cos(Math.toRadians(lat)) * Math.toRadians(lon),Distance.MI);
	}

	/**
	 * Find the latitude (i.e., number of degrees) between two points that are a given Distance from one another
	 * on the surface of the earth.
	 */
	public static double distanceLatitude(Distance dist)
	{
		return Math.toDegrees(dist.convert(Distance.MI)/R);
	}

	/**
	 * Find the longitude (i.e., number of degrees) between two points that are a given Distance from one another
	 * on the surface of the earth, at the same latitude.
	 */
	public static double distanceLongitude(Distance dist, double lat)
	{
		// Dividing by cos(lat) makes this infinite at the poles.
		return Math.toDegrees(dist.convert(Distance.MI)/(R * Math.cos(Math.toRadians(lat))));
	}

	public boolean equals(Object ob)
	{
		if (!(ob instanceof Coordinate)) {
			return false;
		}
		Coordinate c = (Coordinate) ob;

		return (latitude == c.latitude) &&
		       (longitude == c.longitude) &&
		       (altitude == c.altitude);
	}

	public int hashCode()
	{
		// Fractional differences below the multiplier's scale truncate to equal hashes, which
		// equals does not require to differ.
		return (int)(latitude*19875.091875) +
		       (int)(longitude*37985.108751) -
		       (int)(altitude*676134.520108912);
	}


	public String toString()
	{
		// A zero altitude is left out, so lat/lon and lat/lon/0 print the same.
		if(altitude == 0) {
			return new StringBuffer().append(latitude).append("/").append(longitude).toString();
		} else {
			return new StringBuffer().append(latitude).append("/").append(longitude).append("/").append(altitude).toString();
		}

	}
}
