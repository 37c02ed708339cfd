package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.ElementInfo;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag differs slightly from the base HTML TEXTAREA element.  One, it
 * will retain and redisplay the contents of the TEXTAREA element.  Two, it
 * will escape HTML key symbols in the body contents (to avoid HTML injection).
 */
public class TextAreaTag extends BodyTagSupport implements HttpConstants {
   protected static final Logger log = new Logger("TextAreaTag");
   private String name = null;
   private String cols = null;
   private String rows = null;
   private String wrap = null;
   private String onBlur = null;
   private String onChange = null;
   private String onFocus = null;
   private String onSelect = null;
   private boolean required = false;
   private String format = null;

   public int doStartTag() throws JspException {
      try {
         // Find the nearest enclosing form
         FormTag form = TagUtil.findFormParent(this);

         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         // NAME is always printed, so a missing name attribute prints the text "null".
         out.print("<TEXTAREA NAME=\"" + name);

         if (rows != null)
            out.print("\" ROWS=\"" + rows);

         if (wrap != null)
            out.print("\" WRAP=\"" + wrap);

         if (cols != null)
            out.print("\" COLS=\"" + cols);

         if (onBlur != null)
            out.print("\" ONBLUR=\"" + onBlur);

         if (onChange != null)
            out.print("\" ONCHANGE=\"" + onChange);

         if (onFocus != null)
            out.print("\" ONFOCUS=\"" + onFocus);

         if (onSelect != null)
            out.print("\" ONSELECT=\"" + onSelect);


         if (id != null)
            out.print("\" ID=\"" + id);

         out.print("\">");
         
         // Add element to the set of elements within the form
         form.addElement(name);

         // Add element information
         ElementInfo info = new ElementInfo();
         // Element info is stored at the start tag, so it is registered even though the body is
         // handled later.
         info.setRequired(required);
         info.setFormat(format);
         form.setElementInfo(name, info);
      } catch (IOException ioe) {
         throw new JspException(ioe);
      }
      // The body is buffered so it can be swapped for the redisplayed value and escaped before
      // output.
      return EVAL_BODY_TAG;
   }

   public int doAfterBody() throws JspException {
      try {
         // Find the nearest enclosing form
         FormTag form = TagUtil.findFormParent(this);

         // Get the body
         String content = bodyContent.getString().trim();

         // Get the redrawn value from the form, if available
         content = form.findValue(name, content);
         // Escaping keeps submitted text from closing the TEXTAREA or injecting markup; e.g. "a<b"
         // becomes "a&lt;b".
         content = TagUtil.quote(content);

         // Write it out
         bodyContent.clearBody();
         bodyContent.print(content);
         // Writing to the enclosing writer sends the content out now, between the opening tag and
         // the closing tag printed by doEndTag.
         bodyContent.writeOut(getPreviousOut());
      } catch (IOException ioe) {
         throw new JspException(ioe);
      }

      // Stop processing contents
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      try {
         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         out.print("</TEXTAREA>");
      } catch (IOException ioe) {
         throw new JspException(ioe);
      } finally {
         // Reset comes only after the closing tag because doAfterBody still needs the name.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      cols = null;
      rows = null;
      wrap = null;
      onBlur = null;
      onChange = null;
      onFocus = null;
      onSelect = null;
      required = false;
      format = null;
   }

   public void setCols(String x) {
      cols = x;
   }

   public void setName(String x) {
      name = x;
   }

   public void setRows(String x) {
      rows = x;
   }

   public void setWrap(String x) {
      wrap = x;
   }

   public void setOnBlur(String x) {
      onBlur = x;
   }

   public void setOnChange(String x) {
      onChange = x;
   }

   public void setOnFocus(String x) {
      onFocus = x;
   }

   public void setOnSelect(String x) {
      onSelect = x;
   }

   public void setRequired(String x) {
      required = "true".equals(x);
   }
   
   public void setFormat(String x) {
      format = x;
   }
}
