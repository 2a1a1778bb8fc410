// Stand-in for the font API and CDN (not reachable from here): one HTTP server on the loopback
// address that serves the API paths of uri/ApiEndpoints, UserUris and StatisticUris and the CDN
// paths of uri/CdnUris and PreviewUris from catalogue.json and the files beside it.
package fontservice

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

/**
 * Pages start at 1 (the view models' first page); page 0 or less gives the first page too.
 * Unknown paths and ids answer 404 with an empty body; file answers carry Content-Length.
 */
class FontServer(
    private val dataDir: File = File("stubs/fontservice"),
    private val fontDir: File = File("/usr/share/fonts/truetype/dejavu")
) {
    private class Reply(val code: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json; charset=utf-8")

    private val catalogue = JsonParser.parseString(File(dataDir, "catalogue.json").readText()).asJsonObject
    private val fonts = catalogue.getAsJsonArray("fonts").map { it.asJsonObject }
    private val favourites = HashMap<String, LinkedHashSet<String>>()
    private val notFound = Reply(404)

    /** Bodies of the statistic/update, v1/auth/login and userToken posts, in arrival order. */
    val statistics: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    val logins: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    val userTokens: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())

    /** Query parameters of the proFonts requests (all refused), in arrival order. */
    val proFontRequests: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        createContext("/") { handle(it) }
    }

    /** While set, every connection is dropped unanswered, as by a server that is down. */
    @Volatile
    var down = false

    /** Fonts per page of the fonts path. */
    @Volatile
    var pageSize = 4

    /** host:port of the running server. */
    val authority: String get() = "${server.address.address.hostAddress}:${server.address.port}"

    fun favouritesOf(uid: String): List<String> = synchronized(favourites) { favourites[uid]?.toList() ?: emptyList() }

    private fun handle(exchange: HttpExchange) {
        if (down) return exchange.close()
        val reply = try {
            val path = exchange.requestURI.path.trim('/')
            val query = exchange.requestURI.rawQuery?.split("&")?.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            } ?: emptyMap()
            route(path.split("/"), query, exchange.requestMethod, exchange.requestBody.readBytes())
        } catch (e: Exception) {
            Reply(400)
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun route(path: List<String>, q: Map<String, String>, method: String, body: ByteArray): Reply {
        val post = method == "POST"
        return when (path.joinToString("/")) {
            "fonts" -> {
                val page = maxOf(q["page"]?.toIntOrNull() ?: 1, 1)
                json(filter(q).drop((page - 1) * pageSize).take(pageSize))
            }
            "font" -> fonts.find { id(it) == q["id"] }?.let { json(publish(it, true)) } ?: notFound
            "search" -> json(filter(q).filter { it.get("title").asString.contains(q["query"] ?: "", ignoreCase = true) })
            "trending" -> json(fonts.filter { it.get("trending").asBoolean })
            // The purchase token cannot be verified here, so pro fonts are never handed out
            "proFonts" -> Reply(403).also { proFontRequests.add(q) }
            "isFavourite" -> result(q.getValue("id") in favouritesOf(q.getValue("uid")))
            "favourites" -> favouritesOf(q.getValue("uid")).let { ids -> json(fonts.filter { id(it) in ids }) }
            "addToFavourites" -> fonts.find { id(it) == q["id"] }?.let {
                result(synchronized(favourites) { favourites.getOrPut(q.getValue("uid")) { LinkedHashSet() }.add(id(it)) })
            } ?: notFound
            "removeFromFavourites" -> result(synchronized(favourites) { favourites[q.getValue("uid")]?.remove(q["id"]) == true })
            "instruction" -> instructions(q["type"] ?: "FONT", q["hwt"] ?: "")?.let { json(inLanguage(it, q["language"])) } ?: notFound
            "statistic/update" -> if (post) record(statistics, body) else Reply(405)
            "v1/auth/login" -> if (post) record(logins, body) else Reply(405)
            "userToken" -> if (post) record(userTokens, body) else Reply(405)
            else -> cdn(path)
        }
    }

    /** CDN paths: Data/<id>/<file>, Instructions/<type>/<hwt>/<language>/<file>, Fix/<apk name>. */
    private fun cdn(path: List<String>): Reply {
        when {
            path.size == 3 && path[0] == "Data" -> {
                val font = fonts.find { id(it) == path[1] } ?: return notFound
                font.getAsJsonArray("links").map { it.asJsonObject }.find { it.get("ttf").asString == path[2] }?.let {
                    return file(File(fontDir, it.get("file").asString), "font/ttf")
                }
                if (font.getAsJsonArray("previews").any { it.asJsonObject.get("preview").asString == path[2] }) {
                    return file(File(dataDir, path.joinToString("/")), "image/png")
                }
            }
            path.size == 5 && path[0] == "Instructions" ->
                if (instructions(path[1], path[2])?.any { path[4] in strings(it.asJsonObject.getAsJsonArray("images")) } == true) {
                    return file(File(dataDir, path.joinToString("/")), "image/png")
                }
            path.size == 2 && path[0] == "Fix" && path[1] == catalogue.get("fix").asString ->
                return Reply(200, fixApk(), "application/vnd.android.package-archive")
        }
        return notFound
    }

    /** Subsets match when the font has any of them, categories when its category is one of them; empty means any. */
    private fun filter(q: Map<String, String>): List<JsonObject> {
        val subsets = q["subsets"].orEmpty().split(",").filter { it.isNotEmpty() }
        val categories = q["categories"].orEmpty().split(",").filter { it.isNotEmpty() }
        return fonts.filter { font ->
            (subsets.isEmpty() || strings(font.getAsJsonArray("subsets")).any { it in subsets })
                    && (categories.isEmpty() || font.get("category").asString in categories)
        }
    }

    private fun instructions(type: String, hwt: String): JsonArray? =
        catalogue.getAsJsonObject("instructions").getAsJsonObject(type)?.getAsJsonArray(hwt)

    /** Each step keeps the texts of the asked language alone, or the English ones where it has none. */
    private fun inLanguage(steps: JsonArray, language: String?): JsonArray = steps.deepCopy().apply {
        for (step in this) {
            val text = step.asJsonObject.getAsJsonObject("text") ?: continue
            val kept = if (language != null && text.has(language)) language else "eng"
            text.keySet().filter { it != kept }.forEach { text.remove(it) }
        }
    }

    /** Drops the server's own fields: trending, the local file of each link, and the links outside font?id. */
    private fun publish(font: JsonObject, withLinks: Boolean): JsonObject = font.deepCopy().apply {
        remove("trending")
        if (withLinks) getAsJsonArray("links").forEach { it.asJsonObject.remove("file") } else remove("links")
    }

    private fun record(into: MutableList<Map<String, String>>, body: ByteArray): Reply {
        val json = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
        into.add(json.entrySet().associate { (key, value) -> key to if (value.isJsonPrimitive) value.asString else value.toString() })
        return result(true)
    }

    private fun fixApk(): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("META-INF/MANIFEST.MF"))
            it.write("Manifest-Version: 1.0\n".toByteArray())
            it.closeEntry()
        }
        return bytes.toByteArray()
    }

    private fun id(font: JsonObject) = font.get("id").asString

    private fun strings(array: JsonArray) = array.map { it.asString }

    private fun result(value: Boolean) = json(JsonObject().apply { addProperty("Result", value) })

    private fun json(list: List<JsonObject>) = json(JsonArray().apply { list.forEach { add(publish(it, false)) } })

    private fun json(element: JsonElement) = Reply(200, element.toString().toByteArray(Charsets.UTF_8))

    private fun file(file: File, type: String) = if (file.isFile) Reply(200, file.readBytes(), type) else notFound

    companion object {
        private var running: FontServer? = null

        /**
         * Starts the server once (later calls return the same one) and points ApiConfig and
         * CdnConfig at it; call it before those objects are first used.
         */
        @Synchronized
        fun start(): FontServer = running ?: FontServer().also { server ->
            // Started from a daemon thread, the server's dispatcher thread is a daemon too, so it
            // does not keep the JVM alive.
            thread(isDaemon = true) { server.server.start() }.join()
            for (prefix in listOf("fontapi", "fontcdn")) {
                System.setProperty("$prefix.scheme", "http")
                System.setProperty("$prefix.domain", server.authority)
            }
            running = server
        }
    }
}
