package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.FormContent;
import com.dravavik.util.log.Logger;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Works on the name of one or more of the form elements declared
 * in the form tag.  A comma-separated series of names can be 
 * specified.</p> 
 * 
 * <p>The special value <b>[ANY]</b> can be specified as the name, in which
 * case present will be true if any form element was marked as
 * containing an error.</p>
 * 
 * <p>Accepts an optional 'negate' argument if you want
 * the body to show up only if the field(s) do not contain an error.</p>
 * 
 * <p>Nests inside a form tag</p>
 * 
 * 
 */
public class IfErrTag extends TagSupport {

	private static final Logger log = new Logger("IfErrTag");
	private static final String SPECIAL_ANY = "[ANY]";
	
	
	private String name = null;
	private boolean negate = false;
	
	
	public int doStartTag() throws JspException {
		boolean include = shouldInclude();
		if (include ^ negate) {
			return EVAL_BODY_INCLUDE;
		}
		
		return SKIP_BODY;	
	}
	
	
	public int doEndTag() throws JspException {
		reset();
		
		return EVAL_PAGE;
	}
	
	
	private void reset() {
		name = null;
		negate = false;
	}
	
	
	private boolean shouldInclude() throws JspException {
		HttpSession session = pageContext.getSession();
		FormTag form = TagUtil.findFormParent(this);
		FormContent content = (FormContent)session.getAttribute("com.dravavik.forms." + form.getName());
		
		if (content == null) {
			return false;
		}
		
		if (SPECIAL_ANY.equals(name) && content.anyErrorField()) {
			return true;
		}
		
		String[] names = name.split(",");
		for (int i = 0; i < names.length; i++) {
			if (content.isErrorField(names[i].trim())) {
				return true;
			}
		}
		
		return false;
	}
	
	
	public void setName(String x) {
		this.name = x;
	}
	
	public void setNegate(String x) {
		this.negate = "true".equals(x);
	}
	
} // IfErrTag
