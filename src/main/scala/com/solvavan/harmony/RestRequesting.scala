/*
 * An actor sends a GET for each RestRequest through a spray HTTP conduit bound to one host, port
 * and SSL setting, and pipes the body back to the sender as a String. The constructor flags decide
 * whether gzip encoding and decoding wrap the exchange.
 */
package com.solvavan.harmony

import akka.actor._
import akka.pattern.pipe
import spray.can.client.HttpClient
import spray.client.HttpConduit
import spray.httpx.encoding.{Deflate, Gzip}
import spray.io.{ClientSSLEngineProvider, IOExtension}

case class RestRequest(url: String)
case class RestResponse()	// Not useful. Using Future[String] instead for now.

class RestRequesting(hostname: String, port: Int, useSSL: Boolean, sendGzip: Boolean = true, receiveGzip: Boolean = true)
  extends Actor with ActorLogging {
  import HttpConduit._
  import context.dispatcher

  implicit val system = context.system

  private val httpClient = system.actorOf(Props(new HttpClient(IOExtension(system).ioBridge(), sslEngineProvider = ClientSSLEngineProvider.default)))
  /**
   * Appending this actor's own name keeps the system-level conduit name unique when several
   * differently named instances exist.
   */
  private val conduit = system.actorOf(Props({new HttpConduit(httpClient, hostname, port, useSSL)}),
    name="rest-request-conduit" + context.self.path.name)

  val pipeline = {
    val send = {
      // Each flag pair picks one chain: sendGzip false with receiveGzip true skips encoding but
      // still decodes responses.
      if (sendGzip && receiveGzip) {
        encode(Gzip) ~> sendReceive(conduit) ~> decode(Gzip)
      } else if (!sendGzip && receiveGzip) {
        sendReceive(conduit) ~> decode(Gzip)
      } else if (sendGzip && !receiveGzip) {
        encode(Gzip) ~> sendReceive(conduit)
      } else {
        sendReceive(conduit)
      }
    }
    send ~> unmarshal[String]
  }

  def receive = {
    case r: RestRequest =>
      // A failed future reaches the sender as Status.Failure rather than a String.
      pipeline(Get(r.url))
        .pipeTo(sender)
  }
}
