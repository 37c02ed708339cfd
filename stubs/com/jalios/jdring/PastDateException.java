/*
 * Stands in for JDring's com.jalios.jdring.PastDateException (no registry serves JDring);
 * written from its callers in com.dravavik.util.scheduler.
 */
package com.jalios.jdring;

/**
 * An alarm entry has no alarm time left in the future.
 */
public class PastDateException extends Exception {

  public PastDateException() {
    super("alarm time is in the past");
  }
}
