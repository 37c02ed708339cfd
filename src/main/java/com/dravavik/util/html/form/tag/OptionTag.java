/*
 * Renders one option of an enclosing select inside a form. The trimmed body is the displayed text,
 * and the value comes from the value attribute or a nested optValue tag. The selected state comes
 * from the attribute or a nested checked tag, and the form's stored values under the select's name
 * override it.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <i>&lt;option value="value" [selected="true|false"] 
 * [id="idName"]&gt;&lt;/option&gt;</i>
 *
 * Body of option tag is what is displayed in option.  Must be nested
 * inside a select tag.
 * 
 */
public class OptionTag extends BodyTagSupport implements HttpConstants {

	protected static final Logger log = new Logger("OptionTag");

	private String value = null;
	private String body = null;
	private boolean selected = false;
	private boolean hitSelected = false;
	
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
			FormTag form = TagUtil.findFormParent(this);
			// The select's name is the key used to look up stored values, so an option outside a
			// select is rejected.
			SelectTag select = (SelectTag)findAncestorWithClass(this, SelectTag.class);
			if (select == null) {
				throw new JspException("option tag not nested in select");
			}
			
			JspWriter out = pageContext.getOut();
			
			out.print("<OPTION VALUE=\"" + value);
			if (id != null) {
				out.print("\" ID=\"" + id);
			}
			
			// Example: if the stored values for select "size" are ["M"], option "M" is selected
			// and option "L" is not, even if marked selected. With nothing stored, the local flag
			// stands.
			selected = form.findValue(select.getName(), value, selected);
			if (selected) {
				out.print("\" SELECTED>");
			} else {
				out.print("\">");
			}
			
			if (body != null) {
				out.print(body);
			}
			
			out.print("</OPTION>");
			
			return EVAL_PAGE;
		} catch (IOException ioe) {
			throw new JspException(ioe);
		} finally {
			reset();
		}
	}

	
	private void reset() {
		value = null;
		selected = false;
		hitSelected = false;
		
		body = null;
	}
	
	
	public void setValue(String x) {
		this.value = x;
	}
	
	
	public void setSelected(String x) {
		this.hitSelected = true;
		this.selected = "true".equals(x);
	}

} // OptionTag
