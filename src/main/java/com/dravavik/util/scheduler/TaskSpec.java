/*
 * Holds the class name, id, optional detail, and the text properties and attributes for one
 * scheduled task, and turns them into a live SchedulerTask. instantiate loads the class (through
 * the given ClassLoader when one was supplied), creates it with its no-arg constructor and sets id
 * and details. It then calls setTaskProperties, which hands over the log channel and attribute
 * table and invokes a public set<Name>(String) method for each property. Failures while creating
 * the class are logged and rethrown as SchedulerException; failures while setting properties are
 * wrapped in SchedulerException without logging.
 */
package com.dravavik.util.scheduler;

import com.dravavik.util.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Title: TaskSpec </p>
 * <p>Description: Class that defines a scheduled task specification</p>
 */
class TaskSpec {
  /**
   * Null unless the five-argument constructor is used, in which case instantiate loads the task
   * class through it.
   */
  private ClassLoader myLoader = null;
  private String className;
  private String id;
  private String detail = null;
  /**
   * Each property becomes a setter call on the task, while the attributes are handed over as one
   * table.
   */
  private Hashtable properties = new Hashtable();
  private Hashtable attributes = new Hashtable();
  private Logger myLogger;

  public TaskSpec(String className, String id, Logger logger) {
    this.className = className;
    this.id = id;
    myLogger = logger;
  }

  public TaskSpec(ClassLoader loader, String className, String id, String detail, Logger logger) {
    myLoader = loader;
    this.className = className;
    this.id = id;
    this.detail = detail;
    myLogger = logger;
  }

  public String getClassName() {
    return className;
  }

  /**
   * A later call with the same name replaces the earlier value, and a null name or value throws
   * NullPointerException, as Hashtable.put does.
   */
  public void setAttribute(String name, String val) {
    attributes.put(name, val);
  }

  public void setProperty(String name, String val) {
    properties.put(name, val);
  }

  public String toString() {
    return this.className + "::" + this.id;
  }

  /**
   * instantiate a task specification
   * @return SchedulerTask an instance of the scheduler task
   */
  public SchedulerTask instantiate() throws SchedulerException {
    SchedulerTask task;
    try {
	    Class taskClass = null;
	    if (myLoader != null) {
			// forName with initialize set to true runs the class's static initializers at load
			// time.
			taskClass = Class.forName(getClassName(), true, myLoader);
	    } else {
	        taskClass = Class.forName(getClassName());
	    }
	    // Needs an accessible no-arg constructor; a class that is not a SchedulerTask fails this
	    // cast with ClassCastException, which none of the catch blocks below handle.
	    task = (SchedulerTask) taskClass.newInstance();
    }
    catch (ClassNotFoundException ie) {
      String errMsg = "TaskSpec: instantiate: ClassNotFoundException caught when trying to create new instance of task class: " + className;
      myLogger.warn(errMsg);
      throw new SchedulerException(errMsg);
    }
    
    catch (IllegalAccessException iae) {
      String errMsg = "TaskSpec: instantiate: IllegalAccessException caught when trying to create new instance of task class: " + className;
      myLogger.warn(errMsg);
      throw new SchedulerException(errMsg);
    }
    
    catch (InstantiationException ie) {
      String errMsg = "TaskSpec: instantiate: InstantiationException caught when trying to create new instance of task class: " + className;
      myLogger.warn(errMsg);
      throw new SchedulerException(errMsg);
    }

    // set task ID
    task.setId(id);

    // set task details
    if (detail != null) {
      // Details stay empty with the three-argument constructor, because it leaves detail null.
      task.setDetails(detail);
    }

    // reflectively set properties/attributes
    try {
      // Properties are applied after id and details, so a property named id, name or details
      // overrides them through its String setter.
      setTaskProperties(task);
      return task;
    }
    catch (NoSuchMethodException e) {
      throw new SchedulerException("class " + task.getClass().getName()
                                   + " does not have "
                                   + "a mutable property: " + e.toString());
    }
    catch (IllegalAccessException e) {
      throw new SchedulerException("cannot access a property of "
                                   + task.getClass().getName() + ": "
                                   + e.toString());
    }
    catch (InvocationTargetException e) {
      // Reports the exception thrown inside the setter, e.g. NumberFormatException for property
      // minute with value "abc".
      throw new SchedulerException("cannot write a property of "
                                   + task.getClass().getName() + ": "
                                   + e.getTargetException().toString());
    }

  }

  /**
   * Method setTaskProperties
   * @param task  a task
   * @throws NoSuchMethodException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  private void setTaskProperties(SchedulerTask task)
      throws NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    // give the task the spec's logging channel
    task.setLogChannel(myLogger.getLogChannel());

    // set attributes
    task.setAttributes(attributes);

    // Log channel and attributes are set before this loop, so a property named logChannel replaces
    // the channel. Hashtable iteration order is unspecified, so setters that affect each other may
    // run in any order.
    for (Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry) i.next();
      String name = (String) entry.getKey();
      String val = (String) entry.getValue();

      // reflectively allocate a method
      String setter = "set" + Character.toUpperCase(name.charAt(0))
          + name.substring(1);
      // The setter name comes from upper-casing the first letter (runTimeMins becomes
      // setRunTimeMins), and only public methods taking one String match. An empty name throws
      // StringIndexOutOfBoundsException when the setter name is built.
      Method meth = task.getClass().getMethod(setter, new Class[] {String.class});

      // assign method
      meth.invoke(task, new Object[] { val });

    }

  }

}
