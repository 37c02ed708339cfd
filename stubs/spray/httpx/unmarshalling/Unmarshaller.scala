// Stands in for spray 1.x client API (spray.httpx.unmarshalling): response entities to String or through a delegate.
package spray.httpx.unmarshalling

import java.nio.charset.Charset
import spray.http.ContentTypeRange

trait Unmarshaller[T] {
  def apply(contentType: String, entity: Array[Byte]): T
}

object Unmarshaller {
  /** Decodes the entity in the charset the Content-Type names, UTF-8 if none. */
  implicit val StringUnmarshaller: Unmarshaller[String] = new Unmarshaller[String] {
    def apply(contentType: String, entity: Array[Byte]) = {
      val charset = contentType.split(';').map(_.trim).collectFirst {
        case p if p.toLowerCase.startsWith("charset=") => p.substring(8).replace("\"", "")
      }
      new String(entity, Charset.forName(charset.getOrElse("UTF-8")))
    }
  }

  /** Unmarshals to A, then maps with f; a content type outside the ranges fails. */
  def delegate[A, B](ranges: ContentTypeRange*)(f: A => B)(implicit ua: Unmarshaller[A]): Unmarshaller[B] =
    new Unmarshaller[B] {
      def apply(contentType: String, entity: Array[Byte]) =
        if (ranges.exists(_.matches(contentType))) f(ua(contentType, entity))
        else throw new IllegalArgumentException("Unexpected content type " + contentType)
    }
}
