package com.dravavik.conduit.scheduler;

import com.dravavik.conduit.ServerAPI;

/**
 *  The API for scheduler servers: the keys and values used in the maps
 *  exchanged with such a server.
 *  <br/>
 */
public interface SchedulerAPI extends ServerAPI {
  
  /** The key that identifies the task to work with, if any.
   *******/
  String TASK_ID = "TASK_ID";
  
  /** The request type for getting a list of tasks.
   *******/
  String REQUEST_TYPE_GET_TASKS = "1";
  
  /** The request type for pausing a task.
   *******/
  String REQUEST_TYPE_PAUSE_TASK = "2";
  
  /** The request type for un-pausing a task.
   *******/
  String REQUEST_TYPE_UNPAUSE_TASK = "3";
  
  /** The request type for interrupting a task.
   *******/
  String REQUEST_TYPE_INTERRUPT_TASK = "4";
  
  /** The key that indicates the type of request: one of
   *  <ul><li><code>{@link #REQUEST_TYPE_GET_TASKS}</code></li>
   *      <li><code>{@link #REQUEST_TYPE_PAUSE_TASK}</code></li>
   *      <li><code>{@link #REQUEST_TYPE_UNPAUSE_TASK}</code></li>
   *      <li><code>{@link #REQUEST_TYPE_INTERRUPT_TASK}</code></li>
   *  </ul>
   *******/
  String REQUEST_TYPE = "REQUEST_TYPE";
  
  /** The value for the return status of success when processing tasks.
   *******/
  String RETURN_TYPE_SUCCESS_VAL = "0";
  
  /** The value for the return status of error when processing tasks.
   *******/
  String RETURN_TYPE_ERROR_VAL = "-1";
  
  /** The key that indicates the return status of success or failure.
   *  The values are defined by
   *
   * <code>{@link #RETURN_TYPE_SUCCESS_VAL}</code>, and
   * <code>{@link #RETURN_TYPE_ERROR_VAL}</code> respectively.
   *******/
  String RETURN_TYPE = "RETURN_TYPE";
  
  /** The key that indicates an error code.
   *******/
  String ERROR_CODE = "ERROR_CODE";
  
  
  /** The key that indicates an error message.
   *******/
  String ERROR_MESSAGE = "ERROR_MESSAGE";
  
   
  
  /**
   * The key for the incoming task info
   */
  String TASK_INFO_          = "TASK_INFO_";
  
  /**
   * The key for the number of tasks for a get tasks call
   */
  String NUM_TASKS           = "NUM_TASKS";
  
  /**
   * Task key values
   */
  String DURATION_           = "DURATION_";
  /**
   * These task keys end in an underscore, which suggests a per-task suffix is appended to each.
   * Only the literal prefixes are defined here, so the suffix format is set by the server.
   */
  String TASK_ID_            = "TASK_ID_";
  /**
   * The extra space after the type has no effect; every key here is a plain String constant.
   */
  String  TASK_STATE_        = "TASK_STATE_";
  String SCHEDULE_           = "SCHEDULE_";
  String RUN_TIME_           = "RUN_TIME_";
  String ACTIVE_TIME_        = "ACTIVE_TIME_";
  String KILL_TIME_          = "KILL_TIME_";
  String ERROR_EMAIL_        = "ERROR_EMAIL_";
  String DETAIL_             = "DETAIL_";
  /**
   * Keep these values in line with the server; a renamed key sends a field the other side never
   * reads.
   */
  String SOURCE_             = "SOURCE_";
  
}
