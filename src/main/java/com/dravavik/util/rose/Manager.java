package com.dravavik.util.rose;

import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.DataRuntimeException;
import com.dravavik.util.user.Intersection;
import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Manages a list of Rules.  Handles loading them from a DB and can apply them for
 * you to your I/O data.
 */
public class Manager implements Serializable {
  private static Logger log = new Logger(Manager.class);
  private static HashMap ourConditions = null;
  private static HashMap ourActions = null;

  static {
    registerCondition(ConditionEmpty.class);
    registerCondition(ConditionEquals.class);
    registerCondition(ConditionMatches.class);
    registerCondition(ConditionEqualsField.class);
    registerCondition(ConditionAlphaNumericEquals.class);

    registerAction(ActionReplace.class);
    registerAction(ActionSet.class);
    registerAction(ActionSplit.class);
  }

  public static void registerAction(Class action) {
    if (ourActions == null) ourActions = new HashMap();
    checkClass(ourActions, action, Action.class);
  }

  public static void registerCondition(Class cond) {
    if (ourConditions == null) ourConditions = new HashMap();
    checkClass(ourConditions, cond, Condition.class);
  }


  /**
   * Only proper subtypes of the given type are kept, each under the name its own static getName
   * returns. A class without a declared static getName is logged and skipped, and a duplicate name
   * overwrites the earlier entry.
   */
  private static void checkClass(HashMap subs, Class candidate, Class type) {
    try {
      if (type.isAssignableFrom(candidate) && !type.equals(candidate)) {
        try {
          // getDeclaredMethod looks only at the candidate itself, so a getName inherited from a
          // superclass is not found and the class is not registered.
          Method nameMethod = candidate.getDeclaredMethod("getName", null);
          String name = (String) nameMethod.invoke(null, null);
          log.debug("  Registering " + candidate.getName() + " with name='" + name + "'");
          subs.put(name, candidate);
        } catch (Exception e) {
          log.warn("Problems calling getName for Class " + candidate.getName() + "\n" + e);
        }
      }
    } catch (NoClassDefFoundError e) {
      // A registered class whose dependencies are not on the classpath is skipped.
    } catch (UnsatisfiedLinkError e) {
      // A registered class whose native code cannot be linked is skipped.
    }
  }

  /**
   * Copied into a TreeMap so condition names come back sorted; action names below keep the
   * HashMap's unordered iteration.
   */
  public static String[] getConditionNames() {
    TreeMap sorted = new TreeMap(ourConditions);
    return (String[]) sorted.keySet().toArray(new String[0]);
  }

  public static String[] getActionNames() {
    return (String[]) ourActions.keySet().toArray(new String[0]);
  }

  public static List getInputNames(Class inClass) {
    return getMethodNames(inClass, "get");
  }

  public static List getOutputNames(Class inClass) {
    return getMethodNames(inClass, "set");
  }

  /**
   * Returns the bean property names for the prefix, stripped of it, sorted and without duplicates.
   * For example getStreet and setStreet both yield "Street". A null class yields an empty list,
   * not null.
   */
  private static List getMethodNames(Class inClass, String prefix) {
    TreeSet list = null;
    if (inClass != null) {
      list = new TreeSet(); // unique names in alphabetical order
      Method[] array = inClass.getMethods();
      for (int i=0;i<array.length;i++) {
        int mods = array[i].getModifiers();
        String thisMethodName = array[i].getName();
        // getMethods already returns only public methods, inherited ones included, so getClass
        // makes "Class" appear among the input names.
        if (thisMethodName.startsWith(prefix) && Modifier.isPublic(mods)) {
          list.add(thisMethodName.substring(
              prefix.length(), thisMethodName.length()));
        }
      }
    }
    return list == null ? new ArrayList() : new ArrayList(list);
  }

  private String myPrefix = null;

  private Connection myConnection = null;

  private Class myCondClass = null;
  private Class myOutputClass = null;

  private List myRules = null;

  /**
   * For Actions which need to create a Manager.
   * @param rules
   */
  public Manager(List rules) {
    myRules = rules;
  }

  public Manager() {
    myRules = new ArrayList();
  }

