package com.dravavik.util.rules;

import java.io.Serializable;

/**
 * <p>Wrapper around a BusinessRule that delegates all calls to it.</p>
 */
 
public class BusinessRuleUser implements Serializable {
   /**
    * Never replaced after construction; a null rule fails on the first delegated call.
    */
   protected BusinessRule rule;
  
   public BusinessRuleUser(BusinessRule newRule) {
      this.rule = newRule;
   }
 
   public int getRank() {
      return rule.getRank();
   }
   
   public boolean isReady() {
      return rule.isReady();
   }
   
   public void fireRule() throws BusinessRuleException {
      rule.fireRule();
   }
}
