package com.dravavik.util.html.text.tag;

import com.dravavik.util.html.text.Messages;
import com.dravavik.util.html.text.TextUtil;
import com.dravavik.util.log.Logger;

import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Includes its body depending on the message codes collected for the current request
 * (see <code>Messages</code>).
 * <p>
 * The code attribute is either a comma-separated list of message codes, or [ANY] to
 * match any message code with non-trivial text.  The negate attribute inverts the result.
 * <p>
 */
public class IfMsgTag
	extends TagSupport
{
	private static final Logger log = new Logger("IfMsgTag");

	private static final String SPECIAL_ANY = "[ANY]";

	private String code = null;
 	private boolean negate = false;

	public int doStartTag() throws JspException
	{
		// XOR with negate flips the result, so negate="true" includes the body when no code
		// matches, including when no codes were collected.
		return (shouldInclude() ^ negate)
			? EVAL_BODY_INCLUDE
			: SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		reset();
		return EVAL_PAGE;
	}

	private void reset()
	{
		code = null;
		negate = false;
	}

	/**
	 * Attempts to retrieve the set of message codes accumulated for the request on this
	 * page.  If there are no message codes to retrieve, then the body of this tag will
	 * not be included.
	 * <p>
	 * Note that this method also catch cases where the code SPECIAL_ANY is passed
	 * to the tag.
	 * <p>
	 * If the code attribute does not appear in the request's list of codes, this condition
	 * evaluates to false.
	 * 
	 * @return true if a matching message is present in the request, false otherwise
	 */
	private boolean shouldInclude()
		throws JspException
	{
		ServletRequest request = pageContext.getRequest();
		Set msgs = (Set) request.getAttribute(Messages.CODE_KEY);
		if (msgs == null)
		{
			return false;
		}
		// [ANY] is true only if at least one collected code resolves to text longer than one
		// character; codes with no resource are skipped.
		if (SPECIAL_ANY.equals(code))
		{
			Iterator i = msgs.iterator();
			while (i.hasNext())
			{
				try
				{
					String text = TextUtil.getText((String) i.next(), request);
					// The assumption here is that any non-trivial sequences will be texts
					// that are at least two characters long.
					if (text != null && text.length() > 1) return true;
				}
				catch (MissingResourceException e)
				{
				}
			}
			return false;
		}
		else
		{
			// Each entry is trimmed, so "a, b" looks up "b". A null code causes a
			// NullPointerException here.
			String codes[] = code.split(",");
			for (int i = 0; i < codes.length; i++)
			{
				if (msgs.contains(codes[i].trim())) return true;
			}
			return false;
		}
	}

	/**
	 * @param x comma-separated list of message codes, or [ANY]
	 */
	public void setCode(String x)
	{
		this.code = x;
	}

	/**
	 * @param x "true" to negate logic
	 */
	public void setNegate(String x)
	{
		this.negate = "true".equals(x);
	}

}