  /**
   * Loads the rules from a database.
   *
   * @param prefix prefix for the table names (there will be 3, _rules, _conditions and _actions)
   * @param props with keys prefix.db.driver, prefix.db.url, prefix.input, prefix.output
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   * @throws SQLException
   */
  public Manager(String prefix, Properties props) throws ClassNotFoundException,
      InstantiationException, IllegalAccessException, SQLException {
    myPrefix = prefix;

    // Build a connection based on the properties
    String driver = props.getProperty(prefix+"."+"db.driver");
    // Loading and instantiating the driver class lets it register itself with DriverManager before
    // the connection is requested below.
    Class.forName(driver).newInstance();
    String url = props.getProperty(prefix+"."+"db.url");
    myConnection = DriverManager.getConnection(url);

    // Load classes
    String input = props.getProperty(prefix+"."+"input");
    // Class.forName throws NullPointerException rather than ClassNotFoundException when the
    // property is missing.
    myCondClass = Class.forName(input);
    String output = props.getProperty(prefix+"."+"output");
    myOutputClass = Class.forName(output);

    loadRules();
  }

  /**
   * Loads the rules from a database.
   *
   * @param prefix prefix for the table names (there will be 3, _rules, _conditions and _actions)
   * @param conn database connection
   * @param inputType type of beans used for INPUT of the rules (conditions)
   * @param outputType type of beans used for OUTPUT of the rules (actions)
   */
  public Manager(String prefix, Connection conn, Class inputType, Class outputType) {
    myPrefix = prefix;
    myConnection = conn;
    myCondClass = inputType;
    myOutputClass = outputType;

    loadRules();
  }

  /**
   * Add a rule, and assign it a unique id.
   * @param rule
   */
  public void addRule(Rule rule) {
    rule.setId(newId());
    getRules().add(rule);
  }

  /**
   * Insert a rule and assign it a unique id.
   * @param index
   * @param rule
   */
  public void addRule(int index, Rule rule) {
    rule.setId(newId());
    getRules().add(index, rule);
  }

  /**
   * One more than the highest id currently held, so ids stay unique within this list; with no
   * rules the first id is 1.
   */
  private int newId() {
    int maxID = 0;
    if (getRules() != null) {
      Iterator ruleIter = getRules().iterator();
      while (ruleIter.hasNext()) {
        Rule r = (Rule) ruleIter.next();
        if (r.getId() > maxID) {
          maxID = r.getId();
        }
      }
    }
    return maxID+1;
  }

  /**
   *
   * @param input Must be derived from the input class of the Manager (the one that it loads from a properties files)
   * @param output Must be derived from the output class of the Manager (the one that it loads from a properties files)
   */
  public void applyRules(Object input, Object output) {
    // Rules run in list order and every rule sees the same output object, so a later rule's
    // actions can overwrite fields set by an earlier one.
    Iterator iter = getRules().iterator();

    while (iter.hasNext()) {
      Rule r = (Rule) iter.next();
      r.apply(input, output);
    }
  }

  /**
   * Returns the list of rules, loading them if not yet loaded
   * @return the list of rules
   */
  public List getRules() {
    if (myRules == null) loadRules();
    return myRules;
  }

  /**
   * Method that returns the list of rules based on a field and a value.  If no 
   * field or value is given, it simply returns all of the rules.
   * @param field
   * @param value
   * @return the list of rules
   */
  public List getRules(String field, String value) {
    List ruleList = getRules();
    
    // Check to see if there are parms, otherwise default to full list
    if (field != null && !field.equals("") && value != null && !value.equals("")) {      

      ArrayList returnRules = new ArrayList();

      Iterator iterator = ruleList.iterator();
      while (iterator.hasNext()) {
        Rule thisRule = (Rule) iterator.next();
        
        boolean matched = true;
        boolean previousMatch = false;
        
        Iterator conditionListIterator = thisRule.getConditions().iterator();
        
        // Stops at the first matching condition, so a later non-matching condition on the same
        // field cannot reset matched to false.
        while (conditionListIterator.hasNext() && !previousMatch) {
          Condition condition = (Condition) conditionListIterator.next();
          if (condition.getField().equalsIgnoreCase(field)) {
            matched = false;
            if (value.equalsIgnoreCase(condition.getValue1())) {
              matched = true;
              previousMatch = true;
            }
          }
        }
        if (matched) {
          returnRules.add(thisRule);
        }
      }
      return returnRules;
    }
    else {
      return ruleList;
    }
  }

