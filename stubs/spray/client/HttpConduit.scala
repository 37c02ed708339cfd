// Stands in for spray 1.x client API (spray.client): the conduit to one host and the request pipeline.
package spray.client

import akka.actor.{Actor, ActorRef}
import akka.pattern.ask
import akka.util.Timeout
import scala.concurrent.{ExecutionContext, Future}
import scala.concurrent.duration._
import spray.can.client.HttpClient
import spray.http.{HttpRequest, HttpResponse}
import spray.httpx.encoding.Coder
import spray.httpx.unmarshalling.Unmarshaller

/** Sends each HttpRequest it gets to its host through the client; the client answers the sender. */
class HttpConduit(httpClient: ActorRef, host: String, port: Int, sslEnabled: Boolean) extends Actor {
  def receive = {
    case request: HttpRequest => httpClient forward HttpClient.Send(host, port, sslEnabled, request)
  }
}

object HttpConduit {
  /** A pipeline step; ~> joins the next step, mapping over a Future result. */
  class PimpedResponseTransformer[A, B](f: A => B) extends (A => B) {
    def apply(a: A): B = f(a)

    def ~>[AA, C, R](g: PimpedResponseTransformer[AA, C])(implicit join: Join[B, AA, C, R]): PimpedResponseTransformer[A, R] =
      new PimpedResponseTransformer[A, R](a => join(f(a), g))
  }

  trait Join[B, AA, C, R] {
    def apply(b: B, g: AA => C): R
  }

  object Join {
    implicit def direct[B, C]: Join[B, B, C, C] = new Join[B, B, C, C] {
      def apply(b: B, g: B => C) = g(b)
    }

    implicit def future[B, C](implicit ec: ExecutionContext): Join[Future[B], B, C, Future[C]] =
      new Join[Future[B], B, C, Future[C]] {
        def apply(b: Future[B], g: B => C) = b.map(g)
      }
  }

  private val timeout = Timeout(60.seconds)

  def Get(uri: String): HttpRequest = HttpRequest("GET", uri)

  def encode(coder: Coder) = new PimpedResponseTransformer[HttpRequest, HttpRequest](coder.encode)

  def decode(coder: Coder) = new PimpedResponseTransformer[HttpResponse, HttpResponse](coder.decode)

  def sendReceive(conduit: ActorRef) =
    new PimpedResponseTransformer[HttpRequest, Future[HttpResponse]](r => conduit.ask(r)(timeout).mapTo[HttpResponse])

  /** A status other than 2xx fails. */
  def unmarshal[T](implicit um: Unmarshaller[T]) = new PimpedResponseTransformer[HttpResponse, T]({ r =>
    if (r.status / 100 != 2) throw new IllegalStateException("HTTP status " + r.status)
    um(r.contentType, r.entity)
  })
}
