/*
 * Checks ScalaJSON on a nested object: a missing key gives a null String and length 0, and a
 * number converts only to the type json-smart parsed it as.
 */
package com.solvavan.harmony

import org.junit.jupiter.api.Assertions.{assertEquals, assertThrows}
import org.junit.jupiter.api.Test
import JSON._

class ScalaJSONTest {
  private val json = parseJSON("""{"a": {"n": 1, "d": 1.5}}""")

  @Test def missingKeyGivesNullAndNoLength(): Unit = {
    assertEquals(None, Option[String](json.a.missing.deeper))
    assertEquals(0, json.a.missing.length)
  }

  @Test def numbersConvertOnlyFromTheirOwnType(): Unit = {
    assertEquals(1, json.a.n: Int)
    assertEquals(1.5, json.a.d: Double, 0)
    assertThrows(classOf[JSONException], () => json.a.n.toDouble)
    assertThrows(classOf[JSONException], () => json.a.d.toInt)
  }
}
