/*
 * Stores and looks up objects by name; RuleEngine implements it with a Hashtable.
 */
package com.dravavik.util.rules;

import java.io.Serializable;

public interface KB extends Serializable {
   public abstract void setInfo (String inInfo, Object inObj);
   public abstract Object getInfo (String inInfo);
}
