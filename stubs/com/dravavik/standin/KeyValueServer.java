/*
 * Stand-in for the key-value back-end servers that the com.dravavik.mortar drivers
 * (NVDriver, CxtNVDriver, LMDriver, CKVBalancer) chat with over TCP: it speaks the NV
 * protocol with the project's own NVConverter framing and serves the session-state store
 * (DSSS, DS_* keys, see DsssService), the licence manager (LM_* keys, see
 * LicenceManagerService, which always refuses) and the SQL proxy (PX_* keys, see
 * ProxService). The real servers can't be had here.
 */
package com.dravavik.standin;

import com.dravavik.mortar.NVConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A key-value server on 127.0.0.1. Each connection carries one request: a 16-digit byte
 * length and the ` -REC- name -FLD- value` pairs; the reply has the same framing and the
 * connection is closed. A request goes to the service whose key prefix (e.g. "DS_") one of
 * its keys carries; a server with one service sends it every request.
 * <br/>
 * Usage: <code>KeyValueServer &lt;port&gt; [DS|LM|PX ...]</code> (all services by default).
 * <br/>
 * A service for more keys is a class beside this one, named in {@link #serviceFor}.
 */
public class KeyValueServer implements Runnable {

  /**
   * One service of the server.
   */
  public interface Service {
    /** @return the reply pairs (String to String) for the request pairs */
    Map answer( Map request );
  }

  /** The names of all services, served when none are given. */
  public static final String[] ALL = { "DS", "LM", "PX" };

  /**
   * ISO-8859-1 maps every byte to one char and back, so the body passes through unchanged
   * whatever encoding the driver uses, and the byte count stays right.
   */
  private static final String ENC = "ISO-8859-1";

  /** Key prefix ("DS_") to service. */
  private Map services = new LinkedHashMap();

  private ServerSocket server = null;

  private Thread acceptor = null;

  /**
   * A server with all services.
   */
  public KeyValueServer()
  { this( ALL ); }

  /**
   * A server with the named services.
   */
  public KeyValueServer( String[] names )
  {
    for ( int i = 0; i < names.length; i++ )
    { services.put( names[i] + "_", serviceFor( names[i] ) ); }
  }

  /**
   * @return a new service for the name
   */
  static Service serviceFor( String name )
  {
    if ( name.equals( "DS" ) )
    { return new DsssService(); }
    if ( name.equals( "LM" ) )
    { return new LicenceManagerService(); }
    if ( name.equals( "PX" ) )
    { return new ProxService(); }
    throw new IllegalArgumentException( "unknown service: " + name );
  }

  /**
   * Binds 127.0.0.1 on the port (0 picks a free one) and serves in a new thread.
   * @return the bound port
   */
  public int start( int port )
    throws IOException
  {
    server = new ServerSocket();
    server.setReuseAddress( true );
    server.bind( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ) );
    acceptor = new Thread( this, "KeyValueServer-" + server.getLocalPort() );
    acceptor.start();
    return server.getLocalPort();
  }

  /**
   * Stops accepting; the port is free on return. The close of a socket in accept() ends
   * only when that accept returns, so this waits for the accepting thread.
   */
  public void stop()
    throws IOException, InterruptedException
  {
    server.close();
    acceptor.join();
  }

  /**
   * Accepts connections until stopped, each answered in its own thread.
   */
  public void run()
  {
    while ( !server.isClosed() ) {
      try {
        final Socket s = server.accept();
        Thread t = new Thread() {
          public void run() { serve( s ); }
        };
        t.setDaemon( true );
        t.start();
      } catch ( IOException e ) {
        if ( !server.isClosed() )
        { System.err.println( "KeyValueServer: " + e ); }
      }
    }
  }

  private void serve( Socket s )
  {
    try {
      DataInputStream in = new DataInputStream( s.getInputStream() );
      byte[] header = new byte[16];
      in.readFully( header );
      byte[] body = new byte[Integer.parseInt( new String( header, ENC ) )];
      in.readFully( body );
      Map reply = answer( NVConverter.parseInput( new String( body, ENC ) ) );
      OutputStream out = s.getOutputStream();
      out.write( NVConverter.formatOutput( reply, ENC ).getBytes( ENC ) );
      out.flush();
    } catch ( Exception e ) {
      // a broken request gets no reply: the driver sees a ChatException
      System.err.println( "KeyValueServer: bad request: " + e );
    } finally {
      try { s.close(); } catch ( IOException ignored ) {}
    }
  }

  /**
   * @return the reply of the service the request is for; no pairs when no service is
   */
  Map answer( Map request )
  {
    if ( services.size() == 1 )
    { return ((Service)services.values().iterator().next()).answer( request ); }
    Iterator i = services.entrySet().iterator();
    while ( i.hasNext() ) {
      Map.Entry e = (Map.Entry)i.next();
      Iterator k = request.keySet().iterator();
      while ( k.hasNext() ) {
        if ( ((String)k.next()).startsWith( (String)e.getKey() ) )
        { return ((Service)e.getValue()).answer( request ); }
      }
    }
    return new HashMap();
  }

  /**
   * <code>KeyValueServer &lt;port&gt; [service ...]</code>
   */
  public static void main( String[] args )
    throws IOException
  {
    if ( args.length < 1 ) {
      System.err.println( "usage: KeyValueServer <port> [DS|LM|PX ...]" );
      System.exit( 2 );
    }
    String[] names = ALL;
    if ( args.length > 1 ) {
      names = new String[args.length - 1];
      System.arraycopy( args, 1, names, 0, names.length );
    }
    int port = new KeyValueServer( names ).start( Integer.parseInt( args[0] ) );
    System.out.println( "KeyValueServer on 127.0.0.1:" + port + " serving "
                        + java.util.Arrays.asList( names ) );
  }

}
