// Stand-in for the node gateway: an HTTP server on 127.0.0.1 that takes the nodes' heartbeats.
package gateway

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/** Answers POST /nodes/{id}/heartbeat with 204 for the token the node was registered with, else 401. */
class Gateway(val tokens: Map<String, String>) {
    val beats = ConcurrentHashMap<String, Int>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/nodes/") { exchange ->
            val parts = exchange.requestURI.path.split("/")
            val id = parts[2]
            val ok = exchange.requestMethod == "POST" && parts.size == 4 && parts[3] == "heartbeat" &&
                tokens[id] != null && tokens[id] == exchange.requestHeaders.getFirst("X-Node-Token")
            if (ok) beats.merge(id, 1, Int::plus)
            exchange.sendResponseHeaders(if (ok) 204 else 401, -1)
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
