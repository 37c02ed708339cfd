package com.dravavik.util.html.form.tag;

import com.dravavik.util.auxil.Util;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Utilities
 */
public class TagUtil {
   private TagUtil() {
      // Do nothing.
   }

   /**
    * Finds the FormTag parent for this tag.  If one is not found, it throws
    * a JspException.
    *
    * @param t Tag
    * @throws JspException if the tag is not nested in a form
    * @return The FormTag
    */
   public static FormTag findFormParent(Tag t) throws JspException {
      // The search follows parent links through any number of levels, so the form may be an
      // indirect ancestor.
      Tag parent = TagSupport.findAncestorWithClass(t, FormTag.class);
      if (parent == null) {
         throw new JspException("tag " + t.getClass().getName() + " is not nested in a form");
      }
      return (FormTag) parent;
   }

   // Escapes the HTML special characters &, ", < and >.
   public static String quote(String t) {
      StringBuffer sb = new StringBuffer(t);
      // The ampersand is replaced first; otherwise the "&" inside the later entities would be
      // escaped again, e.g. "<" would become "&amp;lt;".
      Util.replace(sb, "&", "&amp;");
      Util.replace(sb, "\"", "&quot;");
      Util.replace(sb, "<", "&lt;");
      Util.replace(sb, ">", "&gt;");
      return sb.toString();
   }
}
