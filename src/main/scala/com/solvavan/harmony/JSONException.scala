/*
 * Exception with an optional message and cause, each defaulting to null.
 */
package com.solvavan.harmony

class JSONException(message : String = null, cause : Throwable = null) extends Exception(message, cause)
