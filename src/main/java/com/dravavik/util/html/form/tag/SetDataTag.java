package com.dravavik.util.html.form.tag;

import com.dravavik.util.html.form.FormContent;
import com.dravavik.util.html.form.FormData;
import com.dravavik.util.html.form.FormUtil;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * In the JSP/servlet environment, forms are normally processed by sending an
 * HTTP form to the server and using a servlet to process it.  However, users
 * may <i>want</i> to process a form on the client.  This is a two part process:
 * <ul>
 *    <li>State needs to be gathered from the form, and
 *    <li>It needs to be set some where else (likely a JavaScript).
 * </ul>
 * Therefore, the first step is covered by this tag.  This is done by making
 * the form data contained within a page scoped attribute bean.
 * <br><br>
 * NOTE:  This assumes that the form data should be pulled from the current
 * request.
 */
public class SetDataTag extends TagSupport implements HttpConstants {
   protected static final Logger log = new Logger("SetDataTag");
   private String var = null;
   private String form = null;

   public int doStartTag() throws JspException {
      return SKIP_BODY;
   }

   /**
    * The form content is read from the current request rather than from an enclosing form tag, so
    * this tag need not be nested in one.
    */
   public int doEndTag() throws JspException {
      try {
         // Grab the servlet request
         ServletRequest req = pageContext.getRequest();
         // The form attribute picks which form's content is read from the request.
         FormContent fc = FormUtil.getFormContent(req, form);
         FormData fd = new FormData();
         fd.setData(fc);
         
         // Place the form data object into the page scope
         pageContext.setAttribute(var, fd, PageContext.PAGE_SCOPE);
      } finally {
         // Reset in finally keeps a reused handler from inheriting var or form.
         reset();
      }
      return EVAL_PAGE;
   }

   private void reset() {
      var = null;
      form = null;
   }

   public void setVar(String x) {
      var = x;
   }

   public void setForm(String x) {
      form = x;
   }
}
