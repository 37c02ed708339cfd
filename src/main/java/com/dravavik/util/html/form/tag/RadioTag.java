package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag differs slightly from the base HTML RADIO element.  One, it will
 * retain and redisplay the RADIO field if it is selected.  Two, this will
 * support specifying the value and checked state in the same body content.
 */
public class RadioTag extends BodyTagSupport implements HttpConstants {
   protected static final Logger log = new Logger("RadioTag");
   private String name = null;
   private String onClick = null;
   private String value = null;
   private boolean hitChecked = false;
   private boolean checked = false;
   private boolean required = false;

   public int doStartTag() throws JspException {
      // Return EVAL_BODY_TAG so the body can be examined.
      return EVAL_BODY_TAG;
   }

   /**
    * With a value attribute, a body such as "true" sets the checked state; without one, the
    * trimmed body becomes the value.
    */
   public int doAfterBody() throws JspException {
      // If "value" is already set, the body holds the checked state (unless
      // the checked attribute was given); otherwise the body holds the value.
      if (value != null) {
         // If "checked" is specified, then discard the body as the "checked" overrides.
         if (hitChecked) {
            bodyContent.clearBody();
            return SKIP_BODY;
         }
         
         // Grab the checked status
         checked = bodyContent.getString().trim().equals("true");
         bodyContent.clearBody();
      } else {
         // Grab the value
         value = bodyContent.getString().trim();
         bodyContent.clearBody();
      }
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      try {
         // Find the nearest enclosing form
         FormTag form = TagUtil.findFormParent(this);

         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         out.print("<INPUT TYPE=\"RADIO");
         
         if (name != null)
            out.print("\" NAME=\"" + name);
         // Unlike the text tags, the radio value is printed without escaping.
         if (value != null)
            out.print("\" VALUE=\"" + value);
         if (onClick != null)
            out.print("\" ONCLICK=\"" + onClick);
         if (id != null)
            out.print("\" ID=\"" + id);

         // Determine the checked state using the form as well
         checked = form.findValue(name, value, checked);
         
         // The CHECKED keyword closes the tag itself, so both branches end the element.
         if (checked)
            out.print("\" CHECKED>");
         else
            out.print("\">");
         
         // Set whether it is required
         if (required) {
            // Requiredness is registered per name, so the last radio tag with a shared name
            // decides it for the whole group.
            form.setRequired(name, true);
         } else {
            form.setRequired(name, false);
         }
         form.addElement(name);
      } catch (IOException ioe) {
         throw new JspException(ioe);
      } finally {
         // State is reset in finally, so a reused handler never carries over the hitChecked or
         // checked flags.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      value = null;
      onClick = null;
      checked = false;
      hitChecked = false;
      required = false;
   }

   public void setName(String x) {
      name = x;
   }

   public void setOnClick(String x) {
      onClick = x;
   }

   public void setValue(String x) {
      value = x;
   }

   public void setChecked(String x) {
      // hitChecked records that the attribute was given at all, so checked="false" still overrides
      // the body.
      hitChecked = true;
      checked = "true".equals(x);
   }

   public void setRequired(String x) {
      required = "true".equals(x);
   }
}
