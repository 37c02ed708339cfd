package com.solvavan.geocode;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

/**
 * Quality determines the level of accuracy to return geocoded results.<br/>
 * <br/> 
 * Levels of quality range from 0 to N where 0 indicates the highest possible level of
 * quality and N is the lowest level or exclusively administrative.<br/> 
 * <br/>
 * This class is configured using a properties file provided to the constructor. Quality 
 * levels are defined by mapping entity types to a quality level.<br/> 
 */
public class Quality {

	public static final String DEFAULT_QUALITY_PROPERTIES = "quality.properties";
	
	/**
	 * Returned for a null entity type or one missing from the file; it ranks below any level the
	 * file defines, since lower numbers mean better quality.
	 */
	public static final int DEFAULT_GEOCODE_QUALITY = 99;
    
	private PropertiesConfiguration config;
    
    /**
     * Constructor that initializes uses a properties file of key-value paired entries of entity
     * types and quality levels.<br/>
     * <br/>
     * For example:<br/>
     * <code>
     * POI=0<br/>
     * ADDRESS_CENTROID=2<br/>
     * TELEPHONE_EXCHANGE_CENTROID=6<br/>
     * POSTAL_CODE_CENTROID=8<br/>
     * </code>
     * <br/>
     * If no file is given, the default properties file is used.
     * 
     * @param file The path to use to retrieve geocode quality levels for entity types
     */
    public Quality(String file) {
      try {
    	  // A null or blank path falls back to quality.properties, resolved the way
    	  // PropertiesConfiguration locates files.
    	  if (file == null || file.trim().isEmpty()) {
    		  this.config = new PropertiesConfiguration(Quality.DEFAULT_QUALITY_PROPERTIES);
    	  } else {
    		  this.config = new PropertiesConfiguration(file);
    	  }
        } catch (ConfigurationException ce) {
            // A missing or unreadable file stops construction, so a Geocoder cannot be created
            // without quality levels.
            throw new IllegalStateException("Unable to load properties file.", ce);
        }
        // The file is reloaded when it changes on disk, so edits to the levels apply without a
        // restart.
        this.config.setReloadingStrategy(new FileChangedReloadingStrategy());
    }
    
    /**
     * Determines the quality level for a given entity type.
     * 
     * @param entityType The entity type to lookup for the quality level
     * @return the quality level for the entity type or the default quality level
     * if not found.
     */
    public int getQuality(String entityType) {
    	if (entityType == null) {
    		return Quality.DEFAULT_GEOCODE_QUALITY;
    	} else {
    		// Keys are matched in upper case, so "poi" finds POI=0; a value that is not a number
    		// raises a conversion error instead of returning the default.
    		return this.config.getInt(entityType.toUpperCase(), Quality.DEFAULT_GEOCODE_QUALITY);
    	}
    }
}
