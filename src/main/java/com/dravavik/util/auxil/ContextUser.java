package com.dravavik.util.auxil;

/**
 * A class that implements ContextUser can have its
 * context reset after object construction.
 */
public interface ContextUser
{
  /**
   * Resets the context for the object.
   */
  void resetContext(Context context);
}
