package com.dravavik.util.html.text;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Allows an application programmer to signal a label tag destined for a text element.
 * <p>
 * See <code>TextUtil</code> for an explanation of how localized text is incorporated into a web page.
 * <p>
 * This class does not provide all that much, and you probably don't need to use it.  But it's
 * here if you need it.
 * <p>
 */
public class Messages
{

	/*
	 * Attribute key.
	 */
	public static String CODE_KEY = "com.dravavik.messageCodes";
	
	/*
	 * Prevent instantiation.
	 */
	private Messages() {}

	/**
	 * Adds the specified message code to the set of all message codes associated with
	 * the specified request.  The message code is eventually used to find text content
	 * for a text element.  See <code>TextUtil</code>.
	 * 
	 * @param code String
	 * @param req ServletRequest
	 * @param res ServletResponse
	 */
	public static void addMsgCode(String code, ServletRequest req, ServletResponse res)
	{
		// The set is stored on the request, so codes last for a single request and are shared with
		// IfMsgTag and MessagesTag under CODE_KEY.
		Set codes = (Set) req.getAttribute(CODE_KEY);
		if (codes == null)
		{
			// The set is created lazily on the first code. A HashSet drops duplicate codes and has
			// no defined iteration order.
			codes = new HashSet();
			req.setAttribute(CODE_KEY, codes);
		}
		codes.add(code);
	}

}
