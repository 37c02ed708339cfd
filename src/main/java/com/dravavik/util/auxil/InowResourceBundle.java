/*
 * Loads key/value text for a basename, locale, client and tool from a database table and caches
 * each loaded bundle in a static map for a few hours. getBundle builds a Key, reuses or rebuilds
 * the cached bundle, then links it to the bundle for the next broader locale, recursing until a
 * bundle with no locale is reached, so lookups fall back from variant to country to language to
 * the locale-less rows. reloadBundle drops the same chain from the cache so the next getBundle
 * reads fresh rows. When serialized, a bundle is written as an InowResourceBundleSerial that
 * fetches it again through getBundle on read.
 */
package com.dravavik.util.auxil;

import com.dravavik.util.sql.InowDBUtil;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
   Replaces the standard ResourceBundle.  Bundles are loaded
   by calling
<pre>
	    java.util.ResourceBundle rb = InowResourceBundle.getBundle("basename", ctx);
</pre>
   see Context
*/
public class InowResourceBundle extends java.util.ResourceBundle implements Serializable {
    private Hashtable objects = new Hashtable();
    private Date createTime;
    private com.dravavik.util.auxil.Key key;
    private Context context;

    /**
     * Hours a cached bundle stays valid; isTimeoutExpired compares createTime plus this many hours
     * to now.
     */
    private static int TIMEOUT = 4; //hours

    /**
     * Only the basename, locale text and context are written; the rows are read from the database
     * again on deserialization.
     */
    private Object writeReplace() throws ObjectStreamException {
	return new InowResourceBundleSerial(key.getBasename(), key.getLocale() == null ? null : key.getLocale().toString(), context);
    }
    /**
       Returns the bundle that maps every key to itself.
    */
    public static ResourceBundle getKeyBundle()
    {
	return(InowKeyResourceBundle.getInstance());
    }

    /**
       Returns named bundle for the locale of the context.
    */
    public static ResourceBundle getBundle(String basename, Context cxt)
	throws MissingResourceException
    {
	return(InowResourceBundle.getBundle(basename, cxt.getLocale(), cxt));
    }
    /**
       Returns named bundle, providing fall-over to a broader locale.
    */
    public static ResourceBundle getBundle(String basename,
					   Locale locale,
					   Context cxt)
	throws MissingResourceException
    {
	com.dravavik.util.auxil.Key key = new com.dravavik.util.auxil.Key(basename, locale, cxt.getClientName(), cxt.getToolName());
	InowResourceBundle rb = (InowResourceBundle)bundles.get(key);
	// A bundle older than TIMEOUT hours is rebuilt, and the new one replaces it in the map.
	if (rb == null || rb.isTimeoutExpired() == true)
	{
	    rb = new InowResourceBundle(key, cxt);
	    bundles.put(key, rb);
	}
	// The parent is reset on every call, even for a cached bundle. Example: en_US_WIN chains to
	// en_US, then en, then the bundle with a null locale, where the recursion stops.
	if (locale != null)
	{
	    Locale parentLocale = findParentLocale(locale);
	    rb.setParent(InowResourceBundle.getBundle(basename, parentLocale, cxt));
	}
	return(rb);
    }

    private InowResourceBundle(com.dravavik.util.auxil.Key key, Context cxt)
	throws MissingResourceException
    {
	this.key = key;
	this.context = cxt;
	String query = constructQuery(key);
	Connection conn = null;
	try {
	    conn = InowDBUtil.getConnection(cxt);
	    PreparedStatement stmt = conn.prepareStatement(query);
	    stmt.setMaxRows(2500);
	    // bind values in the order of the placeholders built by constructQuery
	    int param = 1;
	    stmt.setString(param++, key.getClientName());
	    stmt.setString(param++, key.getToolName());
	    Locale locale = key.getLocale();
	    if (locale != null)
	    {
		// Country, language and variant each get a placeholder only when non-empty, matching
		// constructQuery; the country is bound as its three-letter code, so Locale("en","US")
		// binds "USA" then "en".
		if(!locale.getCountry().equals(""))
		{
		    stmt.setString(param++, locale.getISO3Country());
		}
		if(!locale.getLanguage().equals(""))
		{
		    stmt.setString(param++, locale.getLanguage());
		}
		if(!locale.getVariant().equals(""))
		{
		    stmt.setString(param++, locale.getVariant());
		}
	    }
	    ResultSet results = stmt.executeQuery();
	    while(results.next())
	    {
		// Rows with a null VALUE are skipped, so those keys fall through to the parent bundle.
		String value = results.getString("VALUE");
		if (value != null)
		{
		    objects.put(results.getString("KEY"), value);
		}
	    }
	} 
	catch (java.sql.SQLException se) {
	    // Any SQL failure is reported as a missing bundle named basename:client/tool.
	    throw new MissingResourceException(se.toString(),
					   key.getBasename() + ":" +
					   key.getClientName() + "/" +
					   key.getToolName(), "");
	} 
	finally {
	    try {conn.close();} catch (Exception exp) {}
	}
	// createTime is set only after a successful load; it drives both expiry and equals/hashCode.
	createTime = new Date();
    }

