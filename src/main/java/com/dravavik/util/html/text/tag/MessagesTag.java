package com.dravavik.util.html.text.tag;

import com.dravavik.util.html.text.Messages;
import com.dravavik.util.html.text.TextUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Prints out all localized collected messages for a particular request.
 * <p>
 * The messages will be printed out as a single string of text, delimited
 * by a period.
 * <p>
 */
public class MessagesTag
	extends TagSupport
{
	public int doStartTag() throws JspException
	{
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		ServletRequest request = pageContext.getRequest();
		Set msgs = (Set) request.getAttribute(Messages.CODE_KEY);
		if (msgs != null)
		{
			JspWriter out = pageContext.getOut();
			try
			{
				Iterator i = msgs.iterator();
				boolean first = true;
				while (i.hasNext())
				{
					// A code with no resource throws MissingResourceException; that message
					// is skipped.
					String text;
					try
					{
						text = TextUtil.getText((String) i.next(), request);
					}
					catch (MissingResourceException mre)
					{
						continue;
					}
					// The separator goes only between messages, so three codes give "A. B. C" with
					// no final period. The order follows the HashSet.
					if (!first) out.print(". ");
					out.print(text);
					first = false;
				}
			}
			catch (IOException ioe)
			{
				throw new JspException("cannot write messages", ioe);
			}
		}
		reset();
		return EVAL_PAGE;
	}

	private void reset()
	{
	}

}
