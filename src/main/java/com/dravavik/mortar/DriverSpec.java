package com.dravavik.mortar;

import java.beans.Beans;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  A class that describes how to create a driver.
 *  The creation is making a new instance of the class, setting named
 *  properties with standard bean calls.
 *  <br/>
 */
public class DriverSpec
implements Serializable {
  
  /** The classname for this driver.
   *******/
  private String className;
  
  /** Flag to indicate if this driver can be used in multiple threads.
   *  Note that unsafe spec's will always get instantiated as new driver,
   *  whereas safe ones get put in the manager.
   *******/
  private boolean isThreadSafe = false;
  
  /** The property values to set for this driver.
   *******/
  private Map properties = new HashMap();
  
  /** The driver references to set for this driver.
   *******/
  private Map references = new HashMap();

  /** The driver reference lists to set for this driver.
   *******/
  private Map referenceLists = new HashMap();
  
  /**
   * Create a driver spec with the given classname
   */
  public DriverSpec( String className, boolean threadSafe )
  {
    this.className = className;
    this.isThreadSafe = threadSafe;
  }
  
  /**
   * Return the driver's classname.
   */
  public String getClassName()
  { return className; }
 
  /**
   * Return the driver's thread safety
   */
  public boolean isThreadSafe()
  { return isThreadSafe; }
  
  /**
   * Add a property spec for this driver.
   */
  public void setProperty( String name, String val )
  { properties.put( name, val ); }
  
  /**
   * Add a driver reference spec for this driver.
   */
  public void setReference( String name, DriverSpec val )
  { references.put( name, val ); }

  /**
   * Add a driver reference spec to the named reference list of this driver.
   */
  public void addReference( String name, DriverSpec val )
  { 
    // Lists are made on first use. Specs are added in call order, and duplicates are kept.
    List l = (List)referenceLists.get( name );
    if ( l == null ) {
      l = new ArrayList();
      referenceLists.put( name, l );
    }
    l.add(val); 
  }
  
  /**
   * Instantiate this driver spec.
   */
  public Object instantiate( ClassLoader cl, DriverManager dm )
    throws MortarException
  {
    Object driver;
    try {
      // Beans.instantiate needs a public no-argument constructor, or a serialized bean under the
      // class name.
      driver = Beans.instantiate( cl, this.getClassName() );
    }
    catch ( IOException ie )
    { throw new MortarException( "cannot load class: " + className + ": " + ie ); }
    catch ( ClassNotFoundException e )
    { throw new MortarException( "cannot load class: " + className + ": " + e ); }
    try {
      // Plain properties are set first, then single references, then lists. Within each group the
      // order follows HashMap order, so setters must not depend on each other.
      setDriverProperties( driver, dm );
      setDriverReferences( driver, dm );
      setDriverRefLists( driver, dm );
    } 
    catch ( NoSuchMethodException e )
    { throw new MortarException( "class " + driver.getClass().getName() + " does not have "
                                 + "a mutable property: " + e.toString() ); }
    catch ( IllegalAccessException e )
    { throw new MortarException( "cannot access a property of " + driver.getClass().getName()
                                 + ": " + e.toString() ); }
    catch ( InvocationTargetException e )
    { throw new MortarException( "cannot write a property of " + driver.getClass().getName()
                                 + ": " + e.getTargetException().toString() ); }
    return driver;
  }
    
  private void setDriverProperties( Object driver, DriverManager dm )
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    Iterator i = properties.entrySet().iterator();
    while ( i.hasNext() )
    {
      Map.Entry entry = (Map.Entry)i.next();
      String name = (String)entry.getKey();
      String val = (String)entry.getValue();
      // The first letter is upper-cased to form the bean setter: "logChannel" gives
      // "setLogChannel". An empty name throws StringIndexOutOfBoundsException.
      String setter = "set" + Character.toUpperCase(name.charAt(0))
                      + name.substring(1);
      // Only setters taking a single String match; a setter taking int needs a String overload.
      Method meth = driver.getClass().getMethod( setter, String.class );
      meth.invoke( driver, val );
    }
  }

  private void setDriverReferences( Object driver, DriverManager dm )
    throws NoSuchMethodException, IllegalAccessException,
           InvocationTargetException, MortarException
  {
    Iterator r = references.entrySet().iterator();
    while ( r.hasNext() )
    {
      Map.Entry entry = (Map.Entry)r.next();
      String name = (String)entry.getKey();
      DriverSpec val = (DriverSpec)entry.getValue();
      String setter = "set" + Character.toUpperCase(name.charAt(0))
                      + name.substring(1);
      
      Method meth;
      try {
        // An Object parameter is tried first, then Driver.
        meth = driver.getClass().getMethod( setter, Object.class );
      } catch ( NoSuchMethodException me ) {
        meth = driver.getClass().getMethod( setter, Driver.class );
      }
      // Referenced drivers come through the manager, so a thread-safe reference may be shared with
      // other specs.
      meth.invoke( driver, dm.getDriver( val ) );
    }
  }
  
  private void setDriverRefLists( Object driver, DriverManager dm )
    throws NoSuchMethodException, IllegalAccessException,
           InvocationTargetException, MortarException
  {
    Iterator r = referenceLists.entrySet().iterator();
    while ( r.hasNext() ) {
      Map.Entry entry = (Map.Entry)r.next();
      String name = (String)entry.getKey();
      List val = (List)entry.getValue();
      String setter = "set" + Character.toUpperCase(name.charAt(0))
                      + name.substring(1);
      
      Method meth;
      try {
        // The setter must take Object[] or Driver[]; the built array matches the setter's
        // parameter type.
        meth = driver.getClass().getMethod( setter, Object[].class );
      } catch ( NoSuchMethodException me ) {
        meth = driver.getClass().getMethod( setter, Driver[].class );
      }
      
      List darr = new ArrayList();
      for ( Iterator i = val.iterator(); i.hasNext(); ) {
        DriverSpec ds = (DriverSpec)i.next();
        darr.add( dm.getDriver(ds) );
      }
      // The array is wrapped in an Object[] so invoke passes it as a single argument instead of
      // spreading it.
      meth.invoke( driver, new Object[] { darr.toArray( (Object[])Array.newInstance(
          meth.getParameterTypes()[0].getComponentType(), darr.size() ) ) } );
    } 
  }
  
  /**
   * Equality covers every part of the spec, since specs are cache keys in DriverManager. Changing
   * a spec after it is cached leaves it unreachable.
   */
  public boolean equals( Object ob ) {
    if ( !( ob instanceof DriverSpec ) )
    { return false; }
    DriverSpec s = (DriverSpec)ob;
    return className.equals( s.className )
           && properties.equals( s.properties )
           && references.equals( s.references )
           && referenceLists.equals(s.referenceLists )
           && isThreadSafe == s.isThreadSafe;
  }

  public int hashCode() {
    int hc = className.hashCode() + properties.hashCode()
             + references.hashCode() + referenceLists.hashCode();
    // The flag is added to the hash so safe and unsafe specs differ, matching equals.
    if ( isThreadSafe )
    { hc += 19823; }
    return hc;
  }

  public String toString()
  { return "driver spec for '" + className + "'"; }
  
}
