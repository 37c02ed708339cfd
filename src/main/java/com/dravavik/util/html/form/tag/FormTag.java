/*
 * Opens an HTML form whose action is resolved against the context path. It then writes hidden
 * fields for the form name, the current page and the error behaviour, plus the next page,
 * first-page flag, error page and validator when set. Nested input tags run between doStartTag and
 * doEndTag. They read earlier values from a FormContent held in the session under
 * "com.dravavik.forms." plus the form name, and report back through addElement, setRequired and
 * setElementInfo. doEndTag writes the collected element list and per-element hidden fields, closes
 * the form, and resets all state for the next use.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.ElementInfo;
import com.dravavik.util.html.form.FormContent;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Extremely complex tag that must be properly configured.
 * 
 * Useful properties
 * 
 *  Validator
 *  -- first page requirements
 *  <b>name</b>
 *  <b>nextPage</b>
 *  <b>enctype</b>
 *  <b>method</b>
 *  <b>validator</b>
 *  <b>onSubmit</b>
 *  
 *  -- end of wizard, last page only
 *  <b>name</b>
 *  <b>enctype</b>
 *  <b>method</b>
 *  <b>formSubmit</b>
 * 	
 * 
 *  Editor
 *  -- first page to edit
 *  <b>name</b>
 *  <b>nextPage</b>
 *  <b>enctype</b>
 *  <b>method</b>
 *  <b>onSubmit</b>
 *  
 *  -- every page other than last three
 *  <b>name</b>
 *  <b>nextPage</b>
 *  <b>enctype</b>
 *  <b>method</b>
 *  <b>firstPage</b>  (false)
 *  
 *  -- end of wizard, second to last page only
 *  <b>name</b>
 *  <b>nextPage</b>
 *  <b>enctype</b>
 *  <b>method</b>
 *  <b>firstPage</b>
 *  <b>formSubmit</b>
 *  
 *  -- third from last page only
 *  <b>name</b>
 *  <b>nextPage</b>
 *  <b>enctype</b>
 *  <b>method</b>
 *  <b>errPage</b>
 *  <b>firstPage</b>
 * 
 * 
 */
public class FormTag extends TagSupport implements HttpConstants {

	protected static final Logger log = new Logger("FormTag"); 

	private String name       = null;
	private String nextPage   = null;
	private String enctype    = null;
	private String method     = null;
	private String target     = null;
	private String onSubmit   = null;
	private String onReset    = null;
	private String thisPage  = null;
	private String formSubmit = null;
	private String errPage    = null;
	private String onError    = null;
	private String validator  = null;
	
	/**
	 * Stays true unless setFirstPage receives something other than "true", so by default a hidden
	 * firstPage field is written.
	 */
	private boolean firstPage      = true;

	/**
	 * Holds the names reported by nested tags during the body. Because it is a set, a name shared
	 * by several checkboxes or radios appears once.
	 */
	private Set elements = new HashSet();
	/**
	 * Maps each element name to its ElementInfo; nested tags fill it, and doEndTag turns it into
	 * hidden fields.
	 */
	private Map infos = new HashMap();


	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			ServletRequest req = pageContext.getRequest();
			ServletResponse res = pageContext.getResponse();
			
			// Example: with context path "/app", no formSubmit and nextPage "/step2.jsp", the
			// action becomes "/app/step2.jsp" and no nextPage hidden field is written.
			if (formSubmit != null) {
				// this is an internal jsp page ==> Context-relative
				formSubmit = ((HttpServletRequest)req).getContextPath() + formSubmit;
			} else {
				// nextPage is also an internal page ==> Context-relative
				formSubmit = ((HttpServletRequest)req).getContextPath() + nextPage;
				
				// remove nextPage from the hidden fields written below
				nextPage = null;
			}
			// encodeURL may add a session id to the action when the container tracks sessions
			// through URLs.
			formSubmit = ((HttpServletResponse)res).encodeURL(formSubmit);
			
			// These defaults are applied before any output, so the hidden onError field carries
			// FIRST_ERROR when none was set, and thisPage falls back to the requested servlet
			// path.
			if (onError == null) onError = "FIRST_ERROR";
			
			if (thisPage == null) thisPage = ((HttpServletRequest) req).getServletPath();
			
			out.print("<FORM ACTION=\"" + formSubmit);
			
			if (name != null) {
				out.print("\" NAME=\"" + name);
			}
			if (enctype != null) {
				out.print("\" ENCTYPE=\"" + enctype);
			}
			if (method != null) {
				out.print("\" METHOD=\"" + method);
			}
			if (target != null) {
				out.print("\" TARGET=\"" + target);
			}
			if (onSubmit != null) {
				out.print("\" ONSUBMIT=\"" + onSubmit);
			}
			if (onReset != null) {
				out.print("\" ONRESET=\"" + onReset);
			}
			if (id != null) {
				out.print("\" ID=\"" + id);
			}
			
