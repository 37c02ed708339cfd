package com.dravavik.util.html.text.tag;

import com.dravavik.util.html.text.TextUtil;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Prints out a localized text message.
 * <p>
 * The text message that is output is determined by the value of the key attribute
 * (see <code>setKey()</code> method of this class) and, optionally, the bundle attribute.
 * If no bundle is given, the default bundle of <code>TextUtil</code> is used.
 * Note that a localized message takes the form of a key with a locale dependent value.  For example, a
 * message might be stored as a key 'eml.title' with a value 'Email Address', and a French equivalent
 * 'eml.title' key with a French value.
 * <p>
 * A text element might appear in the JSP page as follows:
 * <pre>
 *     &lt;x:text key="eml.title"/&gt;
 * </pre>
 * <p>
 * The message is output with the parameter substitution service of the jdk 
 * MessageFormat class.  Parameters are supplied by nested <code>TextArgTag</code> elements, e.g.
 * a message 'You sent {0} messages' with an Integer arg of 3 outputs 'You sent 3 messages'.
 * If the key cannot be found, nothing is output.
 * <p>
 */
public class TextTag
	extends BodyTagSupport
{
	protected static final Logger log = new Logger("TextTag");
	
	private String key = null;
	private String bundle = null;
	private List args = new ArrayList();

	public int doStartTag() throws JspException
	{
		// Need to get the body so that we can check for arg tags
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException
	{
		// Body output, including what arg tags leave behind, is thrown away; only args collected
		// through addArg are used.
		bodyContent.clearBody();
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		try
		{
			ServletRequest req = pageContext.getRequest();
			// Args are matched to {0}, {1}... in the order the arg tags appear. MessageFormat also
			// treats single quotes in the text as quoting.
			String val = MessageFormat.format(TextUtil.getText(key, req, bundle), args.toArray());
            
            JspWriter out = pageContext.getOut();
			out.print(val);

			return EVAL_PAGE;
		}
		catch (MissingResourceException mre)
		{
			log.warn("could not output text: no resource", mre);
			return EVAL_PAGE;
		}
		catch (RuntimeException re)
		{
			log.warn("could not output text", re);
			throw re;
		}
		catch (IOException ioe)
		{
			log.warn("could not output text", ioe);
			throw new JspException(ioe);
		}
        finally
        {
            reset();
        }
	}

 	private void reset()
	{
		key = null;
		bundle = null;
		// A fresh list is used so arguments from one use of a pooled handler do not carry into the
		// next.
		args = new ArrayList();
	}

	void addArg(Object o)
	{
		args.add(o);
	}

	public void setKey(String x)
	{
		this.key = x;
	}

	public void setBundle(String x)
	{
		this.bundle = x;
	}

}
