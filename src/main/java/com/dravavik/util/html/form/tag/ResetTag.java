/*
 * Writes an HTML reset input that must sit inside an enclosing form tag, adding NAME, ONCLICK,
 * VALUE and ID only when they were set. doStartTag skips any body, and doEndTag checks for the
 * form, prints the element and clears the attributes in a finally block so that a reused tag
 * instance starts empty.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag writes a base HTML RESET element.  It must be nested within a
 * form tag.
 */
public class ResetTag extends TagSupport implements HttpConstants {
   protected static final Logger log = new Logger("ResetTag");
   private String name = null;
   private String value = null;
   private String onClick = null;

   public int doStartTag() throws JspException {
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      // The form lookup's result is unused; the call only makes the tag fail with a JspException
      // before anything is printed when there is no enclosing form.
      try {
         // Find the nearest enclosing form
         TagUtil.findFormParent(this);

         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         // Each optional attribute first prints the closing quote of the one before it, so only
         // the final print closes the element; e.g. a name of x yields <INPUT TYPE="RESET"
         // NAME="x">.
         out.print("<INPUT TYPE=\"RESET");
         
         if (name != null)
            out.print("\" NAME=\"" + name);

         if (onClick != null)
            out.print("\" ONCLICK=\"" + onClick);

         if (value != null)
            out.print("\" VALUE=\"" + value);

         if (id != null)
            out.print("\" ID=\"" + id);

         out.print("\">");
      } catch (IOException ioe) {
         throw new JspException(ioe);
      } finally {
         // Runs even when a write fails, so no attribute carries over to the next use of the
         // instance.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      value = null;
      onClick = null;
   }

   public void setName(String x) {
      name = x;
   }

   public void setValue(String x) {
      value = x;
   }

   public void setOnClick(String x) {
      onClick = x;
   }
}
