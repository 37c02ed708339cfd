package com.dravavik.conduit.map;

/**
 *	Marker interface that indicates something is a valid MapLocation that can be
 *	processed by the map server.  You are encouraged to use the implicit classes
 *	MapPixel and MapCoordinate.
 *
 * @see MapPixel
 * @see MapCoordinate
 * @see MapMarker
 */
public interface MapLocation {}
