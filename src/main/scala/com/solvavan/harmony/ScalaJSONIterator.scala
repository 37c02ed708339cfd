package com.solvavan.harmony

/**
 * Walks the elements of a JSON array, wrapping each in a ScalaJSON.
 */
class ScalaJSONIterator(i: java.util.Iterator[Object]) extends Iterator[ScalaJSON] {
  def hasNext = i.hasNext

  def next() = new ScalaJSON(i.next)
}
