package com.dravavik.mortar;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Environment;
import com.dravavik.util.log.ContextLogger;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

/**
 *  This driver chats with a socket like the <code>NVDriver</code>, but also
 *  returns data in a structure used by the license managers.
 *  TODO: make the LMDriver handle these cases differently:
 *         * it timed out and no data available to return
 *         * it timed out, but data was available to return
 *         * it failed and the data is available to inspect
 *  <br/>
 */
public class LMDriver extends CxtNVDriver
implements Serializable {
  
  /**
   * These keys and codes must match what the license manager server sends.
   */
  private static final String LM_RETURN_TYPE = "LM_RETURN_TYPE";
  private static final String LM_ERROR_CODE = "LM_ERROR_CODE";
  private static final String LM_ERROR_MESSAGE = "LM_ERROR_MESSAGE";
  private static final String LM_ERROR_TYPE = "ERROR_TYPE";
  /**
   * Only a timeout with exactly this message fails at once. Other timeouts are retried.
   */
  private final static String LM_RECEIVE_TIMEOUT_MESSAGE = "Request RECEIVE timeout";
  
  private static final int LM_INVALID_SERVICE_TYPE         = -1000;
  private static final int LM_INVALID_SERVICE_ID           = -1001;
  private static final int LM_SOCKET_CREATE_ERROR          = -1002;
  private static final int LM_SOCKET_CONNECT_ERROR         = -1003;
  private static final int LM_SERVER_REQUEST_TIMEOUT       = -1004;
  private static final int LM_SERVER_COMM_ERROR            = -1005;
  private static final int LM_INVALID_REQUEST       = -1006;
  
  public Map chat( Map send, Properties cxt )
    throws ChatException, DataException
  {
    final int NUM_TRIES = 3;
    Map receive = null;
    
    // check the return value to make sure that the time out was really a time out
    // we will retry the request up to NUM_TRIES times
    for (int i=0; i < NUM_TRIES; i++) { 
      // Each try opens a new socket, and checkIncoming also runs on each response. Because
      // checkIncoming only logs a timeout, the loop still sees it.
      receive = super.chat(send,cxt);
      // Integer.parseInt throws NumberFormatException here for a non-numeric ERROR_TYPE.
      String error = (String)receive.get( LM_ERROR_TYPE );
      // if timed out
      if ( (error != null) && (Integer.parseInt(error) == LM_SERVER_REQUEST_TIMEOUT) ) {
        // if the message matches the Timeout message
        String errorMessage = (String)receive.get( LM_ERROR_MESSAGE );
        
        if ( (errorMessage != null) && (errorMessage.equals(LM_RECEIVE_TIMEOUT_MESSAGE))) {
          throw new DataException("lmgr error; request timed out: " + errorMessage , LM_SERVER_REQUEST_TIMEOUT);
        }
        else if (this.logChannel != null) {
          // Retries, and the final-try failure, only happen when a log channel is set. Without
          // one, the loop runs all 3 tries quietly and returns the last response.
          ContextLogger log = new ContextLogger(  new Context( cxt, (Environment)null ), this.logChannel);
          // With 3 tries, the third (i = 2) throws instead of retrying.
          if (i >= NUM_TRIES - 1) {
            log.error("Request timeout detected on LAST TRY");
            throw new DataException("lmgr error; request timed out: " + errorMessage , LM_SERVER_REQUEST_TIMEOUT);
          }
          log.warn("Request timeout detected on try #"+ i);
        }
      } else {
        // check for errors etc. in subsequent method
        break;
      }
    }
    return receive;
  }
  
  protected void checkIncoming( Map received, Properties cxt, StringBuffer logentry )
    throws DataException, ChatException
  {
    // A missing or non-integer LM_RETURN_TYPE raises ChatException, so a CKVBalancer moves on to
    // another driver.
    int returnType = intVal( received, LM_RETURN_TYPE );

    // Return type 2 reports a server-defined error code. Return type 0 is success, and any other
    // value is handled by the error type.
    if ( returnType == 2 )
    {
      int errorCode = intVal( received, LM_ERROR_CODE );
      String errorMsg = strVal( received, LM_ERROR_MESSAGE );
      
      throw new DataException( "lmgr error; message: " + errorMsg, errorCode );
    }

    if ( returnType == 0) { // no error - nothing to do
      return;
    }

    
    // ERROR_TYPE is read only when the return type is neither 0 nor 2.
    int errorType = intVal( received, LM_ERROR_TYPE );

    switch ( errorType )
    {
      case LM_SERVER_REQUEST_TIMEOUT:
        // TODO: should we consider this a failure of the request
        //       or should we try to process the partial data provided?
        if ( logentry != null)
        { logentry.append( "lmgr request timeout: " + (String)received.get( LM_ERROR_MESSAGE ) ); }
        // A timeout is let through, and its partial data is returned to the caller.
        break;
      
      case LM_SERVER_COMM_ERROR:
        throw new DataException( "lmgr error; server communication error",
                                 errorType );
      case LM_SOCKET_CONNECT_ERROR:
        throw new DataException( "lmgr error; cannot connect to socket",
                                 errorType );
      case LM_SOCKET_CREATE_ERROR:
        throw new DataException( "lmgr error; cannot create socket",
                                 errorType );
      case LM_INVALID_SERVICE_ID:
        throw new DataException( "lmgr error; unknown server id",
                                 errorType );
      case LM_INVALID_SERVICE_TYPE:
        throw new DataException( "lmgr error; unknown service type",
                                 errorType );
      case LM_INVALID_REQUEST:
        throw new DataException( "lmgr error; unknown request: "
                                 + (String)received.get( LM_ERROR_MESSAGE ),
                                 errorType );
      // Unknown codes are also data errors, so a balancer does not try another driver for them.
      default:
        throw new DataException( "unknown server error '"+errorType+"' occurred." ,
                                 errorType );
    }
  }
  
  /**
   * A missing key is treated as a communications error, not a data error.
   */
  protected String strVal( Map m, String key )
    throws ChatException
  {
    String val = (String)m.get( key );
    if ( val == null  )
    { throw new ChatException( "Value for key '" + key + "' is not present."); }
    return val;
  }
  
  protected int intVal( Map m, String key )
    throws ChatException
  {
    // Called first to reject a missing key with its own message before parsing.
    String stv = strVal( m, key );
    try
    { return Integer.parseInt( (String)m.get( key ) ); }
    catch ( NumberFormatException e )
    { throw new ChatException( "Key '" + key
                               + "' has the non-integer value '" + stv
                               + "'" ); }
  }

}
