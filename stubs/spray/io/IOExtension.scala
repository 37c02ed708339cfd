// Stands in for spray 1.x client API (spray.io): the IO threads and the client's SSL setup.
package spray.io

import java.util.concurrent.{Executors, ThreadFactory}
import javax.net.ssl.SSLContext
import akka.actor.{ActorSystem, ExtendedActorSystem, Extension, ExtensionId, ExtensionIdProvider}
import scala.concurrent.ExecutionContext

/** One per actor system: the threads that block on connections, stopped with the system. */
class IOExtension(system: ActorSystem) extends Extension {
  private val pool = Executors.newCachedThreadPool(new ThreadFactory {
    def newThread(r: Runnable) = { val t = new Thread(r, "io-bridge"); t.setDaemon(true); t }
  })
  system.registerOnTermination(pool.shutdown())
  private val bridge = ExecutionContext.fromExecutorService(pool)

  def ioBridge(): ExecutionContext = bridge
}

object IOExtension extends ExtensionId[IOExtension] with ExtensionIdProvider {
  def createExtension(system: ExtendedActorSystem) = new IOExtension(system)
  def lookup() = IOExtension
}

class ClientSSLEngineProvider(val context: SSLContext)

object ClientSSLEngineProvider {
  /** A TLS context trusting what the JVM's trust-store settings name when it is made. */
  def default: ClientSSLEngineProvider = {
    val context = SSLContext.getInstance("TLS")
    context.init(null, null, null)
    new ClientSSLEngineProvider(context)
  }
}