  /**
   * Method that returns the list of rules that do not use a field in their 
   * conditions, or does not have any conditions at all.
   * @param field
   * @return list of rules
   */
  public List getRulesWithoutField(String field) {
    List ruleList = getRules();
    
    // Check to see if there are parms, otherwise default to full list
    if (field != null && !field.equals("")) {      

      ArrayList returnRules = new ArrayList();

      Iterator iterator = ruleList.iterator();
      while (iterator.hasNext()) {
        Rule thisRule = (Rule) iterator.next();
        
        boolean saveThisRule = true;
        
        Iterator conditionListIterator = thisRule.getConditions().iterator();
        
        while (conditionListIterator.hasNext()) {
          Condition condition = (Condition) conditionListIterator.next();
          if (condition.getField().equalsIgnoreCase(field)) {
            saveThisRule = false;
          }
        }
        if (saveThisRule) {
          returnRules.add(thisRule);
        }
      }
      return returnRules;
    }
    else {
      return ruleList;
    }
  }

  /**
   * Method that sorts the rules by the value their conditions test for the
   * given field and returns the sorted list.  Rules without a condition on
   * the field come first.  If the field is null, the rules are returned as is.
   * @param rules
   * @param field
   * @return Sorted list of rules.
   */
  public List sort(List rules, String field) {
    if (field == null) {
      return rules;
    }

    Vector keyVec = new Vector();
    Vector objectVec = new Vector();

    log.debug("entering rule iterator");

    List returnRules = new ArrayList();

    // Note, there can be multiple conditions checking the same field.  We need 
    // just one key, so take the smallest one
    Iterator ruleIterator = rules.iterator();
    while (ruleIterator.hasNext()) {
      Rule thisRule = (Rule) ruleIterator.next();

      String key = null;

      Iterator conditionIterator = thisRule.getConditions().iterator();
      while (conditionIterator.hasNext()) {

        Condition thisCondition = (Condition) conditionIterator.next();
        if (thisCondition.getField().equalsIgnoreCase(field) && thisCondition.getValue1() != null &&
            (key == null || key.compareTo(thisCondition.getValue1()) > 0)) {
          key = thisCondition.getValue1();
        }
      }

      //Once we have the rule with key, insert it in the correct order
      boolean inserted = false;
      for (int i = 0; i < objectVec.size() && inserted == false; i++) {
        // A keyless rule goes in at index 0 whenever the list is non-empty, so several keyless
        // rules come out in reverse input order.
        if (key == null) {
          objectVec.add(i, thisRule);
          keyVec.add(i, "");
          inserted = true;
        }
        else {
          if (key.compareTo((String) keyVec.get(i)) < 0) {
            objectVec.add(i, thisRule);
            keyVec.add(i, key);
            inserted = true;
          }
        }
      }
      if (!inserted) {
        objectVec.add(objectVec.size(), thisRule);
        if (key == null) {
          keyVec.add(keyVec.size(), "");
        }
        else {
          keyVec.add(keyVec.size(), key);
        }
      }
    }
    log.debug("finally figured out the stuff, objectVec size is: " + 
              objectVec.size());

    // Returns a view backed by the local Vector rather than the Vector itself; the caller's list
    // is left untouched.
    return objectVec.subList(0, objectVec.size());
  }

