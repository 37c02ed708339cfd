/*
 * Captures its trimmed body as a true/false flag. It passes the flag to the nearest enclosing
 * checkbox, radio or option tag, just as if that tag's checked or selected attribute had been
 * given.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * <i>&lt;checked&gt;true|false&lt;/checked&gt;</i>
 * 
 * Can be nested inside checkbox, radio, or option.
 * 
 * 
 */
public class CheckedTag extends BodyTagSupport implements HttpConstants {
	
	protected static final Logger log = new Logger("CheckedTag");

	private String body = null;

	
	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}
	
	
	public int doAfterBody() throws JspException {
		body = bodyContent.getString().trim();
		
		bodyContent.clearBody();
		return SKIP_BODY;
	}
	
	
	public int doEndTag() throws JspException {
		try {
			// When no body was captured, nothing is passed up, so the enclosing tag keeps its own
			// setting.
			if (body == null) return EVAL_PAGE;
			
			Tag t = this;
			// Walks outward through the parents and stops at the first checkbox, radio or option.
			// A null result means no such tag encloses this one.
			while (t != null && 
			       !(t instanceof CheckboxTag) &&
			       !(t instanceof RadioTag) &&
			       !(t instanceof OptionTag)) {
			       	
			       	t = t.getParent();
			}
			
			if (t == null) {
				throw new JspException("'checked' tag must be nested in checkbox, radio, or option");
			}
			
			if (t instanceof CheckboxTag) {
				((CheckboxTag)t).setChecked(this.body);
			} else if (t instanceof RadioTag) {
				((RadioTag)t).setChecked(this.body);
			} else if (t instanceof OptionTag) {
				((OptionTag)t).setSelected(this.body);
			}
			
			return EVAL_PAGE;
		} finally {
			reset();
		}
	}
	
	
	private void reset() {
		body = null;
	}
	
	
} // CheckedTag
