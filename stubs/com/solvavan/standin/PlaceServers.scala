// Stands in for two web services that can't be reached here: Foursquare's venue search (HTTPS)
// and Google Places search and details (HTTP). Both answer from a data file of places.
package com.solvavan.standin

import java.io.File
import java.net.{InetAddress, InetSocketAddress, URLDecoder}
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.{KeyManagerFactory, SSLContext}
import com.sun.net.httpserver.{HttpExchange, HttpServer, HttpsConfigurator, HttpsServer}
import net.minidev.json.{JSONArray, JSONObject}
import scala.collection.JavaConverters._

case class Place(f: Array[String]) {
  def id = f(0); def name = f(1); def lat = f(2).toDouble; def lng = f(3).toDouble
  def reference = "ref-" + id

  /** Metres from this place to lat,lng (haversine). */
  def distance(lat2: Double, lng2: Double) = {
    val (p1, p2) = (math.toRadians(lat), math.toRadians(lat2))
    val a = math.pow(math.sin((p2 - p1) / 2), 2) +
      math.cos(p1) * math.cos(p2) * math.pow(math.sin(math.toRadians(lng2 - lng) / 2), 2)
    2 * 6371000 * math.asin(math.sqrt(a))
  }
}

/** Usage: PlaceServers placesFile googlePort keystoreFile - Google Places on googlePort, Foursquare on 443. */
object PlaceServers {
  val password = "changeit"

  def main(args: Array[String]): Unit = {
    val places = load(args(0))
    google(places, args(1).toInt)
    foursquare(places, 443, new File(args(2)))
    println("Google Places on port " + args(1) + ", Foursquare on port 443 (trust store " + args(2) + ")")
  }

  def load(file: String): Seq[Place] =
    Files.readAllLines(new File(file).toPath, UTF_8).asScala.filterNot(_.startsWith("#")).map(l => Place(l.split("\\|", -1)))

  /** Places within radius metres of "lat,lng" whose name contains the query, nearest first. */
  def near(places: Seq[Place], ll: String, radius: Double, query: String) = {
    val Array(lat, lng) = ll.split(",").map(_.trim.toDouble)
    places.filter(p => p.distance(lat, lng) <= radius && p.name.toLowerCase.contains(query.trim.toLowerCase))
      .sortBy(_.distance(lat, lng))
  }

  /** Foursquare venue search on HTTPS; the key pair is made with keytool when the keystore file is missing. */
  def foursquare(places: Seq[Place], port: Int, keystore: File): HttpsServer = {
    if (!keystore.exists) {
      val keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath
      val p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keystore.getPath, "-storepass", password,
        "-keypass", password, "-alias", "standin", "-keyalg", "RSA", "-validity", "3650",
        "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1").inheritIO.start
      if (p.waitFor != 0) throw new IllegalStateException("keytool failed")
    }
    val ks = KeyStore.getInstance("PKCS12")
    val in = Files.newInputStream(keystore.toPath)
    try ks.load(in, password.toCharArray) finally in.close()
    val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm)
    kmf.init(ks, password.toCharArray)
    val ssl = SSLContext.getInstance("TLS")
    ssl.init(kmf.getKeyManagers, null, null)
    val server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress, port), 0)
    server.setHttpsConfigurator(new HttpsConfigurator(ssl))
    // No client credentials are read here, whereas the real Foursquare v2 API rejects a venue
    // search without client_id and client_secret or an OAuth token.
    server.createContext("/v2/venues/search", { x: HttpExchange =>
      val q = params(x)
      val venues = near(places, q("ll"), q.get("radius").map(_.toDouble).getOrElse(1000.0), q.getOrElse("query", "")).map { p =>
        obj("id" -> p.id, "name" -> p.name,
          "location" -> obj("address" -> p.f(4), "lat" -> p.lat, "lng" -> p.lng, "postalCode" -> p.f(5),
            "city" -> p.f(6), "state" -> p.f(7), "country" -> p.f(8)),
          "canonicalUrl" -> ("https://localhost/v/" + p.id), "verified" -> p.f(15).toBoolean,
          "stats" -> obj("checkinsCount" -> p.f(13).toInt, "usersCount" -> p.f(14).toInt))
      }
      reply(x, obj("meta" -> obj("code" -> 200), "response" -> obj("venues" -> arr(venues: _*))))
    })
    server.start()
    server
  }

  /** Google Places search (keyword within radius) and details (by reference) on HTTP. */
  def google(places: Seq[Place], port: Int): HttpServer = {
    // No API key is checked by either context, whereas the real Google Places service answers
    // REQUEST_DENIED when the key is missing or invalid.
    val server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress, port), 0)
    server.createContext("/maps/api/place/search/json", { x: HttpExchange =>
      val q = params(x)
      val results = new JSONArray
      near(places, q("location"), q("radius").toDouble, q.getOrElse("keyword", "")).foreach { p =>
        val r = obj("id" -> p.id, "name" -> p.name, "reference" -> p.reference,
          "photos" -> arr((1 to p.f(12).toInt).map(i => obj("photo_reference" -> (p.reference + "-" + i))): _*))
        if (p.f(11).nonEmpty) r.put("opening_hours", obj("weekday_text" -> arr(p.f(11))))
        results.add(r)
      }
      reply(x, obj("status" -> (if (results.isEmpty) "ZERO_RESULTS" else "OK"), "results" -> results))
    })
    server.createContext("/maps/api/place/details/json", { x: HttpExchange =>
      val ref = params(x).getOrElse("reference", "")
      reply(x, places.find(_.reference == ref) match {
        case Some(p) =>
          val r = obj("reference" -> p.reference, "name" -> p.name, "url" -> ("http://localhost:" + port + "/?cid=" + p.id),
            "formatted_address" -> (p.f(4) + ", " + p.f(6) + ", " + p.f(7) + " " + p.f(5) + ", " + p.f(8)))
          if (p.f(9).nonEmpty) r.put("formatted_phone_number", p.f(9))
          if (p.f(10).nonEmpty) r.put("website", p.f(10))
          obj("status" -> "OK", "result" -> r)
        case None => obj("status" -> "NOT_FOUND")
      })
    })
    server.start()
    server
  }

  private def obj(kv: (String, Any)*) = { val o = new JSONObject; kv.foreach { case (k, v) => o.put(k, v.asInstanceOf[AnyRef]) }; o }

  private def arr(vs: AnyRef*) = { val a = new JSONArray; vs.foreach(a.add); a }

  private def params(x: HttpExchange): Map[String, String] =
    Option(x.getRequestURI.getRawQuery).toSeq.flatMap(_.split("&")).map(_.split("=", 2)).collect {
      case Array(k, v) => URLDecoder.decode(k, "UTF-8") -> URLDecoder.decode(v, "UTF-8")
    }.toMap

  private def reply(x: HttpExchange, json: JSONObject): Unit = {
    val body = json.toJSONString.getBytes(UTF_8)
    x.getResponseHeaders.set("Content-Type", "application/json; charset=UTF-8")
    x.sendResponseHeaders(200, body.length)
    x.getResponseBody.write(body)
    x.close()
  }
}
