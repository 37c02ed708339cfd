package com.dravavik.util.rose;

import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Container for a list of Condition and a list of Action.
 */
public class Rule implements Serializable {

  int myId = 0;
  String myName = null;
  List myConditions = null;
  List myActions = null;

  /**
   * Package-private so that only loaders in this package can set an explicit id; public callers
   * get id 1 until Manager.addRule renumbers the rule.
   */
  Rule(int id, String name, List conditions, List actions) {
    myId = id;
    myName = name;
    myConditions = conditions;
    myActions = actions;
  }

  public Rule(String name)  {
    this(1, name, new ArrayList(), new ArrayList());
  }

  public Rule() {
    this((String) null);
  }

  public void addCondition(Condition c) {
    myConditions.add(c);
  }

  public void addAction(Action a) {
    myActions.add(a);
  }


  public List getActions() {
    return myActions;
  }

  public List getConditions() {
    return myConditions;
  }

  public int getId() {
    return myId;
  }

  void setId(int id) {
    myId = id;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  /**
   *
   * @param input Object that this rule's conditions are tested against
   * @param output Object that has copied all the fields from input, and upon which the actions are being run
   */
  public void apply(Object input, Object output) {
    Logger log = new Logger(this);

    log.debug("Beginning tests with rule '" + myName+"'");
    // Test all the conditions
    Iterator condIter = myConditions.iterator();
    String prevField = null;
    boolean passed = true;
    while (condIter.hasNext()) {
      Condition cond = (Condition) condIter.next();
      //Make sure that we are still on the same field before exiting the map
      // because of a failed match - we could be exiting our OR for that
      // field prematurely
      if (cond.getField().equals(prevField) == false) {
        // A field change after a failed group ends the test; the last group's result is checked
        // after the loop through passed.
        if (passed == false) {
          //previous field failed, return without doing the rules
          break;
        } else {
          prevField = cond.getField();
          passed = false;
        }
      } else {
        //If there's already a test passed for the field, then no need to test again
        if (passed == true) {
          // Skips the remaining alternatives once one condition in the run has passed, so test is
          // not called on them.
          continue;
        }
      }

      // Exact field equality here, unlike the case-insensitive comparisons Manager uses when
      // filtering and sorting.
      if (cond.test(input) == true) {
        log.debug("PASSED condition: " + cond);
        passed = true;
      } else {
        log.debug("FAILED condition: " + cond);
      }
    }

    // If passed, execute all the actions
    if (passed) {
      log.debug("Passed all conditions for rule '" + myName + "'");

      Iterator actionIter = myActions.iterator();
      while (actionIter.hasNext()) {
        Action action = (Action) actionIter.next();
        log.debug("Applying action " + action);
        action.execute(output);
      }
    }
  }

   /**
    * Lists the rule with all its conditions and actions
    */
   public String toString() {
    StringBuffer sb = new StringBuffer(
        "Rule '"+myName+"' has "+myConditions.size()+" condition(s) and "+
        myActions.size()+" action(s).\n");
    sb.append("Conditions:\n");
    Iterator cIter = myConditions.iterator();
    while (cIter.hasNext()) {
      Condition c = (Condition) cIter.next();
      sb.append("  " + c.toString() + "\n");
    }
    sb.append("Actions:\n");
    Iterator aIter = myActions.iterator();
    while (aIter.hasNext()) {
      Action a = (Action) aIter.next();
      sb.append("  " + a.toString() + "\n");
    }
    return sb.toString();
  }
}
