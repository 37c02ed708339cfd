/*
 * Writes a hidden input inside a form, with its value taken from the value attribute or, failing
 * that, from the trimmed body. It also adds the name to the enclosing form's element list.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class HiddenTag extends BodyTagSupport implements HttpConstants {

	protected static final Logger log = new Logger("HiddenTag"); 

	private String name = null;
	private String value = null;
	

	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		// A value attribute takes precedence, and the body is then dropped without being written.
		if (value != null) {
			bodyContent.clearBody();
			return SKIP_BODY;
		}
		
		value = bodyContent.getString().trim();
		bodyContent.clearBody();
		
		return SKIP_BODY;
	}
	
	
	public int doEndTag() throws JspException {
		try {
			FormTag form = TagUtil.findFormParent(this);
			
			JspWriter out = pageContext.getOut();
			
			out.print("<INPUT TYPE=\"HIDDEN");
			
			if (name != null) {
				out.print("\" NAME=\"" + name);
			}
				
			if (value != null) {
				// Unlike name and id, the value passes through TagUtil.quote before it is written.
				out.print("\" VALUE=\"" 
					+ TagUtil.quote(value));
			}
			
			if (id != null) {
				out.print("\" ID=\"" + id);
			}
			
			
			out.print("\">");
			
			// Recording the name puts this field in the form's element list, although this tag
			// does not read any stored form content.
			form.addElement(name);
			
			return EVAL_PAGE;
		} catch (IOException ioe) {
			throw new JspException(ioe);
		} finally {
			reset();
		}
	}
	
	
	/**
	 * Reset.
	 */
	private void reset() {
		name = null;
		value = null;
	}

	
	public void setName(String x) {
		this.name = x;
	}
	
	
	public void setValue(String x) {
		this.value = x;
	}

} // HiddenTag
