/*
 * Serialized form of an InowResourceBundle holding only basename, locale text and context;
 * readResolve returns the bundle from getBundle in place of this object, passing the locale text
 * through Util.parseLocale.
 */
package com.dravavik.util.auxil;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class InowResourceBundleSerial implements Serializable {
    private Context context;
    private String base;
    private String locale;

    public InowResourceBundleSerial(String basename, String localeName, Context cxt) {
	base = basename;
	locale = localeName;
	context = cxt;
    }
    private Object readResolve() throws ObjectStreamException
    {
	return(InowResourceBundle.getBundle(base, locale == null ? null : Util.parseLocale(locale), context));
    }
}
