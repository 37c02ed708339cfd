package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>Value of the option value (what gets submitted) if different from
 * the body of the option tag (what is displayed).</p>
 * 
 * <p>Example,</p>
 * 
 * <i>&lt;optValue&gt;<b>10</b>&lt;/optValue&gt;<b>ten</b></i>
 * 
 * If the above code is set as an optValue inside of an option, then the body
 * of the option tag will display "ten", but the value will be 10.
 * 
 *
 */
public class OptValueTag extends BodyTagSupport implements HttpConstants {

	protected static final Logger log = new Logger("OptValueTag"); 
	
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
			if (body == null) return EVAL_PAGE;
			
			OptionTag option = (OptionTag)findAncestorWithClass(this, OptionTag.class);
			if (option == null) {
				throw new JspException("optValue must be nested inside an option tag");
			}
			
			option.setValue(body);
			
			return EVAL_PAGE;
		} finally {
			reset();
		}
	} // doEndTag()


	private void reset() {
		body = null;
	}


} // OptValueTag
