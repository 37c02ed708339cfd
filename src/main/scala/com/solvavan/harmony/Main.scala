/*
 * Turns the arguments into a GetDataMessage, asks a new FoursquareActor and then a
 * GooglePlacesActor with it, prints each reply or failure as a Try, and then terminates the actor
 * system.
 */
package com.solvavan.harmony

import akka.actor.{ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import scala.concurrent.Await
import scala.concurrent.duration._
import scala.util.Try

/**
 * Usage: Main lat lon query... - asks Foursquare and Google Places for the place and prints both replies.
 */
object Main {
  def main(args: Array[String]): Unit = {
    // Missing or non-numeric coordinates exit with status 1, and the remaining arguments are
    // joined with spaces into the query.
    val msg = Try(GetDataMessage(args(0).toDouble, args(1).toDouble, args.drop(2).mkString(" "))).getOrElse {
      System.err.println("Usage: Main lat lon query...")
      sys.exit(1)
    }
    val system = ActorSystem("harmony")
    implicit val timeout: Timeout = Timeout(10.seconds)
    println("Foursquare: " + Try(Await.result(system.actorOf(Props[FoursquareActor]) ? msg, timeout.duration)))
    println("Google Places: " + Try(Await.result(system.actorOf(Props[GooglePlacesActor]) ? msg, timeout.duration)))
    Await.result(system.terminate(), timeout.duration)
  }
}
