package ir.dorderex.app

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import app.update.UpdateMethodHandler

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    var channel: MethodChannel? = null
    @JvmField var pendingLink: String? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Register plugins unless the delegate's flag is set.
        val attached = delegate?.isFlutterEngineFromHost ?: false
        if (!attached) GeneratedPluginRegistrant.registerWith(flutterEngine)

        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // This channel is kept so onNewIntent can forward links; the installer channel is not
        // kept.
        channel = MethodChannel(messenger, "ir.dorderex.app/push").also {
            it.setMethodCallHandler(UpdateMethodHandler(this, 0))
        }

        MethodChannel(messenger, "ir.dorderex.app/installer").also {
            it.setMethodCallHandler(UpdateMethodHandler(this, 1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stash the link from the launch intent before Flutter starts.
        pendingLink = parseLink(intent)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        // A link arriving later goes to Flutter over the channel, or waits
        // in pendingLink while the channel is not set up yet.
        super.onNewIntent(intent)
        val link = parseLink(intent) ?: return
        // Until the channel exists only the latest link is kept; an earlier pending one is
        // overwritten.
        channel?.invokeMethod("open", link, null) ?: run { pendingLink = link }
    }

    val downloadManager: DownloadManager
        get() = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

    companion object {
        /** Extracts the in-app path from a push payload or deep link, if any. */
        fun parseLink(intent: Intent?): String? {
            intent ?: return null
            // A "link" extra starting with "/" takes precedence over the intent's data URI.
            intent.getStringExtra("link")
                ?.takeIf { it.startsWith("/") }
                ?.let { return it }

            val data = intent.dataString?.let(Uri::parse) ?: return null
            if (data.scheme == "dorderex") {
                val host = data.host.takeIf { it != "open" }
                val path = data.path?.trim('/')
                return "/" + listOfNotNull(host, path)
                    .filter { it.isNotEmpty() }
                    .joinToString("/")
            }
            // A suffix match also accepts subdomains. "/app/x" gives "/x", and "/app" gives "/".
            if (data.host?.endsWith("weblinks.example") == true) {
                return data.path?.removePrefix("/app")?.ifEmpty { "/" }
            }
            return null
        }
    }
}