  /**
   * @return the list of rules
   */
  public List loadRules() {
    // The list is replaced before querying; on an SQLException it is dropped, so that no partial
    // list is applied, and the next getRules tries again.
    myRules = new ArrayList();

    String ruleTable = myPrefix+"_rules";
    String condTable = myPrefix+"_conditions";
    String actionTable = myPrefix+"_actions";

    Statement ruleQuery = null;
    Statement condQuery = null;
    Statement actionQuery = null;
    try {

      // The sort column sets rule order, and rule order is application order in applyRules;
      // saveRules writes it back as the list position.
      String getRules = "select id, name from "+ruleTable+" order by sort";
      log.info("Rules being read from DB with: "+getRules);
      ruleQuery = myConnection.createStatement();
      ResultSet rules = ruleQuery.executeQuery(getRules);

      while (rules.next()) {
        int id = rules.getInt("id");
        String name = rules.getString("name");
        log.debug("Rule id = " + id + " has name = " + name);
        List conds = new ArrayList();
        // The column name is backquoted because CONDITION is a reserved word in MySQL. The rule id
        // is concatenated directly because it is read back as an int.
        String getConds = "select `condition`, field, value1, value2 from "+condTable+
            " where rule="+id+" order by sort";
        log.info("getting condition data with: "+getConds);
        condQuery = myConnection.createStatement();
        ResultSet condResults = condQuery.executeQuery(getConds);
        while (condResults.next()) {
          Condition cond = newCondition(condResults.getString("condition"),
                                        condResults.getString("field"),
                                        condResults.getString("value1"),
                                        condResults.getString("value2"));
          // A row whose condition cannot be built is dropped, so the rule still loads with fewer
          // conditions, which can make it match more inputs.
          if (cond != null) {
            conds.add(cond);
          }
        }
        condQuery.close();

        List actions = new ArrayList();
        String getActions = "select action, in_field, out_field, value1, value2 from "+actionTable+
            " where rule="+id+" order by sort";
        log.info("getting action data with: "+getActions);
        actionQuery = myConnection.createStatement();
        ResultSet actionResults = actionQuery.executeQuery(getActions);
        while (actionResults.next()) {
          Action action = newAction(actionResults.getString("action"),
                                    actionResults.getString("in_field"),
                                    actionResults.getString("out_field"),
                                    actionResults.getString("value1"),
                                    actionResults.getString("value2"));
          if (action != null) {
            actions.add(action);
          }
        }
        actionQuery.close();

        Rule rule = new Rule(id, name, conds, actions);
        myRules.add(rule);
        log.info("Rule '"+name+"' added to the list");
        log.debug("Rule '"+name+"':"+rule);
      }
    } catch (SQLException se) {
      log.error("Problem loading rules from db:\n"+se);
      myRules = null;
      throw new DataRuntimeException("Problem loading rules from db: "+se);
    } finally {
      closeStatement(ruleQuery);
      closeStatement(condQuery);
      closeStatement(actionQuery);
    }

    return myRules;
  }

  /**
   * Creates a Condition as described in the info parms
   * @param cond
   * @param field
   * @param val1
   * @param val2
   * @return the new Condition, or null if it cannot be created
   */
  public Condition newCondition(String cond, String field, String val1, String val2) {
    Condition condInstance = null;
    // Names are trimmed because padded database values would otherwise miss the registry lookup.
    if (cond != null) cond = cond.trim();
    Class condClass = (Class) ourConditions.get(cond);
    if (condClass != null) {
      try {
        // Every registered condition must have a public constructor taking (Class, String, String,
        // String); otherwise the failure is logged and null is returned.
        Constructor ctor = condClass.getConstructor(new Class[]{Class.class, String.class, String.class, String.class});
        condInstance = (Condition) ctor.newInstance(new Object[]{myCondClass, field, val1, val2});
        log.debug("Constructed condition:\n"+condInstance);
      } catch (Exception e) {
        log.error("Cannot execute constructor for condition = "+cond+
                  ", field = "+field+", val1 = "+val1+", val2 = "+val2+": "+e);
      }
    } else {
      log.error("No known class for condition = '" + cond + "'");
    }
    return condInstance;
  }

  /**
   * Creates an Action as described in the info parms
   * @param action
   * @param inField
   * @param outField
   * @param val1
   * @param val2
   * @return the new Action, or null if it cannot be created
   */
  public Action newAction(String action, String inField, String outField,
                          String val1, String val2) {
    Action actionInstance = null;
    if (action != null) action = action.trim();
    Class actionClass = (Class) ourActions.get(action);
    if (actionClass != null) {
      try {
        // Actions need a public constructor taking (Class, String, String, String, String),
        // receiving the output class, in and out fields and the two values.
        Constructor ctor = actionClass.getConstructor(new Class[]{Class.class, String.class, String.class, String.class, String.class});
        actionInstance = (Action) ctor.newInstance(new Object[]{myOutputClass, inField, outField, val1, val2});
        log.debug("Constructed action:\n"+actionInstance);
      } catch (Exception e) {
        log.error("Cannot execute constructor for action = "+action+
                  ", inField = "+inField+", outField = "+outField+", val1 = "+val1+", val2 = "+val2+": "+e);
      }
    } else {
      log.error("No known class for action = '" + action + "'");
    }
    return actionInstance;
  }

