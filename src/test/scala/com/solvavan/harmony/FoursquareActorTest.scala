package com.solvavan.harmony

import java.io.File
import akka.actor.{ActorRef, ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import com.solvavan.standin.PlaceServers
import com.sun.net.httpserver.HttpServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.{AfterAll, BeforeAll, Test, TestInstance}
import scala.concurrent.Await
import scala.concurrent.duration._

/** FoursquareActor against the Foursquare stand-in on port 443 (the port the actor names). */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class FoursquareActorTest {
  private var server: HttpServer = _
  private var system: ActorSystem = _

  @BeforeAll def start(): Unit = {
    val keystore = new File(System.getProperty("java.io.tmpdir"), "standin-" + System.nanoTime + ".p12")
    keystore.deleteOnExit()
    server = PlaceServers.foursquare(PlaceServers.load("stubs/com/solvavan/standin/places.txt"), 443, keystore)
    System.setProperty("javax.net.ssl.trustStore", keystore.getPath)
    System.setProperty("javax.net.ssl.trustStorePassword", PlaceServers.password)
    system = ActorSystem("FoursquareActorTest")
  }

  @AfterAll def stop(): Unit = {
    Await.ready(system.terminate(), 10.seconds)
    server.stop(0)
    System.clearProperty("javax.net.ssl.trustStore")
    System.clearProperty("javax.net.ssl.trustStorePassword")
  }

  @Test def firstOfSeveralVenuesOrNone(): Unit = {
    val actor = system.actorOf(Props[FoursquareActor])
    // p1 lies 0.0001 degrees off in both latitude and longitude, about 11 m and 8 m, so it is
    // roughly 14 m from the requested point.
    assertEquals(Some(FoursquareMatch("p1", "12 W 22nd St", 40.741, -73.9896, "10010", "New York", "NY", "US",
      "https://localhost/v/p1", true, 1200, 310)), request(actor, "pizza"))
    // A search that finds no venue must give None rather than a failure.
    assertEquals(None, request(actor, "sushi"))
    // the ll parameter keeps its decimal points where the default locale writes decimal commas
    val saved = java.util.Locale.getDefault
    java.util.Locale.setDefault(java.util.Locale.GERMANY)
    try assertEquals(Some("p1"), request(actor, "pizza").asInstanceOf[Option[FoursquareMatch]].map(_.id))
    finally java.util.Locale.setDefault(saved)
  }

  private def request(actor: ActorRef, query: String) =
    Await.result(actor.ask(GetDataMessage(40.7411, -73.9897, query))(Timeout(10.seconds)), 10.seconds)
}
