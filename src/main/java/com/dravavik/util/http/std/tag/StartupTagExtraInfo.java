/*
 * Declares the scripting variables that StartupTag fills from page attributes of the same names.
 */
package com.dravavik.util.http.std.tag;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/** An extra info class for the vanilla HTTP startup tag. */
public class StartupTagExtraInfo
extends TagExtraInfo
{

  //////   Public Instance Methods   //////

  public VariableInfo[] getVariableInfo
  (TagData data)
  {
    // Each entry declares a new variable (true) with NESTED scope, so it is visible only between
    // the tag's start and end. The names must match the attribute names StartupTag sets.
    return new VariableInfo[] { 
      new VariableInfo
        ("context",
         "com.dravavik.util.auxil.Context",
         true,
         VariableInfo.NESTED),
      new VariableInfo
        ("environment",
         "com.dravavik.util.auxil.Environment",
         true,
         VariableInfo.NESTED),
      new VariableInfo
        ("logger",
         "com.dravavik.util.log.Logger",
         true,
         VariableInfo.NESTED),
    };
  } 
}
