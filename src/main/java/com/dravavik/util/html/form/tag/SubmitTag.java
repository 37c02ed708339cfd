package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag writes a base HTML SUBMIT element.  It must be nested within a
 * form tag.
 */
public class SubmitTag extends TagSupport implements HttpConstants {
   protected static final Logger log = new Logger("SubmitTag");
   private String name = null;
   private String value = null;

   public int doStartTag() throws JspException {
      // There is no body; the element is written in doEndTag.
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      try {
         // Find the nearest enclosing form
         TagUtil.findFormParent(this);

         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         out.print("<INPUT TYPE=\"SUBMIT");
         
         if (name != null)
            out.print("\" NAME=\"" + name);

         // The value is printed without escaping.
         if (value != null)
            out.print("\" VALUE=\"" + value);

         if (id != null)
            out.print("\" ID=\"" + id);

         out.print("\">");
      } catch (IOException ioe) {
         throw new JspException(ioe);
      } finally {
         // Cleared in finally so a pooled handler starts fresh.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      value = null;
   }

   public void setName(String x) {
      name = x;
   }

   public void setValue(String x) {
      value = x;
   }
}
