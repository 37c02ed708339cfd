/*
 * Stand-in for the session-state store server DSSS that
 * com.dravavik.util.http.std.StateConnection saves sessions to and restores them from;
 * a service of KeyValueServer. The data is kept in memory.
 */
package com.dravavik.standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * DS_REQUEST_TYPE 1 saves DS_DATA and answers a new DS_KEY; 2 answers the DS_DATA saved
 * under DS_KEY. DS_RETURN_TYPE is "0" on success, else "1" with a DS_ERROR_CODE: -1 unknown
 * request type, -2 no data for the key, -3 no data to save, -4 a key of the wrong form.
 * The reply always holds DS_KEY and DS_DATA (the request's, or empty).
 */
public class DsssService implements KeyValueServer.Service {

  /** Key to saved data. */
  private Map store = new Hashtable();

  private SecureRandom random = new SecureRandom();

  public Map answer( Map request )
  {
    String type = (String)request.get( "DS_REQUEST_TYPE" );
    String key = (String)request.get( "DS_KEY" );
    String data = (String)request.get( "DS_DATA" );
    int error = 0;
    if ( "1".equals( type ) ) {
      if ( data == null )
      { error = -3; }
      else {
        key = Long.toHexString( random.nextLong() | Long.MIN_VALUE );
        store.put( key, data );
      }
    }
    else
    if ( "2".equals( type ) ) {
      if ( key == null || !key.matches( "[0-9a-f]{16}" ) )
      { error = -4; }
      else {
        data = (String)store.get( key );
        if ( data == null )
        { error = -2; }
      }
    }
    else
    { error = -1; }

    Map reply = new HashMap();
    reply.put( "DS_KEY", key == null ? "" : key );
    reply.put( "DS_DATA", data == null ? "" : data );
    reply.put( "DS_RETURN_TYPE", error == 0 ? "0" : "1" );
    if ( error != 0 )
    { reply.put( "DS_ERROR_CODE", String.valueOf( error ) ); }
    return reply;
  }

}
