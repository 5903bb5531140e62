/*
 * Serves a browser-based JSON editor over HTTP using NanoHTTPD. Page files come from the app's
 * assets under jsonedit, and GET /conf returns the JSON last given to setEnvJson. POST or DELETE
 * on /conf is forwarded to the listener. NanoHTTPD calls serve on its own threads, so envJson and
 * listener are written by the owner and read there. Unknown paths and methods get a 500 plain-text
 * reply.
 */
package com.ixlevan.rooms.common.debug.env

import android.content.Context
import com.selvedex.uikit.util.Logger2
import fi.iki.elonen.NanoHTTPD
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

class EditEnvHttpServer(
    private val context: Context,
    port: Int
) : NanoHTTPD(port) {

    interface EditEnvListener {
        fun onConfDeleted()
        fun onConfSaved(envJson: String)
    }

    /**
     * Empty until setEnvJson is called, so an early GET /conf gets an empty body.
     */
    private var envJson: String = ""
    private var listener: EditEnvListener? = null

    companion object {
        private const val TAG = "EditEnvHttpServer"
    }

    /**
     * start the server to response the request
     */
    override fun start() {
        super.start()
        Logger2.info(TAG, "(EditEnvHttpServer.kt:15) start " + "Enter")
    }

    /**
     * stop the server to response the request
     */
    override fun stop() {
        super.stop()
        Logger2.info(TAG, "(EditEnvHttpServer.kt:20) stop " + "Enter")
    }

    /**
     * call back for the http server
     *
     * @param session the http session from page
     * @return the http response
     */
    override fun serve(session: IHTTPSession?): Response {
        val message = "Serve:\n                                  Uri = ${session?.uri}" +
                "\n                                  Method = ${session?.method}" +
                "\n                                  Headers = ${session?.headers}" +
                "\n                                  Params = ${session?.parms}"
        Logger2.info(TAG, "(EditEnvHttpServer.kt:24) serve " + message)
        // A null session has a null method and falls into the unsupported branch.
        return when (session?.method) {
            Method.GET -> {
                handleGet(session!!)
            }
            Method.POST -> {
                handlePost(session!!)
            }
            Method.DELETE -> {
                handleDelete(session!!)
            }
            else -> {
                unsupportedMethodResponse()
            }
        }
    }

    fun setEnvJson(envJson: String) {
        this.envJson = envJson
    }

    fun setListener(listener: EditEnvListener?) {
        this.listener = listener
    }

    private fun handleGet(session: IHTTPSession): Response {
        return when (session.uri) {
            "/" -> {
                // The root path maps to the editor page.
                serveAsset("/index.html")
            }
            "/conf" -> {
                serveConfJson()
            }
            else -> {
                // Other GET paths map straight into the asset folder, so /app.js is read from
                // jsonedit/app.js.
                serveAsset(session.uri)
            }
        }
    }

    private fun handlePost(session: IHTTPSession): Response {
        return when (session.uri) {
            "/conf" -> {
                // With no listener the safe call skips readRequestBody entirely, yet the page
                // still gets 200.
                listener?.onConfSaved(readRequestBody(session))
                newEmptyOkResponse()
            }
            else -> {
                newErrorResponse("Unsupported POST URL")
            }
        }
    }

    private fun handleDelete(session: IHTTPSession): Response {
        return when (session.uri) {
            "/conf" -> {
                listener?.onConfDeleted()
                newEmptyOkResponse()
            }
            else -> {
                newErrorResponse("Unsupported DELETE URL")
            }
        }
    }

    private fun unsupportedMethodResponse(): Response {
        return newErrorResponse("INTERNAL ERROR: Unsupported Method")
    }

    private fun serveConfJson(): Response {
        return newJsonResponse(envJson)
    }

    private fun readRequestBody(session: IHTTPSession): String {
        // A missing content-length header gives 0, an empty array and an empty string.
        val length: Int = session.headers["content-length"]?.toInt() ?: 0
        return try {
            val dataInputStream = DataInputStream(session.inputStream)
            val data = ByteArray(length)
            // readFully blocks until exactly length bytes arrive. A body shorter than the header
            // claims throws EOFException, which is an IOException, so the method returns an empty
            // string.
            dataInputStream.readFully(data, 0, length)
            // Bytes are decoded with the platform default charset.
            String(data)
        } catch (e: IOException) {
            Logger2.error(
                TAG,
                "(EditEnvHttpServer.kt:92) getEnvJsonFromSession " + "Error in read input stream",
                e
            )
            ""
        }
    }

    private fun newJsonResponse(json: String): Response {
        return newFixedLengthResponse(
            Response.Status.OK,
            "application/javascript", json
        )
    }

    /**
     * Status 500 is used for unsupported paths and methods as well as for missing assets.
     */
    private fun newErrorResponse(msg: String): Response {
        return newFixedLengthResponse(
            Response.Status.INTERNAL_ERROR,
            MIME_PLAINTEXT, msg
        )
    }

    private fun newEmptyOkResponse(): Response {
        return newFixedLengthResponse(
            Response.Status.OK,
            "text/plain",
            ""
        )
    }

    /**
     * serve the asset file as the response
     */
    private fun serveAsset(path: String): Response {
        // Every asset path is prefixed with the jsonedit folder, e.g. /index.html becomes
        // jsonedit/index.html.
        val filePath = "jsonedit$path"
        val mimeTypeForFile: String
        val inputStream: InputStream
        try {
            inputStream = context.resources.assets.open(filePath)
        } catch (e: IOException) {
            return newErrorResponse("INTERNAL ERROR:\n $e")
        }

        // The type is chosen by suffix alone, without checking for a dot, so any path ending in js
        // is sent as JavaScript.
        mimeTypeForFile = when {
            path.endsWith("html") || path.endsWith("htm") -> "text/html"
            path.endsWith("js") -> "application/javascript"
            path.endsWith("css") -> "text/css"
            path.endsWith("json") -> "application/json"
            else -> "application/octet-stream"
        }
        return newFixedLengthResponse(
            Response.Status.OK,
            mimeTypeForFile, inputStream.reader().use { it.readText() }
        )
    }
}
