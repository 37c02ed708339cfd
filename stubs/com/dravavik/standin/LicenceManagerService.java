/*
 * Stand-in for the licence manager server that com.dravavik.mortar.LMDriver chats with;
 * a service of KeyValueServer. It always refuses: no setting, key or request makes it
 * grant anything.
 */
package com.dravavik.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers every request with LM_RETURN_TYPE 2 (an error), an LM_ERROR_CODE and an
 * LM_ERROR_MESSAGE.
 */
public class LicenceManagerService implements KeyValueServer.Service {

  /** The error code of a refusal. */
  public static final int REFUSED = -1;

  public Map answer( Map request )
  {
    Map reply = new HashMap();
    reply.put( "LM_RETURN_TYPE", "2" );
    reply.put( "LM_ERROR_CODE", String.valueOf( REFUSED ) );
    reply.put( "LM_ERROR_MESSAGE", "licence refused: this licence manager grants none" );
    return reply;
  }

}
