/*
 * Cache key for InowResourceBundle: two keys match when basename, client, tool and locale are all
 * equal, with a null locale matching only another null locale.
 */
package com.dravavik.util.auxil;

import java.util.Locale;

class Key {
    private String basename;
    private String client;
    private String tool;
    private Locale locale;
    //note: anything not a string requires serialization code!!

    public Key(String basename, Locale locale, String client, String tool) {
	this.basename = basename;
	this.locale = locale;
	this.client = client;
	this.tool = tool;
    }
    public String getBasename() {
	return(basename);
    }
    public Locale getLocale() {
	return(locale);
    }
    public String getClientName() {
        return(client);
    }
    public String getToolName() {
        return(tool);
    }

    /**
     * Basename, client and tool must be non-null here, or the comparison throws.
     */
    public boolean equals(Object ob) {
	if ((ob instanceof Key) != true) return(false);
	Key k = (Key)ob;
	if (this.locale == null) {
	    return (this.basename.equals(k.basename)
		&& this.client.equals(k.client)
		&& this.tool.equals(k.tool)
		&& k.locale == null);
	}
	return (this.basename.equals(k.basename)
		&& this.client.equals(k.client)
		&& this.tool.equals(k.tool)
		&& this.locale.equals(k.locale));
    }
    /**
     * Sums the field hashes, leaving out a null locale, so equal keys always hash alike.
     */
    public int hashCode() {
	if (locale != null) {
	    return (basename.hashCode() + client.hashCode() + tool.hashCode() + locale.hashCode());
	} else {
	    return (basename.hashCode() + client.hashCode() + tool.hashCode());
	}
    }
}
