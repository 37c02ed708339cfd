// Stands in for spray 1.x client API (spray.can.client): sends requests over java.net.
package spray.can.client

import java.io.ByteArrayOutputStream
import java.net.{HttpURLConnection, URI, URL}
import javax.net.ssl.HttpsURLConnection
import akka.actor.Actor
import akka.pattern.pipe
import scala.collection.JavaConverters._
import scala.concurrent.{ExecutionContext, Future}
import spray.http.{HttpRequest, HttpResponse}
import spray.io.ClientSSLEngineProvider

/** Answers a Send with the HttpResponse, or Status.Failure when the connection fails. */
class HttpClient(ioBridge: ExecutionContext, sslEngineProvider: ClientSSLEngineProvider = ClientSSLEngineProvider.default)
  extends Actor {
  import context.dispatcher

  def receive = {
    case HttpClient.Send(host, port, ssl, request) =>
      Future(send(host, port, ssl, request))(ioBridge) pipeTo sender
  }

  /** The request's path and query go to host and port; an absolute URI's own host is not used. */
  private def send(host: String, port: Int, ssl: Boolean, request: HttpRequest): HttpResponse = {
    val uri = new URI(request.uri)
    val file = uri.getRawPath + Option(uri.getRawQuery).map("?" + _).getOrElse("")
    val c = new URL(if (ssl) "https" else "http", host, port, file).openConnection.asInstanceOf[HttpURLConnection]
    c match {
      case s: HttpsURLConnection => s.setSSLSocketFactory(sslEngineProvider.context.getSocketFactory)
      case _ =>
    }
    c.setRequestMethod(request.method)
    request.headers.foreach { case (k, v) => c.setRequestProperty(k, v) }
    if (request.entity.nonEmpty) { c.setDoOutput(true); c.getOutputStream.write(request.entity) }
    val status = c.getResponseCode
    val in = if (status >= 400) c.getErrorStream else c.getInputStream
    val body = new ByteArrayOutputStream
    if (in != null) {
      val buf = new Array[Byte](4096)
      var n = in.read(buf)
      while (n >= 0) { body.write(buf, 0, n); n = in.read(buf) }
      in.close()
    }
    val headers = c.getHeaderFields.asScala.toList.collect { case (k, v) if k != null && !v.isEmpty => (k, v.get(0)) }
    HttpResponse(status, headers, body.toByteArray)
  }
}

object HttpClient {
  case class Send(host: String, port: Int, ssl: Boolean, request: HttpRequest)
}
