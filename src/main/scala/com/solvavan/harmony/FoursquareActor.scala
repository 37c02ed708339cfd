/*
 * Answers each GetDataMessage by asking the configured venue-search HTTPS host for venues matching
 * the message's coordinates and query, then sends the sender the first venue as an optional
 * FoursquareMatch. The client and conduit actors are created once when the actor is built and
 * reused for every request. Each request runs through one pipeline: gzip-encode the request, send
 * it through the conduit, deflate-decode the response, then unmarshal its JSON with the implicit
 * unmarshaller.
 */
package com.solvavan.harmony

import akka.actor.{Actor, ActorLogging, ActorSystem, Props}
import akka.pattern.pipe
import com.typesafe.config.ConfigFactory
import scala.concurrent.Future
import spray.can.client.HttpClient
import spray.client.HttpConduit
import spray.http.{ContentTypeRange, MediaTypes, HttpRequest}
import spray.httpx.encoding.{Gzip, Deflate}
import spray.httpx.unmarshalling.Unmarshaller
import spray.io.IOExtension

case class FoursquareMatch(
  id: String,
  address: String,
  lat: Double,
  lon: Double,
  postalCode: String,
  city: String,
  state: String,
  country: String,
  canonicalURL: String,
  verified: Boolean,
  checkInCount: Int,
  userCount: Int
)

class FoursquareActor extends Actor with ActorLogging {
  import context.dispatcher

  implicit val system: ActorSystem = context.system
  private val config = ConfigFactory.load.getConfig("foursquare")
  private val httpClient = system.actorOf(Props(new HttpClient(IOExtension(system).ioBridge())))
  /**
   * The conduit is created at system level under a fixed name, so a second instance of this actor
   * in the same system fails with a duplicate-name error.
   */
  private val conduit = system.actorOf(
    props = Props(new HttpConduit(httpClient, config.getString("api-host"), 443, true)),
    name = "foursquare-conduit"
  )

  implicit private val FoursquareResponseUnmarshaller: Unmarshaller[Option[FoursquareMatch]] =
    Unmarshaller.delegate[String, Option[FoursquareMatch]](ContentTypeRange.fromMediaRange(MediaTypes.`application/json`)) {
      string =>
        import JSON._
        val json = JSON.parseJSON(string)
        // Only the first venue is used; an empty venue list yields None instead of an error.
        for (
          v <- json.response.venues.headOption
        ) yield {
          FoursquareMatch(
            id = v.id,
            address = v.location.address,
            lat = v.location.lat,
            lon = v.location.lng,
            postalCode = v.location.postalCode,
            city = v.location.city,
            state = v.location.state,
            country = v.location.country,
            canonicalURL = v.canonicalUrl,
            verified = java.lang.Boolean.parseBoolean(v.verified),
            checkInCount = v.stats.checkinsCount,
            userCount = v.stats.usersCount
          )
        }
    }

  private val pipeline: HttpConduit.PimpedResponseTransformer[HttpRequest, Future[Option[FoursquareMatch]]] = (
    HttpConduit.encode(Gzip)
      ~> HttpConduit.sendReceive(conduit)
      ~> HttpConduit.decode(Deflate)
      ~> HttpConduit.unmarshal[Option[FoursquareMatch]]
    )

  private def requestURL(msg: GetDataMessage): String = (
      "https://%s/v2/venues/search?intent=match&ll=%f,%f&query=%s&client_id=%s&client_secret=%s&v=%s"
        formatLocal (java.util.Locale.ROOT,
        config.getString("api-host"),
        msg.lat,
        msg.lon,
        java.net.URLEncoder.encode(msg.query, "utf-8"),
        config.getString("client-id"),
        config.getString("client-secret"),
        config.getString("version")
      )
    )

  def receive = {
    case(msg: GetDataMessage) =>
      // sender is read at the moment the message arrives, so the reply reaches the right
      // requester; a failed future is delivered as Status.Failure.
      pipeline{HttpConduit.Get(requestURL(msg))} pipeTo sender
  }

}
