package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.FormContent;
import com.dravavik.util.html.form.FormUtil;
import com.dravavik.util.log.Logger;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Works on the name of one or more of the form elements declared
 * in the form tag.  A comma-separated series of names can be 
 * specified.</p> 
 * 
 * <p>The special value <b>[ANY]</b> can be specified as the name, in which
 * case present will be true if any form element contains a value.</p>
 * 
 * <p>Accepts an optional argument for 'value', which is exactly matched.  </p>
 * <p>If no 'value' is specified and any of the named fields, or any of
 * the fields if name == '[ANY]', contain a value, then the body will show.  </p>
 * <p>If a 'value' is specified, then the body will show only if the
 * field(s) contain exactly the 'value' as a value.</p>
 * 
 * <p>If no form is specified, the first form ancestors is checked.</p>
 * 
 * 
 * <i>
 * 	&lt;ifValue name="name,*" [form="form"] [value="value"] [negate="true|false"]&gt;
 *  &lt;/ifValue&gt;
 * </i>
 * 
 * <p>Nests inside a form tag or separately, if a form is specified.</p>
 * 
 * 
 */
public class IfValueTag extends TagSupport {

	private static final Logger log = new Logger("IfValueTag");
	private static final String SPECIAL_ANY = "[ANY]";
	
	// ifValue properties
	private String name   = null;
	private String form   = null;
	private String value  = null;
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
		form = null;
		value = null;
		negate = false;
	}
	
	
	private boolean shouldInclude() throws JspException {
		if (form == null) {
			FormTag formTag = TagUtil.findFormParent(this);
			form = formTag.getName();
		}
		
		pageContext.getSession();
		ServletRequest request = pageContext.getRequest();
		FormContent cont = FormUtil.getFormContent(request, form);
		
		if (cont == null) {
			return false;
		}
		
		if (SPECIAL_ANY.equals(name)) {
			Iterator i = cont.getNames().iterator();
			List vals;
			while (i.hasNext()) {
				vals = cont.getValues((String)i.next());
				if (value == null && vals.size() > 0 && ((String)vals.get(0)).length() > 0) {
					return true;
				}
				
				if (value != null && vals.contains(value)) {
					return true;
				}
			}
		} else {
			String[] names = name.split(",");
			List vals;
			for (int i = 0; i < names.length; i++) {
				vals = cont.getValues(names[i].trim());
				if (value == null && vals.size() > 0 && ((String)vals.get(0)).length() > 0) {
					return true;
				} else if (value != null && vals.contains(value)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	public void setName(String x) {
		this.name = x;
	}
	
	public void setForm(String x) {
		this.form = x;
	}
	
	public void setValue(String x) {
		this.value = x;
	}
	
	public void setNegate(String x) {
		this.negate = "true".equals(x);
	}
	
} // IfValueTag
