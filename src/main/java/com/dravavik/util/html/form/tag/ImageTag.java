/*
 * Writes an image input, a graphical submit control, for the enclosing form, built from whichever
 * of name, align, src and id were set. Any body is skipped, and the attributes are cleared after
 * each use.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <i>&lt;image src="source" align="alignment"><i>&lt;/image&gt;
 */
public class ImageTag extends TagSupport implements HttpConstants {

	protected static final Logger log = new Logger("ImageTag");

	private String name = null;
	private String src = null;
	private String align = null;

	
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	
	public int doEndTag() throws JspException {
		try {
			// must be nested inside a form
			TagUtil.findFormParent(this);
			
			JspWriter out = pageContext.getOut();
			
			// Each attribute opens with the previous closing quote, so src "go.gif" alone gives
			// <INPUT TYPE="IMAGE" SRC="go.gif">.
			out.print("<INPUT TYPE=\"IMAGE");
			
			if (name != null) {
				out.print("\" NAME=\"" + name);
			}
			if (align != null) {
				out.print("\" ALIGN=\"" + align);
			}
			if (src != null) {
				out.print("\" SRC=\"" + src);
			}
			if (id != null) {
				out.print("\" ID=\"" + id);
			}
			out.print("\">");
			
			
			return EVAL_PAGE;
		} catch (IOException ioe) {
			throw new JspException(ioe);
		} finally {
			// This runs in finally so a reused handler instance does not carry this image's
			// attributes into the next one.
			reset();
		}
	}
	
	
	/**
	 * Reset.
	 */
	private void reset() {
		name = null;
		src = null;
		align = null;
	}
	
	
	public void setName(String x) {
		this.name = x;
	}
	
	public void setSrc(String x) {
		this.src = x;
	}
	
	public void setAlign(String x) {
		this.align = x;
	}

} // ImageTag
