/*
 * Writes an HTML SELECT element. doStartTag prints the opening tag and registers the field with
 * the enclosing form. The body, normally the options, then goes straight to the page, and doEndTag
 * prints the closing tag. The attribute fields must stay set between the two calls and are cleared
 * only in doEndTag.
 */
package com.dravavik.util.html.form.tag;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes an HTML SELECT element; selected options are not restored from the
 * form.
 */
public class SelectTag extends TagSupport implements HttpConstants {
   protected static final Logger log = new Logger("SelectTag");
   private String name = null;
   private boolean multiple = false;
   private String size = null;
   private String onBlur = null;
   private String onChange = null;
   private String onFocus = null;
   private String onClick = null;
   private boolean required = false;

   public int doStartTag() throws JspException {
      try {
         // Find the nearest enclosing form
         FormTag form = TagUtil.findFormParent(this);

         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         // NAME opens the attribute list unconditionally; each later attribute closes the previous
         // quote before adding its own.
         out.print("<SELECT NAME=\"" + name);

         if (size != null)
            out.print("\" SIZE=\"" + size);

         if (onBlur != null)
            out.print("\" ONBLUR=\"" + onBlur);

         if (onChange != null)
            out.print("\" ONCHANGE=\"" + onChange);

         if (onFocus != null)
            out.print("\" ONFOCUS=\"" + onFocus);

         if (onClick != null)
            out.print("\" ONCLICK=\"" + onClick);

         if (id != null)
            out.print("\" ID=\"" + id);

         // MULTIPLE is written as a bare attribute after the last closing quote, and this print
         // also ends the opening tag.
         if (multiple)
            out.print("\" MULTIPLE>");
         else
            out.print("\">");
         
         // Set whether it is required
         if (required) {
            // Both branches call setRequired, so the form is told false explicitly rather than
            // left without a setting.
            form.setRequired(name, true);
         } else {
            form.setRequired(name, false);
         }
         // The name is registered with the form even though no value is restored for it here.
         form.addElement(name);
      } catch (IOException ioe) {
         throw new JspException(ioe);
      }
      // EVAL_BODY_INCLUDE passes the body unbuffered to the page output, so the options appear
      // between the opening tag above and the closing tag written in doEndTag.
      return EVAL_BODY_INCLUDE;
   }

   public int doEndTag() throws JspException {
      try {
         // Now we can write to client browser
         JspWriter out = pageContext.getOut();
         out.print("</SELECT>");
      } catch (IOException ioe) {
         throw new JspException(ioe);
      } finally {
         // Clearing waits until the closing tag is printed and runs even if that write fails.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      name = null;
      multiple = false;
      size = null;
      onBlur = null;
      onChange = null;
      onFocus = null;
      onClick = null;
      required = false;
   }

   public void setName(String x) {
      name = x;
   }
   
   public String getName() {
      return name;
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

   public void setOnClick(String x) {
      onClick = x;
   }

   public void setSize(String x) {
      size = x;
   }
   
   /**
    * Only the exact string "true" turns MULTIPLE on; "TRUE" or "yes" leave it off.
    */
   public void setMultiple(String x) {
      multiple = "true".equals(x);
   }

   public void setRequired(String x) {
      required = "true".equals(x);
   }
}
