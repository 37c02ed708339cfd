package com.solvavan.harmony

import scala.language.implicitConversions
import net.minidev.json.JSONValue

/**
 * Parses JSON text with json-smart and converts the wrapped values where a String, Double or Int
 * is expected. A missing field converts to a null String, so Option(...) of it gives None.
 */
object JSON {
  def parseJSON(s: String): ScalaJSON = new ScalaJSON(JSONValue.parseWithException(s))

  implicit def scalaJSONToString(json: ScalaJSON): String = json.toString

  implicit def scalaJSONToDouble(json: ScalaJSON): Double = json.toDouble

  implicit def scalaJSONToInt(json: ScalaJSON): Int = json.toInt
}
