package com.dravavik.mortar;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Environment;
import com.dravavik.util.log.ContextLogger;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 *  This driver chats with a socket like the <code>NVDriver</code>, but also
 *  takes and passes a context on the chat. It will send a couple more
 *  values as well:
 *  <ul><li>the <code>"INTERFACE_ID"</code> will be <code>"3"</code></li>
 *      <li>the <code>"SESSION_ID"</code> will be set if the context contains
 *          the <code>"com.dravavik.session.id"</code> property</li>
 *      <li>the <code>"REQUEST_ID"</code> will be set if the context contains
 *          the <code>"com.dravavik.session.request"</code> property</li>
 *      <li>the <code>"VIS"</code> will be set if the context contains
 *          the <code>"com.dravavik.runtime.visibility"</code> property</li>
 *      <li>the <code>"CLIENT_ID"</code> will be set if the context has
 *          an application name</li>
 *      <li>the <code>"TOOL_ID"</code> will be set if the context contains
 *          the <code>"com.dravavik.tool.name"</code> property</li>
 *      <li>the <code>"LOCALE"</code> will be set if the context contains
 *          the <code>"com.dravavik.locale.language"</code> property</li>
 *  </ul>
 *  The contained properties will be given precedence over those in the
 *  default context (see <code>Context#getDefaultContext</code>).
 *  <br/>
 */
public class CxtNVDriver extends NVDriver
implements CxtKeyValueDriver, Serializable {
  
  /**
   * Chat via a socket.
   * Exceptions are handled as in "normal" chat via socket.
   *
   * @param send the data to send over
   * @param cxt the context to describe work being done
   * @return the data sent back
   * @throws ChatException on communications errors
   * @throws DataException on non-communication errors; the returned data
   *   is still accesible on the exception
   */
  public Map chat( Map send, Properties cxt )
    throws ChatException, DataException
  {
    // Kept outside the try so the outer finally can close it whatever happens.
    Socket s = null;
    try
    {
      s = new Socket( InetAddress.getByName( host ), port );
      // A zero timeout means reads block without limit.
      s.setSoTimeout( timeout );
      StringBuffer logentry = null;
      ContextLogger log = null;
      // With no channel, logentry stays null and every step skips collecting debug text.
      if ( logChannel != null )
      {
        log = new ContextLogger( new Context( cxt, (Environment)null ),
                                 logChannel );
        // The buffer is only made when debug is on, so no text is built for nothing.
        if ( log.isDebugEnabled() )
        { logentry = new StringBuffer(); }
      }
      // The inner finally writes the collected log even when a check throws.
      try
      {
        // This changes the caller's map in place, so its fields stay in it after the call.
        augmentMap( send, cxt );
        // The outgoing check runs after augmenting, so subclasses see the added fields.
        checkOutgoing( send, cxt, logentry );
        Map rec = doChatSocket( s, send, logentry );
        checkIncoming( rec, cxt, logentry );
        return rec;
      }
      finally
      { if ( logentry != null ) { log.debug( logentry.toString() ); } }
    }
    catch ( UnknownHostException e )
    { throw new ChatException( "unknown host " + host + ": " + e ); }
    catch ( SocketException e )
    { throw new ChatException( "could not connect to "
                               + host + " : " + port + " with timeout "
                               + timeout + ": " + e ); }
    catch ( IOException e )
    { throw new ChatException( "could not connect to "
                               + host + " : " + port + ": " + e ); }
    finally
    {
      // A close failure raises ChatException from finally and replaces any exception or return
      // value from the body.
      if ( s != null )
      {
        try { s.close(); s=null; }
        catch ( IOException e )
        { throw new ChatException( "could not close connection to "
                                   + host + " : " + port + ": " + e ); }
      }
    }
  }
  
  /**
   * Hook for subclasses; it does nothing here.
   */
  protected void checkOutgoing( Map toSend, Properties cxt, StringBuffer logentry )
    throws DataException, ChatException
  {}
  
  protected void checkIncoming( Map received, Properties cxt, StringBuffer logentry )
    throws DataException, ChatException
  {}
  
  /**
   * Each field takes the chat context first and the default context second; when neither has it,
   * the field is not sent.
   */
  private void augmentMap( Map toSend, Properties cxt )
  {
    Properties def = Context.getDefaultContext().contextProperties();
    // Always overwrites any INTERFACE_ID the caller put in.
    toSend.put( "INTERFACE_ID", "3" );
    fallBack( toSend, "SESSION_ID", "com.dravavik.session.id", cxt, def );
    fallBack( toSend, "REQUEST_ID", "com.dravavik.session.request", cxt, def );
    fallBack( toSend, "VIS", "com.dravavik.runtime.visibility", cxt, def );
    String app
      = new Context( cxt, (Environment)null ).getAppName();
    if ( app != null )
    { toSend.put( "CLIENT_ID", app ); }
    else
    {
      // The app name falls back to the default context separately, because it comes from Context
      // rather than from a single property.
      app
        = new Context( def, (Environment)null ).getAppName();
      if ( app != null )
      { toSend.put( "CLIENT_ID", app ); }
    }
    fallBack( toSend, "TOOL_ID", "com.dravavik.tool.name", cxt, def );
    fallBackLocale( toSend, "LOCALE", cxt, def );
  }
  
  private final void fallBack( Map toSend, String mapkey, String propkey, 
                               Properties cxt, Properties def )
  {
    String val = cxt.getProperty( propkey );
    if ( val == null ) { val = def.getProperty( propkey ); }
    if ( val != null )
    { toSend.put( mapkey, val ); }
  }
  
  private final void fallBackLocale( Map toSend, String mapkey,
                                     Properties cxt, Properties def )
  {
    // The locale parts are taken as one group: if the context has a language, country and variant
    // also come only from it, never mixed with defaults.
    String lang = cxt.getProperty( "com.dravavik.locale.language" );
    String ctry, var;
    if ( lang != null )
    {
      ctry = cxt.getProperty( "com.dravavik.locale.country" );
      var = cxt.getProperty( "com.dravavik.locale.variant" );
    }
    else
    {
      lang = def.getProperty( "com.dravavik.locale.language" );
      ctry = def.getProperty( "com.dravavik.locale.country" );
      var = def.getProperty( "com.dravavik.locale.variant" );
    }
    // Empty strings stand in for missing parts, since the Locale constructor needs non-null
    // arguments.
    if ( lang == null ) { lang = ""; }
    if ( ctry == null ) { ctry = ""; }
    if ( var == null ) { var = ""; }
    String loc = new Locale( lang, ctry, var ).toString();
    // With no parts at all the locale string is empty and LOCALE is not sent.
    if ( loc.length() > 0 )
    { toSend.put( mapkey, loc ); }
  }
  
}
