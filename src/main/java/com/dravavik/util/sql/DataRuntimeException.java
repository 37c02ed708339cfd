package com.dravavik.util.sql;

import com.dravavik.util.UtilRuntimeException;

/**
 * An unchecked failure to load or store data, thrown where a checked
 * TransactionException cannot pass (e.g. from plain getters).
 */
public class DataRuntimeException extends UtilRuntimeException {

  public DataRuntimeException(String message) {
    super(message);
  }
}
