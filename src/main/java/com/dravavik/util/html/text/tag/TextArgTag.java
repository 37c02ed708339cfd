package com.dravavik.util.html.text.tag;

import com.dravavik.util.log.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A Text Arg tag represents an argument in a localized text element.
 * <p>
 * Providing args to a text element allows the text element to be more
 * powerful.  For example, an args-less text element might have this as its value:
 * <pre>There are 5 buckets of coal</pre>
 * If we could pass in the number, say via a request attribute, as the value
 * 'x', then we could do this:
 * <pre>There are {0} buckets of coal.</pre>
 * Then, if the value of x is 3, you would get this in the output:
 * <pre>There are 3 buckets of coal.</pre>
 */
public class TextArgTag
	extends BodyTagSupport
{
	protected static final Logger log = new Logger("TextArgTag");
	
	private String type = "String";

	public int doStartTag() throws JspException
	{
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException
	{
		// The body is evaluated first, so the argument can come from JSP expressions.
		String arg = bodyContent.getString();
		TextTag text = (TextTag) findAncestorWithClass(this, TextTag.class);
		if (text == null) throw new JspException("arg tags need to reside in text tags");
		if (type.equals("String"))
		{
			text.addArg(arg);
		}
		else if (type.equals("Boolean"))
		{
			text.addArg(Boolean.valueOf(arg));
		}
		else if (type.equals("Integer"))
		{
			// Number types are parsed from the raw body, so surrounding whitespace or bad text
			// throws NumberFormatException.
			text.addArg(Integer.valueOf(arg));
		}
		else if (type.equals("Long"))
		{
			text.addArg(Long.valueOf(arg));
		}
		else if (type.equals("Float"))
		{
			text.addArg(Float.valueOf(arg));
		}
		else if (type.equals("Double"))
		{
			text.addArg(Double.valueOf(arg));
		}
		else
		{
			throw new JspException("unrecognized arg type " + type);
		}
		// Clearing the body keeps the argument text out of the page output.
		bodyContent.clearBody();
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		reset();
		return EVAL_PAGE;
	}

	private void reset()
	{
		// type is reset to "String" so a reused handler does not keep the previous tag's type.
		type = "String";
	}

	/**
	 * @param type String
	 */
	public void setType(String type)
	{
		this.type = type;
	}

}
