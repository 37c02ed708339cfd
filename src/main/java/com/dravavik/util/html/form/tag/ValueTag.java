/*
 * Prints the request values submitted for one field of a form, joined with commas and
 * HTML-escaped. The form name comes from the form attribute or, if that is absent, from the
 * enclosing form tag. FormUtil supplies the form's content for the current request. Nothing is
 * printed when there is no content or the field has no values.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.FormContent;
import com.dravavik.util.html.form.FormUtil;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag can be used to get the value associated with a particular field
 * name.
 */
public class ValueTag extends TagSupport implements HttpConstants {
   protected static final Logger log = new Logger("ValueTag");
   private String name = null;
   private String form = null;
   
   public int doStartTag() throws JspException {
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      try {
         // An enclosing form is required only when no form attribute was given; with the
         // attribute, the tag can stand outside any form.
         if (form == null) {
            // Find the nearest enclosing form
            FormTag formTag = TagUtil.findFormParent(this);
            form = formTag.getName();
         }
         
         // Grab the servlet request
         ServletRequest request = pageContext.getRequest();
         FormContent cont = FormUtil.getFormContent(request, form);

         // Write the values as a comma separated list, if there are any
         if (cont != null && cont.getValues(name).size() > 0) {
            // Reached only when content exists and the field has at least one value, so an empty
            // field prints nothing at all.
            JspWriter out = pageContext.getOut();
            StringBuffer buf = new StringBuffer();
            Iterator i = cont.getValues(name).iterator();
            while (i.hasNext()) {
               String val = (String) i.next();
               buf.append(val);

               // The comma goes only between values; e.g. a, b, c become "a,b,c" with no trailing
               // comma.
               if (i.hasNext()) {
                  buf.append(',');
               }
            }
            // The whole joined string is escaped at once; e.g. values a<b and c print as a&lt;b,c.
            out.print(TagUtil.quote(buf.toString()));
         }
      } catch (IOException ioe) {
         throw new JspException(ioe);
      } finally {
         // form is cleared as well, so the next use without the attribute looks up its enclosing
         // form again.
         reset();
      }

      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      form = null;
   }

   public void setName(String x) {
      name = x;
   }

   public void setForm(String x) {
      form = x;
   }
}
