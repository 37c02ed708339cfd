package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.ElementInfo;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag differs slightly from the base HTML PASSWORD element.  One, 
 * it  will retain and redisplay the contents of the PASSWORD element automatically.
 * Two, it supports a value attribute that will set the initial value of the
 * password field.  Three, if the value attribute has been specified, then the
 * value attribute will override the body content.
 */
public class PasswordTag extends BodyTagSupport implements HttpConstants {
   protected static final Logger log = new Logger("PasswordTag");
   private String name = null;
   private String maxLength = null;
   private String size = null;
   private String value = null;
   private String onSelect = null;
   private boolean required = false;
   private String format = null;

   /**
    * The body is always buffered so a value typed between the tags can become the initial value;
    * attribute setters run before this.
    */
   public int doStartTag() throws JspException {
      // Return EVAL_BODY_TAG so the body can be examined.
      return EVAL_BODY_TAG;
   }

   public int doAfterBody() throws JspException {
      // If "value" is specified, then discard the body as the "value" overrides.
      if (value != null) {
         // The body is cleared so none of it reaches the page.
         bodyContent.clearBody();
         return SKIP_BODY;
      }

      // Grab the body content and clear it for the next reusing
      value = bodyContent.getString().trim();
      // Clearing keeps the body from being written out as page text after the INPUT element.
      bodyContent.clearBody();
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      try {
         // Find the nearest enclosing form
         FormTag form = TagUtil.findFormParent(this);

         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         // Each attribute prints the closing quote of the previous one before its own name, so the
         // closing quote always comes from the final print.
         out.print("<INPUT TYPE=\"PASSWORD");
         
         if (maxLength != null)
            out.print("\" MAXLENGTH=\"" + maxLength);
         
         if (size != null)
            out.print("\" SIZE=\"" + size);
         
         if (name != null)
            out.print("\" NAME=\"" + name);
         
         if (onSelect != null)
            out.print("\" ONSELECT=\"" + onSelect);
         
         if (id != null)
            out.print("\" ID=\"" + id);


         // Grab value from the form
         value = form.findValue(name, value);
         // The value is escaped before printing; findValue may replace it with a value from the
         // form, and quote is assumed to get a non-null string.
         out.print("\" VALUE=\"" + TagUtil.quote(value));

         out.print("\">");
         
         // Add element to the set of elements within the form
         form.addElement(name);

         // Add element information
         ElementInfo info = new ElementInfo();
         info.setRequired(required);
         info.setFormat(format);
         form.setElementInfo(name, info);
      } catch (IOException ioe) {
         throw new JspException(ioe);
      } finally {
         // Attribute fields are cleared in finally, even on failure, because a container may reuse
         // this handler for the next tag.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      maxLength = null;
      size = null;
      value = null;
      onSelect = null;
      required = false;
      format = null;
   }

   public void setMaxLength(String x) {
      maxLength = x;
   }

   public void setName(String x) {
      name = x;
   }

   public void setOnSelect(String x) {
      onSelect = x;
   }

   public void setSize(String x) {
      size = x;
   }

   public void setValue(String x) {
      value = x;
   }

   public void setRequired(String x) {
      // Only the exact lowercase string "true" sets the flag; any other value, or null, leaves it
      // false.
      required = "true".equals(x);
   }
   
   public void setFormat(String x) {
      format = x;
   }
}
