package com.dravavik.mortar;

import java.util.Map;
import java.util.Properties;

/**
 *  The interface an object should implement in order to pass a KeyValueDriver
 *  around and chat with an external resource. This is like the base
 *  <code>KeyValueDriver</code>, but it also requires a
 *  <code>Properties</code> context, which can be used to balance work
 *  among many driver instances.
 *  <br/>
 */
public interface CxtKeyValueDriver extends Driver {
  
  /**
   * Connect to some external resources and return results.
   * The format of the data is <code>&lt;name, value&gt;</code> strings.
   *
   * @param send the data to send over
   * @param cxt the context to describe work being done
   * @return the data sent back
   * @throws ChatException on communications errors
   * @throws DataException on non-communication errors; the returned data
   *   is still accesible on the exception
   */
  Map chat( Map send, Properties cxt ) throws ChatException, DataException;
  
}
