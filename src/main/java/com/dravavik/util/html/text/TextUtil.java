package com.dravavik.util.html.text;

import com.dravavik.util.http.HttpConstants;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Provides utility methods to support localized text.
 * <p>
 * Text is typically displayed by a JSP page via a <code>TextTag</code> element, for example:
 * <pre>    &lt;x:text key="help.account.info"/&gt;</pre>
 * The key attribute of this element specifies an identifer for a specific text message.
 * <p>
 * At request time the message is looked up in a java.util.ResourceBundle, loaded with the
 * context class loader.  A resource bundle can be thought of as a map, with String keys and
 * String values.  If no bundle name is given, the default bundle "com.dravavik.Text" is used.
 * <p>
 * The locale is taken from the "com.dravavik.locale" session attribute; if it is absent or
 * cannot be read, Locale.US is used.
 */
public class TextUtil 
	implements HttpConstants
{

	private static final String DEFAULT_BUNDLE = "com.dravavik.Text";

	private TextUtil() { }
	
	/**
	 * Returns the localized text value of the specified text key.
	 * The key is matched against the default bundle.
	 * 
	 * @param key String key
	 * @param locale Locale locale
	 */
	public static String getText(String key, Locale locale)
	{
		return getText(key, locale, null);
	}

	/**
	 * Returns the localized text value of the specified text key.
	 * 
	 * @param key String key
	 * @param locale Locale locale
	 * @param bundle String name of the bundle to match key against
	 */
	public static String getText(String key, Locale locale, String bundle)
		throws MissingResourceException
	{
		if (bundle == null)
		{
			bundle = DEFAULT_BUNDLE;
		}

		// Runs as a privileged action so reading the context class loader works under a security
		// manager; bundles are then looked up through the web application's loader.
		final ClassLoader ccl = (ClassLoader) AccessController.doPrivileged(
			new PrivilegedAction() { public Object run()
				{ return Thread.currentThread().getContextClassLoader(); }});

		// Throws MissingResourceException if the bundle or the key cannot be found; callers must
		// catch it.
		ResourceBundle rb = ResourceBundle.getBundle(bundle, locale, ccl);
		return rb.getString(key);
	}

	/**
	 * Returns the localized text value of the specified text key, using the
	 * default bundle and the locale of the specified request.
	 * 
	 * @param key String key
	 * @param req HttpServletRequest
	 */
	public static String getText(String key, ServletRequest req)
	{
		return getText(key, getLocale(req));
	}

	/**
	 * 
	 * @param key String key
	 * @param req HttpServletRequest
	 * @param bundle String name of the bundle to match key against
	 */
	public static String getText(String key, ServletRequest req, String bundle)
	{
		return getText(key, getLocale(req), bundle);
	}

	public static Locale getLocale(ServletRequest req)
	{
		Locale locale = null;
		try
		{
			// getSession() creates a session if none exists.
			HttpSession session = ((HttpServletRequest) req).getSession();
			locale = (Locale) session.getAttribute("com.dravavik.locale");
			if (locale == null)
			{
				locale = Locale.US;
			}
		}
		catch (Exception e)
		{
			locale = Locale.US;
		}
		return locale;
	}

}
