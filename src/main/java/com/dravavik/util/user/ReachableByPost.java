package com.dravavik.util.user;

import java.util.Set;

/**
 * This interface encapsulates all functionality methods for classes that deal
 * with <i>paper</i> mail.
 */
public interface ReachableByPost{
  /**
   * Get this person's paper mailing addresses. 
   *
   * @return entire set of postal addresses for this user.  may be empty.
   */
  public Set getPostalAddresses();


  /**
   * Get the address of this person according to <code>category</code>.
   *
   * @param category the category of address needed.
   * @return PostalAddress of person in <code>category</code> or <code>null</code>
   * if not present.
   */
  public PostalAddress getPostalAddress(PostalAddressType category);


  /**
   * Set postal address for this person.
   *
   * @param category category of address.
   * @param address address to associate with <code>category</code>.
   */
  public void setPostalAddress(PostalAddressType category, PostalAddress address);


  /**
   * Remove postal address of this user specified in <code>category</code>.
   *
   * @param category type of address to remove.
   */
  public void removePostalAddress(PostalAddressType category);
}
