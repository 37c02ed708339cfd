package com.dravavik.conduit.map;

import com.dravavik.util.log.Logger;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

/**
 *	This class is used to determine what color to give to the map.
 */
public class MapColor implements Serializable {
	
	// Never create one of these objects.
	private MapColor() { }
	
	/**
	 * Determine the input color String.  Since we get colors from lots of different places, could either be
	 * named colors (like red or blue), or specific color hashes (like (1,1,1)), we need to figure out exactly
	 * which one was input and convert it to a Color object.
	 *
	 * @param color - String receieved in the product that should indicate a color.
	 * @return The color object that corresponds to the passed in color String.
	 */
	public static Color determineColor(String color) {
		// Null or unrecognised input falls back to blue.
		return determineColor(color, Color.blue);
	}
	
	/**
	 * Determine the input color String.  Since we get colors from lots of different places, could either be
	 * named colors (like red or blue), or specific color hashes (like (1,1,1)), we need to figure out exactly
	 * which one was input and convert it to a Color object.
	 *
	 * @param color - String receieved in the product that should indicate a color.
	 * @param defColor - The color to return if the input couldn't be translated.
	 * @return The color object that corresponds to the passed in color String.
	 */
	public static Color determineColor(String color, Color defColor) {
		// Named colours are matched case-insensitively; anything else must start with "(" and
		// contain a comma to be parsed as numbers.
		Logger log = new Logger(MapColor.class);
		log.debug("Trying to determine color for " + color);
		if (color == null) {
			return defColor;
		} else if (color.equalsIgnoreCase("AntiqueWhite")) {
			return new Color(250,235,215);
		} else if (color.equalsIgnoreCase("red")) {
			return new Color(255,0,0);
		} if (color.equalsIgnoreCase("green")) {
			return new Color(0,255,0);
		} if (color.equalsIgnoreCase("blue")) {
			return new Color(0,0,255);
		} else if (color.equalsIgnoreCase("yellow")) {
			return new Color(255,255,0);
		} else if (color.startsWith("(") && color.indexOf(",") > 0) {
			// The number of values decides the Color constructor: 3 gives RGB, 4 gives RGBA, 1
			// gives a packed RGB int. Other counts return the default. A value outside 0..255
			// makes the Color constructor throw.
			ArrayList colorList = breakIt(color);
			if (colorList.size() == 3) {
				int r = ((Integer)colorList.get(0)).intValue();
				int g = ((Integer)colorList.get(1)).intValue();
				int b = ((Integer)colorList.get(2)).intValue();
				log.debug("Got colors of r:"+r+",g:"+g+",b:"+b);
				return new Color(r,g,b);
			} else if (colorList.size() == 4) {
				int r = ((Integer)colorList.get(0)).intValue();
				int g = ((Integer)colorList.get(1)).intValue();
				int b = ((Integer)colorList.get(2)).intValue();
				int alpha = ((Integer)colorList.get(3)).intValue();
				log.debug("Got colors of r:"+r+",g:"+g+",b:"+b+", alpha:"+alpha);
				return new Color(r,g,b,alpha);
			} else if (colorList.size() == 1) {
				int rgb = ((Integer)colorList.get(0)).intValue();
				log.debug("Got color of rgb:"+rgb);
				return new Color(rgb);
			} else if (colorList.size() == 2) {
				int rgb = ((Integer)colorList.get(0)).intValue();
				boolean hasalpha = ((Integer)colorList.get(1)).intValue() != 0;
				log.debug("Got color of rgb:"+rgb+" , alpha?"+hasalpha);
				return new Color(rgb, hasalpha);
			}
		}
		return defColor;
	}
	
	/**
	 * Splits a string like "(1,2,3)" into a list of Integer values.
	 */
	private static ArrayList breakIt(String str) {
		// Peels one integer per pass off the front of the string. For "(1, 2, 3)" the first pass
		// strips the parentheses and takes 1, later passes take 2 and then 3. A non-numeric part
		// throws NumberFormatException.
		Logger log = new Logger(MapColor.class);
		log.debug("Breaking " + str);
		ArrayList list = new ArrayList();
		while (str != null) {
			if (!str.startsWith("(")) {
				if (str.indexOf(",") > -1) {
					Integer nextInt = Integer.valueOf(str.substring(0,str.indexOf(",")).trim());
                                        list.add(nextInt);
					log.debug("Next int = " + nextInt);
					str = str.substring(str.indexOf(",")+1,str.length());
				} else {
					Integer nextInt = Integer.valueOf(str.substring(0,str.length()).trim());
                                        list.add(nextInt);
					log.debug("Next int = " + nextInt);
					str = null;
				}
			} else {
				// Drops the first and last characters, which assumes the string ends with ")".
				str = str.substring(1,str.length()-1);
				Integer nextInt = Integer.valueOf(str.substring(0,str.indexOf(",")).trim());
				log.debug("Next int = " + nextInt);
                                list.add(nextInt);
				str = str.substring(str.indexOf(",")+1,str.length());
			}
		}
		return list;
	}
}