    private static String constructQuery(com.dravavik.util.auxil.Key key) {
	Locale locale = key.getLocale();
	// Empty locale parts are matched with IS NULL, so a null locale selects only rows whose three
	// locale columns are all null.
	String country = "IS NULL";
	String language = "IS NULL";
	String variant = "IS NULL";
	if (locale != null)
	{
	    locale.getISO3Country();
	    if(!locale.getCountry().equals(""))
	    {
		country = "= ?";
	    }
	    if(!locale.getLanguage().equals(""))
	    {
		language = "= ?";
	    }
	    if(!locale.getVariant().equals(""))
	    {
		variant = "= ?";
	    }
	}
	String query = "select KEY, VALUE from " +
	    key.getBasename() + " " +
	    "where CLIENT = ? " +
	    "AND TOOL = ? " +
	    "AND COUNTRY " + country + " " +
	    "AND LANGUAGE " + language + " " +
	    "AND VARIANT " + variant;
	return(query);
    }

    /**
     * Expired once createTime plus TIMEOUT hours is not after now: created at 09:00, it is valid
     * at 12:59 and expired from 13:00.
     */
    private boolean isTimeoutExpired()
    {
	Calendar rightNow = Calendar.getInstance();
	Calendar createTime = Calendar.getInstance();
	createTime.setTime(this.createTime);
	createTime.add(Calendar.HOUR, TIMEOUT);
	if (createTime.after(rightNow) == true) {
	    return(false);
	} else {
	    return(true);
	}
    }

    public static void reloadBundle(String basename,
				 Context cxt)
    {
	reloadBundle(basename, cxt, cxt.getLocale());
    }
    /**
     * Removes the entry for this locale and, recursively, for each broader locale down to the
     * null-locale entry; other clients, tools and basenames stay cached.
     */
    public static void reloadBundle(String basename,
				 Context cxt,
				 Locale lcl)
    {
	com.dravavik.util.auxil.Key k = new com.dravavik.util.auxil.Key(basename, lcl, cxt.getClientName(), cxt.getToolName());
	bundles.remove(k);
	if(lcl != null)
	{
	    Locale parentl = findParentLocale(lcl);
	    reloadBundle(basename, cxt, parentl);
	}
    }

    public Enumeration getKeys()
    {
        return objects.keys();
    }
    protected Object handleGetObject(String key) {
        return objects.get(key);
    }
    /**
     * Broader locale: with a variant, drop it (null if language and country are both empty); with
     * language and country, keep only the language; otherwise null, which ends the chain.
     */
    private static Locale findParentLocale(Locale l) {
	//test for variant first
	String country = l.getCountry();
	String language = l.getLanguage();
	String variant = l.getVariant();
	if (variant.equals("") != true)
	{
	    if (language.equals("") && country.equals("")) {
		return(null);
	    }
	    return(new Locale(language, country));
	}
	if (language.equals("") != true && country.equals("") != true) {
	    return(new Locale(language, ""));
	}
	return(null);
    }

    /**
     * Two bundles are equal only when created at the same instant for the same Key with the same
     * rows.
     */
    public boolean equals(Object ob) {
	if ((ob instanceof InowResourceBundle) != true) return(false);
	InowResourceBundle rb = (InowResourceBundle)ob;
	return(this.createTime.equals(rb.createTime) 
		&& this.key.equals(rb.key) 
		&& this.objects.equals(rb.objects));
    }

    public int hashCode() {
	return(createTime.hashCode() + key.hashCode() + objects.hashCode());
    }

    /**
     * Shared cache keyed by Key; the synchronized wrapper keeps single get, put and remove calls
     * from corrupting the map.
     */
    private static final Map bundles = Collections.synchronizedMap(new HashMap());
}
