package com.dravavik.util.user;

import java.util.Set;

/**
 * Any person related, human (such as person) object that has one ore more phone numbers.
 */
public interface ReachableByPhone  {
  /**
   * Get set of all known phone number information about this object.
   *
   * @return Set of PhoneNumbers or empty set.
   */
  public Set getPhoneNumbers() ;


  /**
   * Get a phone number for a category of type.
   *
   * @param category category of phone number desired.
   * @return Phone or <code>null</code> if requested phone number not
   * supported by this object.
   */
  public Phone getPhoneNumber(PhoneType category) ;


  /**
   * Set phone number.
   *
   * @param category category of phone number
   * @param phone actual phone number
   */
  public void setPhoneNumber(PhoneType category, Phone phone) ;


  /**
   * Remove phone number for this category.
   *
   * @param category category of phone number
   */
  public void removePhoneNumber(PhoneType category) ;
}
