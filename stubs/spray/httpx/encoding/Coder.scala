// Stands in for spray 1.x client API (spray.httpx.encoding): Gzip and Deflate for request and response entities.
package spray.httpx.encoding

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, InputStream, OutputStream}
import java.util.zip.{DeflaterOutputStream, GZIPInputStream, GZIPOutputStream, InflaterInputStream}
import spray.http.{HttpRequest, HttpResponse}

abstract class Coder(val encoding: String) {
  protected def compressor(out: OutputStream): OutputStream
  protected def decompressor(in: InputStream): InputStream

  /** Compresses a non-empty request entity and names the encoding in Content-Encoding. */
  def encode(request: HttpRequest): HttpRequest =
    if (request.entity.isEmpty) request
    else {
      val bytes = new ByteArrayOutputStream
      val out = compressor(bytes)
      out.write(request.entity)
      out.close()
      request.copy(headers = ("Content-Encoding", encoding) :: request.headers, entity = bytes.toByteArray)
    }

  /** Decompresses a response entity whose Content-Encoding is this coder's; others pass unchanged. */
  def decode(response: HttpResponse): HttpResponse =
    if (!response.header("Content-Encoding").exists(_.equalsIgnoreCase(encoding))) response
    else {
      val in = decompressor(new ByteArrayInputStream(response.entity))
      val bytes = new ByteArrayOutputStream
      val buf = new Array[Byte](4096)
      var n = in.read(buf)
      while (n >= 0) { bytes.write(buf, 0, n); n = in.read(buf) }
      response.copy(headers = response.headers.filterNot(_._1.equalsIgnoreCase("Content-Encoding")),
        entity = bytes.toByteArray)
    }
}

object Gzip extends Coder("gzip") {
  protected def compressor(out: OutputStream) = new GZIPOutputStream(out)
  protected def decompressor(in: InputStream) = new GZIPInputStream(in)
}

object Deflate extends Coder("deflate") {
  protected def compressor(out: OutputStream) = new DeflaterOutputStream(out)
  protected def decompressor(in: InputStream) = new InflaterInputStream(in)
}
