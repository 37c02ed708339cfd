package com.dravavik.util.env;

import com.dravavik.util.auxil.ID;
import com.dravavik.util.env.thread.ThreadContext;

import java.io.Serializable;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.MDC;

/**
   This utility stuff log4j MDC parameters with information from
   a particular tool/client.
*/
public class MDCUtil
  implements Serializable {

  private MDCUtil() {}

  /**
     Stuff the log4j MDC context.
  */
  public static void updateMDC() {

    try {

      ThreadContext tctx = ThreadContext.getContext();

      // The first missing or mistyped value throws, and the puts after it in this block are
      // skipped.
      MDC.put("requestID",  ((ID)     tctx.get("requestID")).toString());
      MDC.put("sessionID",  ((ID)     tctx.get("sessionID")).toString());
      MDC.put("locale",     ((Locale) tctx.get("locale")).toString());
      MDC.put("visibility", ((String) tctx.get("visibility")));
    }

    catch (Throwable thr) {} // just in case we really don't care

    try {

      // This resolves through whatever initial context factory is configured. Any failure leaves
      // client and tool unset.
      Context env = (Context) (new InitialContext()).lookup("java:comp/env");

      String client = (String) env.lookup("com.dravavik.client");
      String tool   = (String) env.lookup("com.dravavik.tool");

      MDC.put("client", client);
      MDC.put("tool",   tool);
    }

    catch (Throwable thr) {} // just in case we really don't care
  }  
}
