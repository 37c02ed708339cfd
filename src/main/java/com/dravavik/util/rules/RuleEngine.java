package com.dravavik.util.rules;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the facts and the rules in one object, so it serves as its own knowledge base.
 */
public class RuleEngine implements KB, Serializable {

   private Hashtable info = new Hashtable();
   protected Vector rules = new Vector();
   /** Clear both the KB and the list of rules */
   public void clear() {
      clearRules();
      clearKB();
   }
   /** Delete none of the rules -- just set the list to be empty */
   public void clearRules() {
      // reset vector's contents and capacity
      rules = new Vector();
   }
   /** Clear the KB, but leave the Business Rules alone */
   public void clearKB() {
      // reset hashtable's contents and size
      info = new Hashtable();
   }
   /** Adds a rule into the list of Business Rules */
   public void addRule(BusinessRuleUser rule) {
      // Null rules are dropped silently, so the rule list never holds null.
      if (rule != null) rules.addElement(rule);
   }
   /** 
    * Sort the list of file rules by adding a rule at a time into a list
    * of rules
    */
   protected void sortRules() {
      // Insertion sort into a fresh list: each rule goes before the first rule with a strictly
      // higher rank. Equal ranks keep their insertion order, so ranks 2, 1, 2 come out as 1, 2, 2.
      Vector newRules = new Vector();
      for (int i = 0; i < rules.size(); i++) {
         BusinessRuleUser rule = (BusinessRuleUser)rules.elementAt(i);
         boolean added = false;
         // walk the list processing each time
         for (int j = 0; j < newRules.size() && !added; j++) {
            // if before this element, insert
            if (((BusinessRuleUser)newRules.elementAt(j)).getRank() > rule.getRank()) {
               newRules.insertElementAt(rule, j);
               added = true;
            }   
         }
         // if somehow not added, append it
         if (!added) {
            // Reached when the new list is empty or no rule ranks higher.
            newRules.addElement(rule);
         }
      }
      rules = newRules;
   }
   /**
    * Sort the active rules into a new rules list and then repeatedly
    * walk this list looking for rules to turn on, sort, and fire.
    * This is a very simple sequential rule execution engine.
    */
   public void run() throws BusinessRuleException {
      // loop until done -- i.e., all rules not ready
      boolean allUnready = false;
      // Runs until one full pass fires nothing. A rule that stays ready after firing keeps this
      // loop going forever. The list is re-sorted on every pass.
      while (!allUnready) {
         // clean 'em up
         allUnready = true;
         // sort up
         sortRules();
         // walk through the list in priority order
         for (Enumeration e = rules.elements(); e.hasMoreElements(); ) {
            BusinessRuleUser r = (BusinessRuleUser)e.nextElement();
            // if we can fire, record this and fire it off
            if (r.isReady()) {
               // An exception here stops the whole run; later rules in the pass are not fired.
               r.fireRule();
               allUnready = false;
            }
         }
      }
   }
   /** Returns this engine as its knowledge base */
   public KB getKB() { return this; }
   /** KB interface */
   public void setInfo(String name, Object val) {
      // Hashtable rejects null keys and values, so these calls are ignored rather than throwing. A
      // value cannot be cleared this way.
      if (name != null && val != null) { info.put (name, val); }
   }
   /** KB interface */
   public Object getInfo(String name) {
      // Guarded because Hashtable.get throws on a null key.
      return (name==null) ? null : this.info.get(name);
   }
}
