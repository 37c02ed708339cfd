/*
 * Answers each GooglePlaceDetailsRequest by building a details URL from the "google-places"
 * config, asking a RestRequesting actor for the raw body, parsing it as JSON and piping an Option
 * of GooglePlaceDetailsResponse back to the sender. A status of "OK" gives Some filled from the
 * "result" object. Any other status is logged at debug level and gives None. A reply slower than
 * the two-second timeout fails the piped future instead.
 */
package com.solvavan.harmony

import scala.concurrent.duration._

import akka.actor.{ Actor, Props }
import akka.actor.ActorLogging
import akka.pattern.{ ask, pipe }
import akka.util.Timeout
import com.typesafe.config.ConfigFactory

import scala.concurrent.Future

import JSON._

/**
  * The GooglePlaceDetailsActor uses the Google Places API to get additional data on a specific place.
  */
class GooglePlaceDetailsActor extends Actor with ActorLogging {

  private val config = ConfigFactory.load.getConfig("google-places")

  /**
   * Keys missing from the "details" section fall back to the enclosing "google-places" section, so
   * shared settings need only appear once.
   */
  private val detailsConfig = config.getConfig("details").withFallback(config)

  implicit private val timeout: Timeout = new Timeout(2.seconds)
  implicit val system = context.system
  import scala.concurrent.ExecutionContext.Implicits.global // implicit execution context

  private val detailsActor = system.actorOf(Props(new RestRequesting(detailsConfig.getString("api-host"), detailsConfig.getInt("api-port"), detailsConfig.getBoolean("use-ssl"))))

  def receive = {
    case req: GooglePlaceDetailsRequest =>
      val result: Future[Option[GooglePlaceDetailsResponse]] =
        // mapTo fails the future if the reply is not a String.
        ask(detailsActor, new RestRequest(detailsURL(req))).mapTo[String] map { s =>
          val parsedResponse = parseJSON(s)
          val r = parsedResponse.selectDynamic("result")
  
          val status = parsedResponse.selectDynamic("status").toString
          status match {
            case "OK" => 
              Some(GooglePlaceDetailsResponse(
                referenceId = r.selectDynamic("reference"),
                name = r.selectDynamic("name"),
                formattedAddress = Option(r.selectDynamic("formatted_address")),
                formattedPhone = Option(r.selectDynamic("formatted_phone_number")),
                website = Option(r.selectDynamic("website")),
                placesUrl = r.selectDynamic("url")))
            case _ => 
              log.debug("Unexpected (or not-found) google details status: %s".format(s))
              None // Ignore all other results, since the details are optional anyway.
          }
        }
      // sender is read here, inside receive, so the reply reaches this requester even though the
      // future completes later.
      result pipeTo sender
  }

  /**
   * Each key and value is URL-encoded as UTF-8 (a space becomes "+"), joined with "&" and appended
   * after "?".
   */
  def detailsURL(req:GooglePlaceDetailsRequest):String = {
    val params = Map("key" -> detailsConfig.getString("client-id"), // Access Key
                     "sensor" -> "false",
                     "reference" -> req.referenceId).map { case (k,v) => urlEncode(k) + "=" + urlEncode(v) }

    detailsConfig.getString("url") + "?" + params.mkString("&")
  }

  private def urlEncode(s: String): String = java.net.URLEncoder.encode(s, "utf-8")
}
