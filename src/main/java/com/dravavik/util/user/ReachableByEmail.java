package com.dravavik.util.user;

import java.util.Set;

import javax.mail.internet.InternetAddress;

/**
 * This interface is a tag for any person related class that has one or more
 * email addresses.  Typically, these are People (humans).  However all
 * the common functionality pertaining to Internet mailing addresses are here.
 *
 */

public interface ReachableByEmail  {

  /**
   * Get all internet addresses known of this user.
   *
   * @return getInternetAddresses a Set of InternetAddresses or empty set.
   */
  public Set getInternetAddresses() ;

  
  /**
   * Get Internet address for this user.
   *
   * @param type this should be an internet address type.
   * @return InternetAddress or <code>null</code> if none present.
   */
  public InternetAddress getInternetAddress(InternetAddressType type) ;


  /**
   * The type parameter acts as a key; a later call for the same type replaces the earlier address.
   */
  public void setInternetAddress(InternetAddressType type, InternetAddress address) ;


  /**
   * Removes the address stored under this type.
   */
  public void removeInternetAddress(InternetAddressType type) ;


}
