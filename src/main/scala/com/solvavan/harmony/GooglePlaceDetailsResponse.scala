/*
 * Holds one place's details as read from a Places reply; address, phone and website are optional.
 */
package com.solvavan.harmony

case class GooglePlaceDetailsResponse(referenceId: String, 
                                      name: String,
                                      formattedAddress: Option[String],
                                      formattedPhone: Option[String],
                                      website: Option[String],
                                      placesUrl: String)
