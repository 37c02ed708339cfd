package com.dravavik.util.http.wait;

import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;

import javax.servlet.http.HttpServletResponse;

/** Writes a multipart/x-mixed-replace response, one part at a time. */
public class MultipartResponse
implements Serializable
{

  //////   Static Variables   //////

  private static Logger log = new Logger("MultipartResponse");

  //////   Instance Variables   //////

  HttpServletResponse response;
  /**
   * True between parts, so startResponse knows whether it must first close an open part.
   */
  boolean endedLastResponse = true;
  
  String boundary = null;

  //////   Public Instance Methods   //////

  public MultipartResponse
  ()
  {
  }

  public MultipartResponse
  (HttpServletResponse response)
  throws IOException
  {
    this.response = response; 
    // A random number used as the part boundary.
    boundary = String.valueOf((int)(Math.random() * Integer.MAX_VALUE));
    // initialize it
    response.setContentType( "multipart/x-mixed-replace;boundary="+boundary+";charset=UTF-8" );
    // The line break before the first boundary is needed for clients to read the multipart body.
    PrintWriter pout = response.getWriter();
    // significant line break NOTE: make sure this is \r\n and not \n
    pout.print("\r\n");
    // opening boundary
    pout.print("--" + boundary + "\r\n");
    pout.flush();
  }

  public HttpServletResponse getResponse()
  {
    return response;
  }

  public void startResponse(String contentType)
  throws IOException
  {
    // if we aren't in a response write out the closing boundary first
    if (!endedLastResponse) endResponse();
    PrintWriter pout = response.getWriter();
    pout.print("Content-Type: " + contentType + "; charset=UTF-8\r\n");
    pout.print("\r\n"); // finish content "header"
    endedLastResponse = false;
  }

  public void endResponse()
  throws IOException
  {
    PrintWriter pout = response.getWriter();
    pout.print("\r\n"); // end this part
    pout.print("--" + boundary + "\r\n");
    // Each part is flushed so the client can render it right away.
    pout.flush(); // this writes a complete block back to the client
    endedLastResponse = true;
  }

  public void finish()
  throws IOException
  {
    PrintWriter pout = response.getWriter();
    // The trailing "--" ends the whole multipart stream.
    pout.print("--" + boundary + "--\r\n"); // final boundary
    pout.flush(); // this could be the last write to the client
  }

}
