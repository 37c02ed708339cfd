package com.dravavik.util.html.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag to simply print out the application context.
 * <p>
 * Intended to be used in contstructing a URL that navigates to another web application.
 */
public class CxtPathTag
	extends TagSupport
	implements HttpConstants
{
	
	protected static final Logger log = new Logger("CxtPathTag");

	public int doStartTag()
		throws JspException
	{
		return SKIP_BODY;
    }

	public int doEndTag()
		throws JspException
	{
		try
		{
			JspWriter out = pageContext.getOut();
			HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
			// Prints only the context path, such as "/app", with no trailing slash, so page markup
			// supplies the rest of the URL.
			out.print(req.getContextPath());
		}
		catch (RuntimeException re)
		{
			throw re;
		}
		catch (Exception e)
		{
			// Write failures are logged and the page still goes on, so the tag outputs nothing
			// instead of failing the page.
			log.warn("CxtPathTag: doEndTag: could not write context path",e);
			return EVAL_PAGE;
		}
		finally
	 	{
			reset(); 
		}
		return EVAL_PAGE;
    }

	private void reset() {}

}
