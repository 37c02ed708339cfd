// Stands in for spray 1.x client API (spray.http): the request, response and media types harmony uses.
package spray.http

case class HttpRequest(method: String, uri: String, headers: List[(String, String)] = Nil,
                       entity: Array[Byte] = Array.empty)

case class HttpResponse(status: Int, headers: List[(String, String)], entity: Array[Byte]) {
  def header(name: String): Option[String] =
    headers.collectFirst { case (k, v) if k.equalsIgnoreCase(name) => v }

  def contentType: String = header("Content-Type").getOrElse("application/octet-stream")
}

case class MediaType(value: String)

object MediaTypes {
  val `application/json` = MediaType("application/json")
}

case class ContentTypeRange(mediaRange: MediaType) {
  /** Compares the media type of a Content-Type header value, ignoring its parameters. */
  def matches(contentType: String): Boolean =
    contentType.split(';')(0).trim.equalsIgnoreCase(mediaRange.value)
}

object ContentTypeRange {
  def fromMediaRange(mediaRange: MediaType) = ContentTypeRange(mediaRange)
}
