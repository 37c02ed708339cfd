/*
 * Writes one HTML button input for the enclosing form, built from whichever of name, value,
 * onClick and id were set. It takes no body, and its attribute fields are cleared after each use.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ButtonTag extends TagSupport implements HttpConstants {
	
	protected static final Logger log = new Logger("ButtonTag");

	private String name = null;
	private String value = null;
	private String onClick = null;
	

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	
	public int doEndTag() throws JspException {
		try {
			// must be nested inside a form
			TagUtil.findFormParent(this);
			
			JspWriter out = pageContext.getOut();
			
			// Each later attribute opens with the closing quote of the one before it, so name "go"
			// and value "Go" give <INPUT TYPE="BUTTON" NAME="go" VALUE="Go">.
			out.print("<INPUT TYPE=\"BUTTON");
			
			if (name != null) {
				out.print("\" NAME=\"" + name);
			}
			if (value != null) {
				out.print("\" VALUE=\"" + value);
			}
			if (onClick != null) {
				out.print("\" ONCLICK=\"" + onClick);
			}
			if (id != null) {
				out.print("\" ID=\"" + id);
			}
			out.print("\">");
			
			
			return EVAL_PAGE;
		} catch (IOException ioe) {
			throw new JspException(ioe);
		} finally {
			// This runs in finally because the container may reuse the handler instance, so one
			// button's attributes must not carry over to the next.
			reset();
		}
	}
	
	
	/**
	 * Reset.
	 */
	private void reset() {
		name = null;
		value = null;
		onClick = null;
	}
	
	
	public void setName(String x) {
		this.name = x;
	}
	
	public void setValue(String x) {
		this.value = x;
	}
	
	public void setOnClick(String x) {
		this.onClick = x;
	}

} // ButtonTag
