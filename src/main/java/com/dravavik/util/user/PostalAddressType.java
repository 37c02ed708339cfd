package com.dravavik.util.user;

import java.io.Serializable;

/**
 * This class enumerates categories of postal addresses.  Categories such as
 * "home" and "work" are typical instances.
 */
public class PostalAddressType implements Serializable  {
  
  /**
   * Construct a PostalAddressType.
   *
   * @param type name of type, can not be <code>null</code>.
   */
  public PostalAddressType(String type) {
    // This fails on null at once, because equals, hashCode and toString all dereference type.
    if (type == null)
      throw new NullPointerException("type cannot be null" +
                                     " when constructing a postal address type") ;
    this.type = type ;
  }
  
  
  public static final PostalAddressType HOME = new PostalAddressType("home") ;
  
    
  public static final PostalAddressType WORK = new PostalAddressType("work") ;
  
    
  public static final PostalAddressType PHYSICAL = new PostalAddressType("physical") ;
  
    
  public static final PostalAddressType BILLING = new PostalAddressType("billing") ;
  
  
  public static final PostalAddressType SHIPPING = new PostalAddressType("shipping") ;


  public static PostalAddressType valueOf(String name) {
  	// Every call makes a new instance, so types must be compared with equals, never ==.
  	return new PostalAddressType(name) ;
  }
  
  
  /**
   * Equality test.
   *
   * @param ob another PostalAddressType.
   * @return boolean true if <code>ob</code> is the same type as this one.
   */
  public boolean equals(Object ob) {
    if (!(ob instanceof PostalAddressType))
      return false ;
    PostalAddressType pat = (PostalAddressType) ob ;
    return type.equals(pat.type) ;
  }
  
  
  /** Hash code. */
  public int hashCode() {
    // This is consistent with equals because it depends on type alone.
    return type.hashCode() + 1924121 ;
  }
  
  /** Convert to string. */
  public String toString() {
    return type ;
  }
  
  private String type ;
}
