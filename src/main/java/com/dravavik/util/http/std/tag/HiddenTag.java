package com.dravavik.util.http.std.tag;

import com.dravavik.util.http.HttpConstants;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/** A vanilla HTTP JSP Tag that web applications should use to have proper
  * user tracking (this includes users that have cookies disabled). */
public class HiddenTag 
extends TagSupport 
implements HttpConstants
{
  //////   Public Instance Methods   //////
  
  public int doStartTag() throws JspException
  {
    // Writes the session id as a hidden field named SID so forms carry it when cookies are off.
    try 
    {
      pageContext.getOut().print
        ( new StringBuffer("<INPUT TYPE=\"HIDDEN\" NAME=\"").append("SID").append("\" VALUE=\"").append(pageContext.getSession().getId()).append("\">").toString() );
      // The tag has no body to process.
      return SKIP_BODY;
    }
    catch (IOException e)
    {
      throw new JspException("could not write hidden tag: "+e);
    }
  }
}
