/*
 * A rule reports its sort rank and readiness, and fires, possibly throwing BusinessRuleException.
 */
package com.dravavik.util.rules;

import java.io.Serializable;

public interface BusinessRule extends Serializable {
   public abstract int getRank();
   public abstract boolean isReady();
   public abstract void fireRule() throws BusinessRuleException;
}
