package com.dravavik.util.html.text.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Inserts the resource specified by the 'page' attribute at the current location
 * on the page.
 * <p>
 * In addition, convert some of the substitution tokens present in the page name.
 * If the page name contains [VIS], replace this with the com.dravavik.visibility session attribute
 * (default "T") and if the page name contains [LOC], replace this with the com.dravavik.locale
 * session attribute.  Default to US locale if no locale is present.
 * <p>
 */
public class IncludeTag
	extends TagSupport
	implements HttpConstants
{
	
	protected static final Logger log = new Logger("IncludeTag");

	private String page = null;
	
	public int doStartTag()
		throws JspException
	{
		return SKIP_BODY;
    }

	public int doEndTag()
		throws JspException
	{
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        HttpSession session = request.getSession();
		// A null page causes a NullPointerException in the matcher.
		String subbed = substitute(page, session);
		try
		{
			pageContext.include(subbed);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
		catch (Exception exc)
		{
			log.warn("IncludeTag: doEndTag: Unable to include: " + subbed, exc);
			throw new JspException("unable to process page", exc);
		}
		reset();
		return EVAL_PAGE;
    }

	private void reset()
	{
		page = null;
	}

	public void setPage(String page)
	{
		this.page = page;
	}

    private String substitute(String file, HttpSession session)
    {
        // Defaults match TextUtil.getLocale, but a session value that is not a Locale or a String
        // throws a ClassCastException instead of falling back.
        Locale l = (Locale)session.getAttribute("com.dravavik.locale");
        if (l==null)
        {
            l = Locale.US;
        }
        String v = (String)session.getAttribute("com.dravavik.visibility");
        if (v==null)
        {
            v = "T";
        }

        Pattern lp = Pattern.compile("\\[LOC\\]");
        Pattern vp = Pattern.compile("\\[VIS\\]");

        Matcher lm = lp.matcher(file);
        // Locale.toString yields forms like "en_US", so "help_[LOC].jsp" becomes "help_en_US.jsp".
        file = lm.replaceAll(l.toString());
        Matcher vm = vp.matcher(file);
        // replaceAll treats "$" and "\" in the replacement as special, so visibility values that
        // contain them change the result.
        file = vm.replaceAll(v);
        
        return file;
    }

}
