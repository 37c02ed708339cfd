package com.dravavik.mortar;

import java.util.HashMap;
import java.util.Map;

/**
 *  A class that manages groups of drivers; these groups have the scope as
 *  defined when they are instantiated (static global, class loader global,
 *  or a finer grain as decided by the caller).
 *  Each manager can also track one parent, and all managers chain up to
 *  a static master manager.
 *  <br/>
 */
public class DriverManager {
  
  /** The thread-safe drivers instantiated by this manager, keyed on the
   *  driver spec; the values are the instantiated driver beans.
   *******/
  private Map drivers = new HashMap();
 
  /** The static global manager.
   *  It forms the root of the manager chain.
   *******/
  private static final DriverManager master = new DriverManager();

  /** The parent of this manager. For the master manager, the parent is null.
   *******/
  private DriverManager parent = null;

  /** The class loader for this manager. If <code>null</code>, the classloader
   *  for the class defining this field is used.
   *******/
  private ClassLoader loader = null;
  
  /**
   * Creates a driver manager with no parent and no class loader.
   */
  private DriverManager() {}
  
  /**
   * Returns the static global manager.
   */
  public static DriverManager getInstance()
  { return master; }

  /**
   * Returns a manager for some driver group associated with the given
   * classloader.
   */
  public static DriverManager newInstance( ClassLoader cl ) {
    // A null loader would quietly act like the master, so it is refused outright.
    if ( cl == null )
    { throw new NullPointerException( "class loader cannot be null" ); }
    DriverManager dm = new DriverManager();
    dm.loader = cl;
    // Managers made this way always hang directly under the master.
    dm.parent = master;
    return dm;
  }

  /**
   * Returns a manager for some driver group associated with the given
   * classloader.
   */
  public static DriverManager newInstance( ClassLoader cl, DriverManager parent ) {
    if ( cl == null )
    { throw new NullPointerException( "class loader cannot be null" ); }
    if ( parent == null )
    { throw new NullPointerException( "parent cannot be null" ); }
    DriverManager dm = new DriverManager();
    dm.loader = cl;
    dm.parent = parent;
    return dm;
  }

  /**
   * @return the classloader for this manager: that passed in a creation
   *   or the classloader for this class if none was passed
   */
  private ClassLoader getClassLoader()
  {
    // The master never sets a loader, so it uses the loader that defined this class.
    if ( loader != null )
    { return loader; }
    else
    { return DriverManager.class.getClassLoader(); }
  }
  
  private Class getDriverClass( DriverSpec cs )
    throws MortarException
  {
    try {
      // Each call loads the class again; the class is not cached here.
      return getClassLoader().loadClass( cs.getClassName() );
    } catch ( ClassNotFoundException cnfe ) {
      // The cause is dropped; callers in getDriver catch this to fall back to the local manager.
      throw new MortarException( "unable to find class" );
    }
  }
  
  /**
   * Return a class instantiated according to the spec and this manager
   */
  public Object getDriver( DriverSpec cs )
    throws MortarException
  {
    // When the parent's class is the same as this loader's class or a supertype of it, the driver
    // is taken from the parent, so shared drivers are made once up the chain.
    if ( parent != null ) {
      try {
        Class parentClass = parent.getDriverClass(cs);
        Class thisClass = this.getDriverClass(cs);
        
        // When the two loaders give unrelated classes, the driver is built locally from this
        // manager's loader.
        if ( parentClass.isAssignableFrom( thisClass ) ) {
          return parent.getDriver(cs);
        }
      } catch ( MortarException me ) {
        // couldn't get parent, go back to local
      }
    }
    Object driver = null;
    // Only thread-safe specs are cached. Other specs get a new instance on every call, keyed on
    // spec equality.
    synchronized ( drivers ) {
    if ( cs.isThreadSafe() )
    { driver = drivers.get( cs ); }
    if ( driver == null )
    {
      // The HashMap is guarded by its own lock, so only one instance is built and stored for
      // the same spec.
      driver = instantiateDriver( cs, getClassLoader() );
      if ( cs.isThreadSafe() )
      { drivers.put( cs, driver ); }
    }
    }
    return driver;
  }
  
  private Object instantiateDriver( DriverSpec cs, ClassLoader cl )
    throws MortarException
  {
    // The manager is passed in so that references inside the spec are resolved through this same
    // chain.
    return cs.instantiate(cl, this);
  }
  
}
