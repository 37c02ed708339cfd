/*
 * Answers a GetDataMessage by asking a search actor for results, then asking a details actor about
 * the highest-ranked one, and pipes that reply to the sender.
 */
package com.solvavan.harmony

import akka.actor.{ActorLogging, Actor}

import scala.concurrent.Future
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration._

class GooglePlacesActor extends Actor with ActorLogging {

  implicit val system = context.system

  import akka.pattern.{ ask, pipe }
  /**
   * Each ask waits at most three seconds; a timeout fails the future, and that failure is piped to
   * the sender.
   */
  implicit private val timeout = akka.util.Timeout(3 seconds)

  private val searchActor = system.actorOf(akka.actor.Props[GooglePlacesSearchActor])
  private val detailsActor = system.actorOf(akka.actor.Props[GooglePlaceDetailsActor])

  def receive = {
    case message: GetDataMessage => {
      // search first, then fetch the details of the best-ranked result
      (searchActor ? message).mapTo[Seq[SearchResponse]].flatMap({ sr =>
        // The reversed ordering puts the highest-ranked result first.
        sr.sorted(Ordering[SearchResponse].reverse) match {
          // No search results yields None rather than a failure.
          case Nil => Future(None)
          case bestMatch :: _ => detailsActor ? GooglePlaceDetailsRequest(bestMatch.reference)
        }
      }) pipeTo sender

    }
  }
}
