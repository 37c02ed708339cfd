/*
 * Immutable message holding a single reference string, with no behaviour.
 */
package com.solvavan.harmony

case class GooglePlaceDetailsRequest(referenceId: String)