  /**
   * Saves rules to the database
   */
  public void saveRules() {
    // Managers built from a rule list or with no arguments have no connection, and saving on them
    // does nothing.
    if (myConnection == null) return;

    String ruleTable = myPrefix+"_rules";
    String condTable = myPrefix+"_conditions";
    String actionTable = myPrefix+"_actions";

    Statement truncate = null;
    PreparedStatement ruleStmt = null;
    PreparedStatement condStmt = null;
    PreparedStatement actStmt = null;
    try {
      // All three tables are emptied before the insert statements are prepared or any row is
      // written. An exception part way through leaves the tables empty or half filled, and it is
      // thrown on.
      truncate = myConnection.createStatement();
      truncate.executeUpdate("truncate table "+ruleTable);
      truncate.executeUpdate("truncate table "+condTable);
      truncate.executeUpdate("truncate table "+actionTable);
      ruleStmt = myConnection.prepareStatement(
          "insert into "+ruleTable+" set id=?, sort=?, name=?");
      condStmt = myConnection.prepareStatement(
          "insert into "+condTable+" set rule=?, sort=?, field=?, `condition`=?,"+
          " value1=?, value2=?");
      actStmt = myConnection.prepareStatement(
          "insert into "+actionTable+" set rule=?, sort=?, action=?,"+
          " in_field=?, out_field=?,"+
          " value1=?, value2=?");

      // Reads myRules directly rather than getRules, so this relies on the rules already being
      // loaded or supplied.
      Iterator ruleIter = myRules.iterator();
      int ruleNum = 0;
      while (ruleIter.hasNext()) {
        ruleNum++;
        Rule r = (Rule) ruleIter.next();
        ruleStmt.setInt(1, r.getId());
        // The sort column is the 1-based list position, so the order in memory, including
        // insertions made with addRule(index, rule), is what loadRules reads back.
        ruleStmt.setInt(2, ruleNum);
        ruleStmt.setString(3, r.getName());
        log.info("Rule sql is: "+ruleStmt.toString());
        ruleStmt.executeUpdate();

        Iterator condIter = r.getConditions().iterator();
        int condNum = 0;
        while (condIter.hasNext()) {
          condNum++;
          Condition c = (Condition) condIter.next();
          // The stored name comes from the concrete class's own static getName, matching the key
          // the class was registered under so loadRules can find it again.
          Method nameMethod = c.getClass().getDeclaredMethod("getName", null);
          String name = (String) nameMethod.invoke(null, null);
          condStmt.setInt(1, r.getId());
          condStmt.setInt(2, condNum);
          condStmt.setString(3, c.getField());
          condStmt.setString(4, name);
          condStmt.setString(5, c.getValue1());
          condStmt.setString(6, c.getValue2());
          log.info("Condition sql is: "+condStmt.toString());
          condStmt.executeUpdate();
        }

        Iterator actionIter = r.getActions().iterator();
        int actionNum = 0;
        while (actionIter.hasNext()) {
          actionNum++;
          Action a = (Action) actionIter.next();
          Method nameMethod = a.getClass().getDeclaredMethod("getName", null);
          String name = (String) nameMethod.invoke(null, null);
          actStmt.setInt(1, r.getId());
          actStmt.setInt(2, actionNum);
          actStmt.setString(3, name);
          actStmt.setString(4, a.getInputField());
          actStmt.setString(5, a.getOutputField());
          actStmt.setString(6, a.getValue1());
          actStmt.setString(7, a.getValue2());
          log.info("Action sql is: "+actStmt.toString());
          actStmt.executeUpdate();
        }
      }
    } catch (Exception e) {
      log.error("Problem saving rules to db:\n"+e);
      throw new DataRuntimeException("Problem saving rules to db: "+e);
    } finally {
      closeStatement(truncate);
      closeStatement(ruleStmt);
      closeStatement(condStmt);
      closeStatement(actStmt);
    }
  }

  /**
   * Closes the statement, logging rather than throwing any problem.
   */
  private static void closeStatement(Statement stmt) {
    if (stmt == null) return;
    try {
      stmt.close();
    } catch (SQLException e) {
      log.warn("Problem closing statement:\n"+e);
    }
  }