			// end FORM
			out.print("\">\n");
			
			
			// form name
			out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.formName\" "
					+ "VALUE=\"" + name + "\">\n");
			
			// this page
			out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.thisPage\" "
					+ "VALUE=\"" + TagUtil.quote(thisPage) + "\">\n");
			
			// behavior on error
			out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.onError\" "
					+ "VALUE=\"" + onError + "\">\n");
			
			// next page
			if (nextPage != null) {
				out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.nextPage\" "
						+ "VALUE=\"" + nextPage + "\">\n");
			}
			
			// first page
			if (firstPage) {
				out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.firstPage\" "
						+ "VALUE=\"true\">\n");
			}
			
			// error page
			if (errPage != null) {
				out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.errPage\" "
						+ "VALUE=\"" + errPage + "\">\n");
			}
	
			// validator
			if (validator != null) {
				out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.validator\" "
						+ "VALUE=\"" + validator + "\">\n");
			}
			
			
			// The body passes straight through, so nested tags write their fields inside this FORM
			// and register with this instance before doEndTag runs.
			return EVAL_BODY_INCLUDE;
		} catch (IOException ioe) {
			throw new JspException(ioe);
		}
	}
	
	
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			
			// The element list must be written after the body, because only then have all nested
			// tags called addElement.
			out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"com.dravavik.form.elements\" " 
					+ "VALUE=\"" + getNamedElements() + "\">\n");
			out.print(getInfos());
			
			out.print("</FORM>");
			
			return EVAL_PAGE;
		} catch (IOException ioe) {
			throw new JspException(ioe);
		} finally {
			// This runs in finally so a reused handler starts with fresh collections and defaults,
			// including firstPage set back to true.
			reset();
		}
	}
	
	
	private void reset() {
		name = null;
		nextPage = null;
		enctype = null;
		method = null;
		target = null;
		onSubmit = null;
		onReset = null;
		thisPage = null;
		formSubmit = null;
		errPage = null;
		onError = null;
		validator = null;
		
		firstPage = true;

		elements = new HashSet();
		infos = new HashMap();
	}
	
	
	/**
	 * Finds the default value for the given name.  Value may be
	 * empty, to prevent null pointer exceptions when retrieving
	 * values. 
	 * 
	 * @param name element name
	 * @param def default value or null
	 * @return String value or default or empty String
	 */
	public String findValue(String name, String def) {
		if (def == null) def = "";
		
		HttpSession session = pageContext.getSession();
		// The session key joins the prefix with this form's name, so forms with different names
		// read separate stored content.
		FormContent content = (FormContent)session.getAttribute("com.dravavik.forms." + this.name);
		if (content == null) return def;
		
		String val = content.getValue(name);
		if (val == null) return def;
		
		return val;
	}
	
	
	
	/**
	 * Example: if the stored values for "color" are ["red"], asking about "red" gives true and
	 * asking about "blue" gives false whatever the default. A name with no stored values returns
	 * the default.
	 */
	public boolean findValue(String name, String value, boolean def) {
		HttpSession session = pageContext.getSession();
		FormContent content = (FormContent)session.getAttribute("com.dravavik.forms." + this.name);
		if (content == null) return def;
		
		if (content.hasValue(name, value)) return true;
		if (content.getValues(name).size() > 0) return false;
		
		return def; 
	}
	
	
	public void setElementInfo(String name, ElementInfo info) {
		this.infos.put(name, info);
	}
	
	
	public void setRequired(String name, boolean isReq) {
		// The ElementInfo is created on first use, so required can be recorded before any other
		// info exists for the field.
		ElementInfo ei = (ElementInfo)infos.get(name);
		if (ei == null) {
			ei = new ElementInfo();
			infos.put(name, ei);
		}
		
		ei.setRequired(isReq);
	}
	
	
	public void addElement(String name) {
		elements.add(name);
	}
	
	
	/**
	 * HashSet order is unspecified, so the names come out comma-joined in no fixed order, for
	 * example "a,b" or "b,a".
	 */
	private String getNamedElements() {
		StringBuffer buf = new StringBuffer();
		
		Iterator i = elements.iterator();
		while (i.hasNext()) {
			buf.append((String)i.next());
			if (i.hasNext()) buf.append(",");
		}
		
		return buf.toString();
	}
	
	
	
	/**
	 * For each element, only set properties produce output. Required yields a hidden
	 * "name.required" field with VALUE "true", and a non-null format yields "name.format". A field
	 * marked not required writes nothing.
	 */
	private String getInfos() {
		StringBuffer buf = new StringBuffer();
		
		String name;
		ElementInfo info;
		Map.Entry entry;
		Iterator i = infos.entrySet().iterator();
		while (i.hasNext()) {
			entry = (Map.Entry)i.next();
			name = (String)entry.getKey();
			info = (ElementInfo)entry.getValue();
			
			if (info != null) {
				if (info.isRequired()) {
					buf.append("<INPUT TYPE=\"HIDDEN\" NAME=\"").append(name)
							.append(".required")
							.append("\" VALUE=\"").append(info.isRequired())
							.append("\">\n");
				}
				
				if (info.getFormat() != null) {
					buf.append("<INPUT TYPE=\"HIDDEN\" NAME=\"").append(name)
							.append(".format")
							.append("\" VALUE=\"").append(info.getFormat())
							.append("\">\n");
				}
			}
		}
			
		return buf.toString();
	}
	
	
	public void setName(String x) {
		this.name = x;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setNextPage(String x) {
		this.nextPage = x;
	}

	public void setEnctype(String x) {
		this.enctype = x;
	}
	
	public void setMethod(String x) {
		this.method = x;
	}
	
	public void setTarget(String x) {
		this.target = x;
	}
	
	public void setOnSubmit(String x) {
		this.onSubmit = x;
	}
	
	public void setOnReset(String x) {
		this.onReset = x;
	}
	
	public void setThisPage(String x) {
		this.thisPage = x;
	}
	
	public void setFormSubmit(String x) {
		this.formSubmit = x;
	}
	
	public void setErrPage(String x) {
		this.errPage = x;
	}
	
	public void setOnError(String x) {
		this.onError = x;
	}
	
	public void setValidator(String x) {
		this.validator = x;
	}
	
	public void setFirstPage(String x) {
		// Only the exact string "true" keeps the flag on; "false" or any other text turns it off.
		this.firstPage = "true".equals(x);
	}
	
	
} // FormTag
