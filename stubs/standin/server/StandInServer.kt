// A stand-in for the servers the app calls - the Replicate API (api.replicate.com), fal.ai
// (fal.run), the NSFW image detector (icoservices.kube.isc.heia-fr.ch) and the template media host
// (media.example) - not those services. One HTTPS server on port 443 of a loopback address (JDK
// com.sun.net.httpserver); a run points those host names there with -Djdk.net.hosts.file (the
// hosts file beside this one: 127.0.0.1) and trusts the self-signed certificate this server makes
// (with the JDK's keytool) in the file named by -Djavax.net.ssl.trustStore. It cannot swap faces: every answer is
// computed from the request. A swap result is the target picture (or each frame of the target
// video) with the face picture pasted into its lower right corner, an NSFW score is the share of
// skin-coloured pixels, and media pictures and MJPEG videos are drawn from their path. An input it
// cannot read (a data URI that is no picture, a host it does not serve) fails the prediction.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.security.KeyStore
import java.security.MessageDigest
import java.security.Provider
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object StandInServer {
    const val REPLICATE = "api.replicate.com"
    const val FAL = "fal.run"
    const val NSFW_DETECTOR = "icoservices.kube.isc.heia-fr.ch"
    const val MEDIA = "media.example"
    private val hosts = listOf(REPLICATE, FAL, NSFW_DETECTOR, MEDIA)

    private class Reply(val code: Int, val type: String, val body: ByteArray)
    private class Prediction(val id: String, val body: JsonObject) {
        var polls = 0
        var status = "starting"
        var output: String? = null
        var error: String? = null
        val createdAt: String = Instant.now().toString()
        var completedAt: String? = null
    }

    private var server: HttpsServer? = null
    private val predictions = ConcurrentHashMap<String, Prediction>()
    private val stored = ConcurrentHashMap<String, ByteArray>() // "host/path" -> bytes it made
    private val counter = AtomicInteger()

    /** Starts the server once per JVM; a second copy (another class loader) finds the port taken. */
    @Synchronized
    fun start() {
        if (server != null) return
        System.setProperty("java.awt.headless", "true")
        val file = File(System.getProperty("javax.net.ssl.trustStore") ?: "target/standin/standin.p12")
        val pass = (System.getProperty("javax.net.ssl.trustStorePassword") ?: "standin").toCharArray()
        fun load() = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, pass) } }
        if (!file.exists() || !load().isCertificateEntry("standin-trusted")) makeKeyStore(file, String(pass))
        val keys = load()
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass) }
        // Under Robolectric Conscrypt is the first security provider, and the JDK's own TLS then
        // fails to start, so the server takes its TLS from Conscrypt when it is on the class path.
        val conscrypt = runCatching { Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null) as Provider }
        val ssl = (conscrypt.map { SSLContext.getInstance("TLS", it) }.getOrNull() ?: SSLContext.getInstance("TLS"))
            .apply { init(kmf.keyManagers, null, null) }
        // It listens where the hosts file points the served names, a loopback address.
        val address = runCatching { InetAddress.getByName(MEDIA) }.getOrNull()?.takeIf { it.isLoopbackAddress }
            ?: InetAddress.getLoopbackAddress()
        val s = try {
            HttpsServer.create(InetSocketAddress(address, 443), 0)
        } catch (e: BindException) {
            System.err.println("standin: $address:443 is taken, requests go to whoever holds it")
            return
        }
        s.httpsConfigurator = HttpsConfigurator(ssl)
        s.executor = Executors.newCachedThreadPool { Thread(it, "standin").apply { isDaemon = true } }
        s.createContext("/") { handle(it) }
        s.start()
        server = s
    }

    /** The server's key and, as a trusted entry for the clients, its self-signed certificate. */
    private fun makeKeyStore(file: File, pass: String) {
        file.absoluteFile.parentFile.mkdirs()
        file.delete()
        val cert = File(file.path + ".cer")
        val san = hosts.joinToString(",") { "dns:$it" } + ",dns:localhost,ip:127.0.0.1"
        val store = arrayOf("-storetype", "PKCS12", "-keystore", file.path, "-storepass", pass)
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=standin", "-ext", "SAN=$san", "-keypass", pass, *store)
        keytool("-exportcert", "-alias", "standin", "-file", cert.path, *store)
        keytool("-importcert", "-noprompt", "-alias", "standin-trusted", "-file", cert.path, *store)
    }

    private fun keytool(vararg args: String) {
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(keytool, *args).redirectErrorStream(true).start()
        val log = process.inputStream.readBytes()
        check(process.waitFor() == 0) { "keytool failed: " + String(log) }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            // Only Host and Content-Type are read from the headers, so a request with no API token
            // or a wrong one still succeeds, whereas Replicate and fal.ai answer 401.
            val host = (exchange.requestHeaders.getFirst("Host") ?: "").substringBefore(':')
            val path = exchange.requestURI.rawPath
            route(host, exchange.requestMethod, path, exchange.requestBody.readBytes(),
                exchange.requestHeaders.getFirst("Content-Type") ?: "")
        } catch (e: Exception) {
            json(500, JsonObject().apply { addProperty("detail", e.toString()) })
        }
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun route(host: String, method: String, path: String, body: ByteArray, type: String): Reply {
        val made = stored["$host$path"]
        return when {
            method == "GET" && made != null -> Reply(200, mime(path), made)
            host == MEDIA && method == "GET" -> media(path)?.let { Reply(200, mime(path), it) } ?: notFound()
            host == REPLICATE && method == "POST" && path == "/v1/predictions" -> create(body)
            host == REPLICATE && method == "POST" && path == "/v1/files" -> upload(body, type)
            host == REPLICATE && path.startsWith("/v1/predictions/") -> {
                val id = path.removePrefix("/v1/predictions/").removeSuffix("/cancel")
                val prediction = predictions[id] ?: return notFound()
                synchronized(prediction) {
                    if (method == "POST" && path.endsWith("/cancel")) {
                        if (prediction.status in listOf("starting", "processing")) finish(prediction, "canceled")
                    } else if (method == "GET") {
                        advance(prediction)
                    } else return notFound()
                    json(200, describe(prediction))
                }
            }
            host == FAL && method == "POST" && path == "/fal-ai/face-swap" -> falSwap(parse(body))
            host == FAL && method == "POST" && path == "/fal-ai/imageutils/nsfw" -> {
                val image = readImage(parse(body)?.get("image_url")) ?: return unreadable("image_url")
                json(200, JsonObject().apply { addProperty("nsfw_probability", skinShare(image)) })
            }
            host == NSFW_DETECTOR && method == "POST" && path == "/nsfw-image-detector/b64" -> detect(parse(body))
            else -> notFound()
        }
    }

    // Replicate: a prediction starts, is processing at the first poll and ends at the second.
    private fun create(body: ByteArray): Reply {
        val request = parse(body)
        // Only the input object is checked; Replicate also rejects a request without a valid model
        // version.
        if (request?.get("input")?.isJsonObject != true) return unreadable("input")
        val prediction = Prediction(newId(), request)
        predictions[prediction.id] = prediction
        return json(201, describe(prediction))
    }

    private fun advance(prediction: Prediction) {
        // Progress here counts polls, so a prediction that is never fetched never advances, while
        // a Replicate prediction runs on without being polled.
        prediction.polls++
        if (prediction.status == "starting") prediction.status = "processing"
        else if (prediction.status == "processing") swap(prediction)
    }

    private fun swap(prediction: Prediction) {
        val input = prediction.body.getAsJsonObject("input")
        val face = readImage(input["swap_image"]) ?: return finish(prediction, "failed", "cannot read swap_image")
        if (input.has("target_video")) {
            val frames = readFrames(input["target_video"]) ?: return finish(prediction, "failed", "cannot read target_video")
            // Outputs are kept in memory and served from the API host itself, while Replicate
            // hands out output URLs on a separate delivery host.
            prediction.output = store(REPLICATE, "/v1/outputs/${prediction.id}.mp4", mp4(frames.map { paste(it, face) }))
        } else {
            val target = readImage(input["target_image"]) ?: return finish(prediction, "failed", "cannot read target_image")
            prediction.output = store(REPLICATE, "/v1/outputs/${prediction.id}.jpg", jpeg(paste(target, face)))
        }
        finish(prediction, "succeeded")
    }

    private fun finish(prediction: Prediction, status: String, error: String? = null) {
        prediction.status = status
        prediction.error = error
        prediction.completedAt = Instant.now().toString()
    }

    private fun describe(p: Prediction) = JsonObject().apply {
        val self = "https://$REPLICATE/v1/predictions/${p.id}"
        addProperty("id", p.id)
        // The model name is fixed, whereas Replicate reports the model that the requested version
        // belongs to.
        addProperty("model", "standin/face-swap")
        add("version", p.body["version"])
        add("input", p.body["input"])
        addProperty("logs", "polls: ${p.polls}")
        addProperty("output", p.output)
        addProperty("error", p.error)
        addProperty("status", p.status)
        addProperty("created_at", p.createdAt)
        // started_at copies created_at after the first poll, whereas Replicate records when the
        // run actually began.
        addProperty("started_at", if (p.polls > 0) p.createdAt else null)
        addProperty("completed_at", p.completedAt)
        add("urls", JsonObject().apply { addProperty("get", self); addProperty("cancel", "$self/cancel") })
        // predict_time is the poll count (2.0 for a prediction that succeeded through polling, 0.0
        // for one canceled before any poll), while Replicate reports seconds of model run time.
        add("metrics", JsonObject().apply { if (p.completedAt != null) addProperty("predict_time", p.polls.toDouble()) })
    }

    private fun upload(body: ByteArray, type: String): Reply {
        // A body without a multipart boundary is kept whole and the part's field name is never
        // checked, whereas Replicate's files endpoint takes a multipart form with a content field.
        val content = multipartFile(body, type) ?: body
        val id = newId()
        val url = store(REPLICATE, "/v1/files/$id", content)
        fun digest(name: String) = MessageDigest.getInstance(name).digest(content).joinToString("") { "%02x".format(it) }
        return json(201, JsonObject().apply {
            addProperty("id", id)
            addProperty("name", id)
            addProperty("content_type", format(content)?.let { "image/$it" } ?: "application/octet-stream")
            addProperty("size", content.size)
            addProperty("etag", digest("MD5"))
            add("checksums", JsonObject().apply { addProperty("sha256", digest("SHA-256")); addProperty("md5", digest("MD5")) })
            add("metadata", JsonObject())
            addProperty("created_at", Instant.now().toString())
            addProperty("expires_at", Instant.now().plusSeconds(86400).toString())
            add("urls", JsonObject().apply { addProperty("get", url) })
        })
    }

    // fal.ai: answers at once.
    private fun falSwap(request: JsonObject?): Reply {
        val base = readImage(request?.get("base_image_url")) ?: return unreadable("base_image_url")
        val face = readImage(request?.get("swap_image_url")) ?: return unreadable("swap_image_url")
        val result = paste(base, face)
        val id = newId()
        val bytes = jpeg(result)
        // The result is served from fal.run itself, while fal.ai hands out result URLs on its
        // separate media host.
        val url = store(FAL, "/files/$id.jpg", bytes)
        return json(200, JsonObject().apply {
            add("image", JsonObject().apply {
                addProperty("url", url)
                addProperty("content_type", "image/jpeg")
                addProperty("file_name", "$id.jpg")
                addProperty("file_size", bytes.size)
                addProperty("width", result.width)
                addProperty("height", result.height)
            })
        })
    }

    // The NSFW image detector: categories from the skin share of the picture.
    private fun detect(request: JsonObject?): Reply {
        val bytes = readBytes(request?.get("base64")) ?: return unreadable("base64")
        val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: return unreadable("base64")
        val p = skinShare(image)
        val cats = mapOf("nsfw" to p, "safe" to 1 - p)
        // All scores come from the one skin share p rather than from a classifier: p = 0.6 gives
        // nsfw 0.6 and safe 0.4 but sub-scores of about 0.36, 0.24 and 0.4, so prediction_cat is
        // nsfw while prediction_sub_cat is safe_neutral.
        val subs = mapOf("nsfw_porn" to p * p, "nsfw_suggestive" to p - p * p, "safe_neutral" to 1 - p)
        fun scores(map: Map<String, Double>) = JsonArray().apply {
            map.entries.sortedByDescending { it.value }.forEach {
                add(JsonObject().apply { addProperty("category_name", it.key); addProperty("score", it.value) })
            }
        }
        return json(200, JsonObject().apply {
            add("image_info", JsonObject().apply {
                addProperty("filename", "b64")
                addProperty("img_type", format(bytes))
                addProperty("img_dim_x", image.width)
                addProperty("img_dim_y", image.height)
            })
            addProperty("prediction_cat", cats.maxBy { it.value }.key)
            addProperty("prediction_sub_cat", subs.maxBy { it.value }.key)
            add("sub_cat_scores", scores(subs))
            add("cat_scores", scores(cats))
        })
    }

    /** Share of sampled pixels inside a common RGB skin-colour rule, rounded to 3 places. */
    private fun skinShare(image: BufferedImage): Double {
        var skin = 0
        var all = 0
        for (y in 0 until image.height step max(1, image.height / 100)) {
            for (x in 0 until image.width step max(1, image.width / 100)) {
                val c = image.getRGB(x, y)
                val r = c shr 16 and 255
                val g = c shr 8 and 255
                val b = c and 255
                all++
                if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - min(g, b) > 15 && abs(r - g) > 15) skin++
            }
        }
        return Math.round(1000.0 * skin / all) / 1000.0
    }

    // The media host: a picture or an MJPEG video drawn from the path; other names are not found.
    private fun media(path: String): ByteArray? = when (path.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg", "webp" -> jpeg(frame(path, 540, 960, -1))
        "png" -> ByteArrayOutputStream().also { ImageIO.write(frame(path, 540, 960, -1), "png", it) }.toByteArray()
        "mp4" -> mp4((0 until 8).map { frame(path, 360, 640, it) })
        else -> null
    }

    /** A backdrop of a colour taken from the path, a figure, and in video frames a moving bar. */
    private fun frame(path: String, width: Int, height: Int, index: Int): BufferedImage {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        val hue = 0.3f + 0.45f * ((path.hashCode() ushr 8) % 1000) / 1000f
        g.color = Color.getHSBColor(hue, 0.55f, 0.8f)
        g.fillRect(0, 0, width, height)
        g.color = Color.getHSBColor(hue, 0.3f, 0.95f)
        g.fillOval(width * 3 / 8, height / 5, width / 4, width / 3)
        g.fillRoundRect(width / 4, height / 5 + width / 3, width / 2, height / 2, width / 8, width / 8)
        if (index >= 0) {
            g.color = Color.WHITE
            g.fillRect(index * width / 8, height - height / 12, width / 8, height / 24)
        }
        g.dispose()
        return image
    }

    private fun paste(target: BufferedImage, face: BufferedImage): BufferedImage {
        val result = BufferedImage(target.width, target.height, BufferedImage.TYPE_INT_RGB)
        val g = result.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        g.drawImage(target, 0, 0, null)
        // The face is scaled and laid over the target rather than fitted to a face in it as a swap
        // model does: a 540x960 target and a 300x400 face give w 180 and h 240, drawn at x 333
        // (540 - 180 - 27) and y 624 (960 - 240 - 96).
        val w = max(1, target.width / 3)
        val h = max(1, face.height * w / max(1, face.width))
        g.drawImage(face, target.width - w - target.width / 20, target.height - h - target.height / 10, w, h, null)
        g.dispose()
        return result
    }

    private fun jpeg(image: BufferedImage): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()

    /** An MP4 file holding one track of JPEG frames at 4 frames a second. */
    private fun mp4(frames: List<BufferedImage>): ByteArray {
        val samples = frames.map { jpeg(it) }
        val width = frames.first().width
        val height = frames.first().height
        val duration = samples.size * 250
        val matrix = intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
        fun box(type: String, write: DataOutputStream.() -> Unit): ByteArray {
            val content = ByteArrayOutputStream().also { DataOutputStream(it).write() }.toByteArray()
            return ByteArrayOutputStream().also {
                DataOutputStream(it).apply { writeInt(content.size + 8); writeBytes(type); write(content) }
            }.toByteArray()
        }
        fun moov(dataOffset: Int) = box("moov") {
            write(box("mvhd") {
                writeInt(0); writeInt(0); writeInt(0); writeInt(1000); writeInt(duration)
                writeInt(0x10000); writeShort(0x100); write(ByteArray(10)); matrix.forEach { writeInt(it) }
                write(ByteArray(24)); writeInt(2)
            })
            write(box("trak") {
                write(box("tkhd") {
                    writeInt(3); writeInt(0); writeInt(0); writeInt(1); writeInt(0); writeInt(duration)
                    write(ByteArray(8)); writeShort(0); writeShort(0); writeShort(0); writeShort(0)
                    matrix.forEach { writeInt(it) }; writeInt(width shl 16); writeInt(height shl 16)
                })
                write(box("mdia") {
                    write(box("mdhd") { writeInt(0); writeInt(0); writeInt(0); writeInt(1000); writeInt(duration); writeShort(0x55c4); writeShort(0) })
                    write(box("hdlr") { writeInt(0); writeInt(0); writeBytes("vide"); write(ByteArray(12)); writeBytes("VideoHandler"); writeByte(0) })
                    write(box("minf") {
                        write(box("vmhd") { writeInt(1); write(ByteArray(8)) })
                        write(box("dinf") { write(box("dref") { writeInt(0); writeInt(1); write(box("url ") { writeInt(1) }) }) })
                        write(box("stbl") {
                            write(box("stsd") {
                                writeInt(0); writeInt(1)
                                write(box("jpeg") {
                                    write(ByteArray(6)); writeShort(1); write(ByteArray(16)); writeShort(width); writeShort(height)
                                    writeInt(0x480000); writeInt(0x480000); writeInt(0); writeShort(1)
                                    writeByte(4); writeBytes("JPEG"); write(ByteArray(27)); writeShort(24); writeShort(-1)
                                })
                            })
                            write(box("stts") { writeInt(0); writeInt(1); writeInt(samples.size); writeInt(250) })
                            write(box("stsc") { writeInt(0); writeInt(1); writeInt(1); writeInt(samples.size); writeInt(1) })
                            write(box("stsz") { writeInt(0); writeInt(0); writeInt(samples.size); samples.forEach { writeInt(it.size) } })
                            write(box("stco") { writeInt(0); writeInt(1); writeInt(dataOffset) })
                        })
                    })
                })
            })
        }
        val ftyp = box("ftyp") { writeBytes("isom"); writeInt(0x200); writeBytes("isomiso2mp41") }
        val moov = moov(0)
        return ByteArrayOutputStream().also { out ->
            out.write(ftyp)
            out.write(moov(ftyp.size + moov.size + 8))
            DataOutputStream(out).apply { writeInt(samples.sumOf { it.size } + 8); writeBytes("mdat") }
            samples.forEach { out.write(it) }
        }.toByteArray()
    }

    /** The JPEG frames of an MJPEG video, found by their start and end markers. */
    private fun readFrames(ref: JsonElement?): List<BufferedImage>? {
        val bytes = readBytes(ref) ?: return null
        val frames = mutableListOf<BufferedImage>()
        var i = 0
        while (i < bytes.size - 3) {
            if (bytes[i] == 0xFF.toByte() && bytes[i + 1] == 0xD8.toByte() && bytes[i + 2] == 0xFF.toByte()) {
                var end = i + 2
                while (end < bytes.size - 1 && !(bytes[end] == 0xFF.toByte() && bytes[end + 1] == 0xD9.toByte())) end++
                ImageIO.read(ByteArrayInputStream(bytes, i, end + 2 - i))?.let { frames += it }
                i = end + 2
            } else i++
        }
        return frames.ifEmpty { null }
    }

    private fun readImage(ref: JsonElement?): BufferedImage? =
        readBytes(ref)?.let { runCatching { ImageIO.read(ByteArrayInputStream(it)) }.getOrNull() }

    /** A data URI or bare base64 is decoded; a URL of a host served here is answered from here. */
    private fun readBytes(ref: JsonElement?): ByteArray? {
        val text = ref?.takeIf { it.isJsonPrimitive }?.asString?.trim() ?: return null
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            return runCatching { Base64.getMimeDecoder().decode(text.substringAfter(",")) }.getOrNull()
        }
        val uri = runCatching { URI(text) }.getOrNull() ?: return null
        val path = uri.rawPath ?: return null
        stored["${uri.host}$path"]?.let { return it }
        if (uri.host == MEDIA) return media(path)
        return runCatching {
            uri.toURL().openConnection().apply { connectTimeout = 5000; readTimeout = 5000 }.getInputStream().use { it.readBytes() }
        }.getOrNull()
    }

    private fun multipartFile(body: ByteArray, type: String): ByteArray? {
        val boundary = type.substringAfter("boundary=", "").trim('"').ifEmpty { return null }
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("filename=").takeIf { it >= 0 } ?: return null) + 4
        val end = text.indexOf("\r\n--$boundary", start).takeIf { it >= 0 } ?: return null
        return body.copyOfRange(start, end)
    }

    private fun store(host: String, path: String, bytes: ByteArray): String {
        stored["$host$path"] = bytes
        return "https://$host$path"
    }

    private fun newId() = "si" + counter.incrementAndGet().toString(36) + (System.nanoTime() % 1_000_000_000L).toString(36)

    private fun format(bytes: ByteArray): String? = ImageIO.createImageInputStream(ByteArrayInputStream(bytes))
        ?.let { ImageIO.getImageReaders(it).asSequence().firstOrNull()?.formatName?.lowercase() }

    private fun parse(body: ByteArray): JsonObject? =
        runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrNull()

    private fun mime(path: String) = when (path.substringAfterLast('.', "").lowercase()) {
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        "jpg", "jpeg", "webp" -> "image/jpeg"
        else -> "application/octet-stream"
    }

    private fun json(code: Int, body: JsonObject) =
        Reply(code, "application/json", Gson().toJson(body).toByteArray(Charsets.UTF_8))

    private fun unreadable(field: String) = json(422, JsonObject().apply {
        add("detail", JsonArray().apply {
            add(JsonObject().apply {
                add("loc", JsonArray().apply { add("body"); add(field) })
                addProperty("msg", "Could not read $field")
                addProperty("type", "value_error")
            })
        })
    })

    private fun notFound() = json(404, JsonObject().apply { addProperty("detail", "Not Found") })
}