   public String toString() {
    StringBuffer sb = new StringBuffer("Manager has " + getRules().size() + " rule(s).\n");
    Iterator iter = getRules().iterator();
    while (iter.hasNext()) {
      Rule r = (Rule) iter.next();
      sb.append(r.toString()+"\n");
    }
    return sb.toString();
  }

  public Class getCondClass() {
    return myCondClass;
  }

  public Class getOutputClass() {
    return myOutputClass;
  }

  /**
   * Testing
   * @param args
   */
  public static void main(String[] args) {
    System.out.println("Num conditions = "+getConditionNames().length);
    System.out.println("Num actions = "+getActionNames().length);

    // Make some tests
    try {
      System.out.println("Created manager\n");
      Manager mgr = new Manager();

      Rule rule = new Rule("Test");
      rule.addCondition(
          new ConditionEquals(PostalAddress.class, "country", "USA", null));
      rule.addCondition(
          new ConditionEquals(PostalAddress.class, "country", "CAN", null));
      System.out.println("Created Condition for country=='USA|CAN'");

      rule.addAction(
          new ActionReplace(PostalAddress.class, "street", "street",
                            "MARTIN LUTHER KING", "M L K"));
      rule.addAction(
          new ActionReplace(PostalAddress.class, "street", "street", " BOULEVARD", " BLVD"));
      rule.addAction(
          new ActionReplace(PostalAddress.class, "city", "city", "FORT ", "FT "));
      rule.addAction(
          new ActionReplace(PostalAddress.class, "stateProv", "stateProv", "Colorado", "CO"));
      rule.addAction(
          new ActionSet(PostalAddress.class, null, "city", "Springfield", null));

      mgr.addRule(rule);

      System.out.println("Created rule to test USA normalizations");

      PostalAddress addrIn = new PostalAddress(
          "123 MARTIN LUTHER KING BOULEVARD", "Fort Collins", "Colorado",
          "USA", "80202");
      PostalAddress addrOut = (PostalAddress) addrIn.clone();
      System.out.println("Input address  = " + addrIn);
      mgr.applyRules(addrIn, addrOut);
      System.out.println("Output address = " + addrOut);

      System.out.println("Testing ConditionEqualsField on street1/2");
      rule = new Rule("Test Street1 == Street2");
      rule.addCondition(
          new ConditionEqualsField(PostalAddress.class, "street", "intersection", null));
      rule.addAction(
          new ActionSet(PostalAddress.class, null, "intersection", "", null));

      mgr.addRule(rule);

      addrIn = new Intersection(
          "123 Main St.", "123 Main St.", "Somewhere", "Colorado", "USA", "");
      addrOut = (PostalAddress) addrIn.clone();
      System.out.println("Input address  = " + addrIn);
      mgr.applyRules(addrIn, addrOut);
      System.out.println("Output address = " + addrOut);

      rule = new Rule("Test LUX");
      rule.addCondition(
          new ConditionEquals(PostalAddress.class, "country", "BEL", null));
      rule.addCondition(
          new ConditionMatches(PostalAddress.class, "PostalCode", "L.*", null));
      rule.addAction(
          new ActionSet(PostalAddress.class, null, "country", "LUX", null));

      addrIn = new PostalAddress("", "", "", "BEL", "L1000");
      addrOut = (PostalAddress) addrIn.clone();

      mgr.addRule(rule);

      System.out.println("Input address  = " + addrIn);
      mgr.applyRules(addrIn, addrOut);
      System.out.println("Output address = " + addrOut);

      Properties props = new Properties();
      props.setProperty("norm.db.driver", "com.mysql.jdbc.Driver");
      props.setProperty("norm.db.url", "jdbc:mysql://rulesdb.example/geo?user=rules");
      props.setProperty("norm.input", "com.dravavik.util.user.PostalAddress");
      props.setProperty("norm.output", "com.dravavik.util.user.PostalAddress");
      mgr = new Manager("norm", props);

      System.out.println("Got rules from rulesdb.example...");
      System.out.println(mgr+"\n\n");

      addrOut = (PostalAddress) addrIn.clone();
      System.out.println("Input address  = " + addrIn);
      mgr.applyRules(addrIn, addrOut);
      System.out.println("Output address = " + addrOut);
      
    } catch (Exception ex) {
      System.out.println("\nTest FAILED\n" + ex);
    }
  }
}
