/*
 * Renders a checkbox input inside a form. The value comes from the value attribute or the trimmed
 * body, and the checked state from the attribute, a nested checked tag or the body. In doEndTag
 * the form's stored session values override that state, and the name is added to the form's
 * element list.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <i>&lt;checkbox name="checkboxName" [checked="true|false"]
 *  [onClick="javascriptFunction"] [id="idName"]&gt;value<i>&lt;/checkbox&gt;
 * 
 */
public class CheckboxTag extends BodyTagSupport implements HttpConstants {

	protected static final Logger log = new Logger("CheckboxTag");
	
	private String name = null;
	private String value = null;
	private String onClick = null;
	private boolean checked = false;
	/**
	 * setChecked sets this flag, and a nested checked tag also calls setChecked before doAfterBody
	 * runs, so the body is then discarded.
	 */
	private boolean hitChecked = false;
	
	
	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}
	
	
	public int doAfterBody() throws JspException {
		if (value != null) {
			if (hitChecked) {
				bodyContent.clearBody();
				return SKIP_BODY;
			}
			// When a value is given but no checked state is, the body decides: "true" checks the
			// box and anything else leaves it unchecked.
			checked = bodyContent.getString().trim().equals("true");
			bodyContent.clearBody();
		} else {
			// Without a value attribute the body becomes the value, so <checkbox
			// name="c">yes</checkbox> submits "yes".
			value = bodyContent.getString().trim();
			bodyContent.clearBody();
		}
		return SKIP_BODY;
	}
	
	
	public int doEndTag() throws JspException {
		try {
			FormTag form = TagUtil.findFormParent(this);
			
			JspWriter out = pageContext.getOut();
			
			out.print("<INPUT TYPE=\"CHECKBOX");
			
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
			
			// Returns true if the stored values for this name include this value, false if the
			// name has other stored values, and the local flag otherwise.
			checked = form.findValue(name, value, checked);
			
			if (checked) {
				out.print("\" CHECKED>");
			} else {
				out.print("\">");
			}
			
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
		onClick = null;
		checked = false;
		hitChecked = false;
	}
	
	
	
	public void setName(String x) {
		this.name = x;
	}
	
	
	public void setOnClick(String x) {
		this.onClick = x;
	}
	
	
	public void setValue(String x) {
		this.value = x;
	}
	
	
	public void setChecked(String x) {
		this.hitChecked = true;
		this.checked = "true".equals(x);
	}

} // CheckboxTag
