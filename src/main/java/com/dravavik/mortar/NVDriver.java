package com.dravavik.mortar;

import com.dravavik.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * A simple name-value driver. It uses the NVConverter to turn the
 * data into a text based format to send through a socket.
 */
public class NVDriver
implements KeyValueDriver, Serializable {


     /* 
      * in order to use this class, must specify a host name and 
      * numeric port number. To that, set host and port.
      */

   /****** DATA ******/
   protected String host         = null;
   /**
    * Port 0 and a null host are never checked here; chat passes them straight to the socket
    * connect.
    */
   protected int    port         = 0;
   protected String encoding     = "ISO8859_1";
   protected String logChannel   = null;
   /**
    * Milliseconds, used for both the connect and the read timeout; 0 means wait indefinitely on
    * both.
    */
   protected int    timeout      = 0;


   /****** PUBLIC API ******/


   public String getHost()             {return host;}
   public void   setHost(String v)     {host = v;}

   public int  getPort()               {return port;}
   public void setPort(int v)          {port = v;}
   /**
    * Throws NumberFormatException for non-numeric text, such as a port read from configuration.
    */
   public void setPort(String v)       {  setPort(Integer.parseInt(v)); }

   public void setTimeout(int v)       {timeout = v;}
   public void setTimeout(String v)    {  setTimeout(Integer.parseInt(v)); }

   public void setLogChannel(String v) {logChannel = v;}
   public void setEncoding(String v)   {encoding = v;}



   /**
    * Opens a new socket for each call and always closes it, even when the exchange fails. When a
    * log channel is set, one debug entry is written per call, failed calls included.
    */
   public Map chat(Map in)
   throws ChatException
   {
      try {
	 Socket s = new Socket();
	 // The read timeout must be set before connecting so that it covers the header and body reads.
	 // Without it a silent server blocks the caller.
	 try {
	    s.setSoTimeout(timeout);
	    s.connect(new InetSocketAddress(InetAddress.getByName(host), port),
		      timeout);
	 } catch (IOException e) {
	    try {
	       s.close();
	    } catch (IOException ignored) {
	    }
	    throw e;
	 }
	 
	 StringBuffer logentry = null;
	 Logger log = null;
	 if ( logChannel != null ) {
	    log = new Logger(logChannel);
	    logentry = new StringBuffer();
	 }
	 try {
	    return doChatSocket(s, in, logentry);
	 } finally {
	    // Logging happens here so the partial transcript is written even when doChatSocket throws.
	    if ( logentry != null )
	       log.debug(logentry.toString());
	    try {
	       s.close();
	    } catch (IOException ignored) {
	    }
	 }
      } catch (UnknownHostException e) {
	 // The order of these catches matters: the first two types are subclasses of IOException, so
	 // the general IOException handler has to come last.
	 throw new ChatException("unknown host " + host + ": " + e);
      } catch (SocketException e) {
	 throw new ChatException("could not connect to "
				 + host + " : " + port + " with timeout "
				 + timeout + ": " + e);
      } catch (IOException e) {
	 throw new ChatException("could not connect to "
				 + host + " : " + port + ": " + e);
      }
   }
   


   /****** INTERNAL METHODS ******/
   protected Map doChatSocket(Socket ssSocket, Map prop,
			      StringBuffer logentry)
   throws ChatException {
      // Elapsed time is measured from just before sending; the finally block appends it to the log
      // for failed exchanges too.
      long starttime = System.currentTimeMillis();
      try {
	 
	 // send
	 String outString =  NVConverter.formatOutput(prop, encoding);
	 // Autoflush only fires on println, so the explicit flush after print is what actually sends
	 // the request.
	 PrintWriter out =
	    new PrintWriter(new OutputStreamWriter
			    (ssSocket.getOutputStream(), encoding), true);
	 out.print( outString );
	 out.flush();
	 if ( logentry != null ) {
	    logentry.append("(message sent to server '")
	       .append(host).append(":").append(port).append("'):\n")
	       .append(outString).append("\n");
	 }


	 // the server will now send a sixteen-byte message header.
	 InputStream is = ssSocket.getInputStream();
	 // The reply is a 16-byte decimal length header followed by exactly that many body bytes.
	 int size = readHeader(is, logentry);
	 

	 // need to read in that many bytes
	 return readBody(is, size, logentry);

      } catch (UnknownHostException e) {
	 throw new ChatException("don't recognize host " + host);
      } catch (IOException e) {
	 throw new ChatException("i/o problem with socket at: " + (host
				 + " : " + port) + ": " + e);
      } finally {
	 if ( logentry != null ) {
	    long timer = System.currentTimeMillis() - starttime;
	    logentry.append("time: ").append(timer).append("\n");
	 }
      }

   }





   // read in the header for the large structural maps, consisting
   // of sixteen bytes specifying an integer which is the number of
   // bytes for the body of the response map.
   private int
   readHeader(InputStream inBytes, StringBuffer logentry)
   throws IOException, ChatException 
   {
      byte[] lenstr = new byte[16];
      // A single read may return fewer than 16 bytes even when the server sent all of them, so
      // reads repeat until the header is complete; end of stream first is a missing header.
      int got = 0;
      while (got < 16) {
	 int n = inBytes.read(lenstr, got, 16 - got);
	 if (n == -1)
	    throw (new ChatException("cannot read header from server: "
				     + host + " : " + port));
	 got += n;
      }
      
      // translate that into an integer
      try {
	 String lengthStr = new String(lenstr, encoding);
	 if ( logentry != null )
	    logentry.append("(message returned from server):\n")
	       .append(lengthStr);
	 
	 // The whole 16-byte field is parsed, so it must be exactly an integer with no padding. For
	 // example, "0000000000000042" gives 42, while any space or trailing character raises
	 // NumberFormatException.
	 return Integer.parseInt(lengthStr);
      } catch (NumberFormatException e) {
	 throw new ChatException("header " + new String(lenstr,encoding)
				 + " is not an integer");
      }
   }
   

   // read in until the whole body is read
   private Map readBody(InputStream is, int size, StringBuffer logentry)
   throws IOException, ChatException {
      // A negative length from the header is rejected; zero yields an empty body.
      if (size < 0)
	 throw new ChatException("header " + size + " is not a valid length");
      BufferedInputStream inBytes = new BufferedInputStream(is);

      // grow the body as the bytes arrive rather than trusting the header
      // for the whole allocation up front
      byte[] chunk = new byte[8192];
      ByteArrayOutputStream body =
	 new ByteArrayOutputStream(Math.min(size, chunk.length));
      int point = 0;
      while (point < size) {
	 // Reads are capped at the remaining byte count, so bytes past the declared length are never
	 // consumed.
	 int readsize = inBytes.read(chunk, 0,
				     Math.min(chunk.length, size - point));
	 if (readsize == -1)
	    throw (new ChatException("request not completed!"));
	 body.write(chunk, 0, readsize);
	 point += readsize;
      }
      String bodyString = new String(body.toByteArray(), encoding);
      if ( logentry != null ) {
	 // Only the first 2000 characters go to the log. For example, a 2500-character body logs 2000
	 // characters plus "... (500 chars not shown)".
	 final int MAX_LOG = 2000;
	 if ( bodyString.length() < MAX_LOG )
	    logentry.append(bodyString).append("\n");
	 else
	    logentry.append(bodyString.substring(0,MAX_LOG)
			    + "... (" + (bodyString.length() - MAX_LOG)
			    + " chars not shown)\n");
      }
      
      return NVConverter.parseInput(bodyString);
   }



}
