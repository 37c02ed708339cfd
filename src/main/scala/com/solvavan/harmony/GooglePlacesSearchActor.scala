/*
 * Answers each GetDataMessage with a nearby-places search. It builds a query URL from the
 * request's coordinates and keyword plus config settings, asks a RestRequesting child actor for
 * the raw reply, parses it into SearchResponse values and pipes them back to the sender. Settings
 * come from the "google-places" config block, with entries under "search" taking precedence. The
 * ask times out after two seconds.
 */
package com.solvavan.harmony 

import akka.actor._
import akka.pattern.{ask, pipe}
import akka.util.Timeout
import com.typesafe.config.ConfigFactory
import java.net.URLEncoder
import com.solvavan.harmony.JSON._

import scala.concurrent.duration._

// Orders by whether opening hours are known, then by number of photos
case class SearchResponse(id: String, name: String, reference: String, hasHours: Boolean, numPhotos: Integer) extends Ordered[SearchResponse] {
  /**
   * Boolean compare ranks false below true, so an entry without hours sorts first; on a tie, 2
   * photos sorts before 5.
   */
  def compare(that: SearchResponse) = {
    (this.hasHours compare that.hasHours) match {
      case 0 => (this.numPhotos: Int) compare that.numPhotos
      case x => x
    }
  }
}

class GooglePlacesSearchActor extends Actor with ActorLogging {
  import scala.concurrent.ExecutionContext.Implicits.global
  private val config = ConfigFactory.load.getConfig("google-places")
  private val searchConfig = config.getConfig("search").withFallback(config)
  implicit private val timeout = new Timeout(2 seconds)
  implicit val system = context.system

  private val searchActor = system.actorOf(Props(new RestRequesting(
    hostname=searchConfig.getString("api-host"),
    port=searchConfig.getInt("api-port"),
    useSSL=searchConfig.getBoolean("use-ssl")
  )))

  def receive = {
    case dataRequest: GetDataMessage =>
      val res = (searchActor ? RestRequest(searchURL(dataRequest)))
        .mapTo[String]
        .map { raw => parseResults(raw) } 
      // sender is read while the message is still being handled; a failed or timed-out ask reaches
      // it as Status.Failure.
      pipe(res) pipeTo sender
  }

  def searchURL(dataRequest: GetDataMessage) = {
    val params = Map(
      "key" -> searchConfig.getString("client-id"),
      "location" -> "%f,%f".formatLocal(java.util.Locale.ROOT, dataRequest.lat, dataRequest.lon),
      "types" -> "establishment", 
      "sensor" -> "false",
      "radius" -> searchConfig.getString("search-radius"),
      "keyword" -> dataRequest.query
    ) map { case (k,v) => urlEncode(k) + "=" + urlEncode(v) }

    searchConfig.getString("url") + "?" + params.mkString("&")
  }

  def parseResults(s: String) = {
    parseJSON(s).selectDynamic("results").map { r =>
      val hasHours = r.selectDynamic("opening_hours").toString != null
      SearchResponse(r.selectDynamic("id"), 
                     r.selectDynamic("name"),
                     r.selectDynamic("reference"),
                     hasHours,
                     r.selectDynamic("photos").length)
    }
  }

  private def urlEncode(s: String) = URLEncoder.encode(s, "utf-8")

}
