package com.solvavan.harmony

import akka.actor.{ActorRef, ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import com.solvavan.standin.PlaceServers
import com.sun.net.httpserver.HttpServer
import com.typesafe.config.ConfigFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.{AfterAll, BeforeAll, Test, TestInstance}
import scala.concurrent.Await
import scala.concurrent.duration._

/** GooglePlacesActor against the Google Places stand-in on a free port. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class GooglePlacesActorTest {
  private var server: HttpServer = _
  private var system: ActorSystem = _

  @BeforeAll def start(): Unit = {
    // Port 0 lets the system choose a free port, which getAddress reads back.
    server = PlaceServers.google(PlaceServers.load("stubs/com/solvavan/standin/places.txt"), 0)
    System.setProperty("google-places.api-port", server.getAddress.getPort.toString)
    // ConfigFactory caches the loaded config, system properties included, so without this the new
    // actor system would not see the port.
    ConfigFactory.invalidateCaches()
    system = ActorSystem("GooglePlacesActorTest")
  }

  @AfterAll def stop(): Unit = {
    Await.ready(system.terminate(), 10.seconds)
    server.stop(0)
    System.clearProperty("google-places.api-port")
    ConfigFactory.invalidateCaches()
  }

  /** Three pizza places are near: hours and 5 photos beat hours and 2, and no hours and 9. */
  @Test def detailsOfBestRankedPlace(): Unit = {
    val details = request(system.actorOf(Props[GooglePlacesActor]), GetDataMessage(40.7411, -73.9897, "pizza"))
    assertEquals(Some("Flatiron Pizza"), details.asInstanceOf[Option[GooglePlaceDetailsResponse]].map(_.name))
  }

  /** The location keeps its decimal points where the default locale writes decimal commas. */
  @Test def bestRankedPlaceUnderAGermanLocale(): Unit = {
    val saved = java.util.Locale.getDefault
    java.util.Locale.setDefault(java.util.Locale.GERMANY)
    try detailsOfBestRankedPlace() finally java.util.Locale.setDefault(saved)
  }

  @Test def unknownReferenceGivesNone(): Unit =
    assertEquals(None, request(system.actorOf(Props[GooglePlaceDetailsActor]), GooglePlaceDetailsRequest("ref-none")))

  private def request(actor: ActorRef, msg: Any) =
    Await.result(actor.ask(msg)(Timeout(10.seconds)), 10.seconds)
}
