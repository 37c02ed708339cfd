package com.dravavik.mortar;

import java.util.Map;

/**
 *  The interface an object should implement in order to pass a KeyValueDriver
 *  around and chat with an external resource.
 *  <br/>
 */
public interface KeyValueDriver extends Driver {
  
  /**
   * Connect to some external resources and return results.
   * The format of the data is <code>&lt;name, value&gt;</code> strings.
   *
   * @param args the data to send over
   * @return the data sent back
   * @throws ChatException on communications errors
   * @throws DataException on non-communication errors; the returned data
   *   is still accesible on the exception
   */
  Map chat( Map args ) throws ChatException, DataException;
  
}
