package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.ElementInfo;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag differs slightly from the base HTML TEXT element.  One, it will
 * retain and redisplay the contents of the TEXT element automatically.
 * Two, it supports a value attribute that will set the initial value of the
 * text field.  Three, if the value attribute has been specified, then the
 * value attribute will override the body content.
 */
public class TextTag extends BodyTagSupport implements HttpConstants {
   protected static final Logger log = new Logger("TextTag");
   private String name = null;
   private String maxLength = null;
   private String size = null;
   private String value = null;
   private String onBlur = null;
   private String onChange = null;
   private String onFocus = null;
   private String onSelect = null;
   private boolean required = false;
   private String format = null;

   public int doStartTag() throws JspException {
      // Return EVAL_BODY_TAG so the body can be examined.
      return EVAL_BODY_TAG;
   }

   /**
    * A value attribute wins over the body; otherwise the trimmed body becomes the default value.
    */
   public int doAfterBody() throws JspException {
      // If "value" is specified, then discard the body as the "value" overrides.
      if (value != null) {
         bodyContent.clearBody();
         return SKIP_BODY;
      }

      // Grab the body content and clear it for the next reusing
      value = bodyContent.getString().trim();
      // Clearing keeps the body text from showing on the page outside the INPUT element.
      bodyContent.clearBody();
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      try {
         // Find the nearest enclosing form
         FormTag form = TagUtil.findFormParent(this);

         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         // Each attribute prints the previous closing quote before its own name; the final print
         // closes the last value and the tag.
         out.print("<INPUT TYPE=\"TEXT");
         
         if (maxLength != null)
            out.print("\" MAXLENGTH=\"" + maxLength);

         if (size != null)
            out.print("\" SIZE=\"" + size);

         if (name != null)
            out.print("\" NAME=\"" + name);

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


         // Grab value from the form, setting from previous value
         value = form.findValue(name, value);
         // Escaping keeps a submitted quote from ending the VALUE attribute early; e.g. a"b
         // becomes a&quot;b.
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
         // Reset runs in finally, since a reused handler would otherwise keep the previous value
         // and skip the body.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      maxLength = null;
      size = null;
      value = null;
      onBlur = null;
      onChange = null;
      onFocus = null;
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

   public void setSize(String x) {
      size = x;
   }

   public void setValue(String x) {
      value = x;
   }

   public void setRequired(String x) {
      required = "true".equals(x);
   }
   
   public void setFormat(String x) {
      format = x;
   }
}
