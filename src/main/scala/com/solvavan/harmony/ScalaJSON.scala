/*
 * Wraps a parsed json-smart value so Scala code can walk it with keys, indexes and dot syntax.
 * Each lookup returns a new wrapper, and conversions throw JSONException when the wrapped value
 * has the wrong type.
 */
package com.solvavan.harmony

import scala.collection.JavaConversions._
import scala.language.dynamics
import net.minidev.json.{ JSONObject, JSONArray }

class ScalaJSON(o: Object) extends Seq[ScalaJSON] with Dynamic {
  override def toString() = o match {
    case null =>
      null
    case _ =>
      o.toString
  }

  /**
   * Only a boxed Integer converts; any other wrapped type throws.
   */
  def toInt = {
    o match {
      case i: Integer =>
        i.intValue
      case _ =>
        throw new JSONException
    }
  }

  def toDouble = {
    o match {
      case d: java.lang.Double =>
        d.doubleValue
      case f: java.lang.Float =>
        f.doubleValue
      case _ =>
        throw new JSONException
    }
  }

  /**
   * A missing key wraps null, and a null wrapper keeps answering key lookups with null. So
   * json.a.b.c on absent fields yields a null wrapper whose length is 0.
   */
  def apply(key: String) = o match {
    case m: JSONObject =>
      new ScalaJSON(m.get(key))
    case a: JSONArray =>
      throw new Exception("Object is an array; specify an index")
    case null =>
      new ScalaJSON(null)
    case _ =>
      throw new JSONException
  }

  def apply(idx: Int) = o match {
    case a: JSONArray =>
      new ScalaJSON(a.get(idx))
    case _ =>
      throw new JSONException
  }

  def length = o match {
    case a: JSONArray =>
      a.size
    case m: JSONObject =>
      m.size
    case null =>
      0
    case _ =>
      throw new JSONException("Cannot get length; object is not an array: " + o)
  }

  def iterator: Iterator[ScalaJSON] = o match {
    case a: JSONArray =>
      new ScalaJSONIterator(a.iterator)
    case _ =>
      throw new JSONException
  }

  /**
   * Dot access json.name resolves through Dynamic to apply(name), so it has the same null and
   * error behaviour.
   */
  def selectDynamic(name: String): ScalaJSON = {
    apply(name)
  }

  // json.field(key), json.field(index) or json.field()
  def applyDynamic(name: String)(arg: Any): ScalaJSON = arg match {
    case key: String =>
      apply(name).apply(key)
    case idx: Int =>
      apply(name).apply(idx)
    case _: Unit =>
      apply(name)
  }
}
