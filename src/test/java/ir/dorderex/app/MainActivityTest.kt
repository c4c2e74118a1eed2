/*
 * Exercises MainActivity under Robolectric by posing as the Dart side on its two method channels,
 * push and installer. Each test starts from an activity launched with a deep link and sends calls
 * through the engine's messenger with call. It then checks the replies along with the platform
 * state they leave behind: shadow DownloadManager requests, the updates preferences, started
 * activities and messaging topics. MainActivity.parseLink is also tested directly for how it turns
 * intents into app paths.
 */
package ir.dorderex.app

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import app.update.UiResultRunnable
import channel.MethodCall
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.embedding.engine.FlutterEngine
import core.AppProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replies.Reply
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Gives each test a fresh activity, launched with a deep link to order 5 and driven through
     * its whole start-up.
     */
    private val controller = Robolectric.buildActivity(
        MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("dorderex://open/orders/5"))
    ).setup()
    private val activity = controller.get()

    /** Plays the Dart side: one call on a channel, answered through the engine's messenger. */
    private fun call(channel: String, method: String, args: Map<String, Any?>? = null, reply: Reply = Reply()): Reply {
        // The channel name is a fixed prefix plus the short name, so push and installer stand for
        // full channel names.
        activity.engine.dartExecutor.binaryMessenger.fromDart("ir.dorderex.app/$channel", MethodCall(method, args), reply)
        // Answers can arrive from background work posted back to the main thread. This polls for
        // up to five seconds, idling the main looper between 5 ms sleeps.
        val deadline = System.currentTimeMillis() + 5000
        while (!reply.answered && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The reply is returned even if unanswered, so a silent handler shows up as answered false
        // rather than a hang.
        return reply
    }

    /**
     * Read afresh on each use, giving the shadow of the activity's DownloadManager for reading and
     * changing requests.
     */
    private val downloads get() = shadowOf(activity.downloadManager)
    /**
     * Mode 0 is MODE_PRIVATE; the installer keeps the download id and name here.
     */
    private val prefs get() = activity.getSharedPreferences("updates", 0)

    @Test
    fun launchRegistersPluginsAndBothChannels() {
        // Plugins are registered on the activity's own engine, and both channels answer.
        assertTrue(activity.engine.pluginsRegistered)
        assertTrue(call("push", "initialLink").answered)
        assertEquals(mapOf("state" to "none"), call("installer", "status").result)

        // Once the delegate says the engine came from the host, configureFlutterEngine leaves
        // plugin registration to the host.
        activity.delegate.isFlutterEngineFromHost = true
        val hostEngine = FlutterEngine()
        activity.configureFlutterEngine(hostEngine)
        assertFalse(hostEngine.pluginsRegistered)
    }

    @Test
    fun initialLinkIsAnsweredOnce() {
        // The launch link is answered as a path the first time and is gone after that.
        assertEquals("/orders/5", call("push", "initialLink").result)
        assertNull(call("push", "initialLink").result)

        // Builds a VIEW intent with an optional URI and an optional link extra, and parses it
        // without an activity.
        fun parse(uri: String?, extra: String? = null) =
            MainActivity.parseLink(Intent(Intent.ACTION_VIEW, uri?.let(Uri::parse)).putExtra("link", extra))
        // An extra that starts with a slash overrides the URI.
        assertEquals("/promo", parse("dorderex://open/a", "/promo"))
        // An extra without a leading slash is passed over, and the URI's path is used.
        assertEquals("/a/b", parse("dorderex://open/a/b", "promo"))
        // On the custom scheme an open host is dropped, any other host becomes the first segment,
        // and a trailing slash is removed.
        assertEquals("/a/b", parse("dorderex://a/b/"))
        // A link with no path gives the root.
        assertEquals("/", parse("dorderex://open"))
        // On the expected web hosts the leading app segment is cut, so /app/x gives /x and a bare
        // /app gives the root; any other host gives null.
        assertEquals("/x", parse("https://m.weblinks.example/app/x"))
        assertEquals("/", parse("https://weblinks.example/app"))
        assertNull(parse("https://other.example/app/x"))
        // An intent without a URI gives null.
        assertNull(parse(null))
    }

    @Test
    fun laterLinkGoesToDartOrWaits() {
        // With the channel live, a new link goes straight to Dart as one open call carrying the
        // path.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("dorderex://open/cart")))
        val sent = activity.engine.dartExecutor.binaryMessenger.toDart.single()
        assertEquals("open", sent.method)
        assertEquals("/cart", sent.arguments)

        // Without a channel, the link is held in pendingLink instead.
        activity.channel = null
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("dorderex://open/late")))
        assertEquals("/late", activity.pendingLink)
        // An intent without a link leaves the held one in place.
        controller.newIntent(Intent(Intent.ACTION_MAIN))
        assertEquals("/late", activity.pendingLink)
    }

    @Test
    fun tokenComesBackOnTheUiThread() {
        var thread: Thread? = null
        // Records which thread delivers the answer before passing it on.
        val reply = object : Reply() {
            override fun success(result: Any?) {
                thread = Thread.currentThread()
                super.success(result)
            }
        }
        val token = call("push", "token", reply = reply).result as String
        // The reply must be sent on the main thread.
        assertSame(Looper.getMainLooper().thread, thread)
        // A second request returns the same token.
        assertEquals(token, call("push", "token").result)

        // A task that has already failed, fed to UiResultRunnable directly.
        val failed = PendingTask().apply { complete(null, IllegalStateException("no service")) }
        // On failure, mode 1 answers null and mode 0 answers false.
        assertNull(Reply().also { UiResultRunnable(it, failed, 1).run() }.result)
        assertEquals(false, Reply().also { UiResultRunnable(it, failed, 0).run() }.result)
    }

    @Test
    fun subscribeTopicAnswersWhetherItWorked() {
        // A subscribed topic is recorded on the default app's messaging instance and answered
        // true.
        assertEquals(true, call("push", "subscribeTopic", mapOf("topic" to "offers")).result)
        assertTrue("offers" in FirebaseMessaging.getInstance(AppProvider.defaultApp()).topics)
        // A missing topic argument gives false rather than an error.
        assertEquals(false, call("push", "subscribeTopic", mapOf<String, Any?>()).result)
    }

    /**
     * Asks the installer to download an apk from a link with a title, and returns the id it
     * answers.
     */
    private fun download(name: String = "app-2.apk") =
        call("installer", "download", mapOf("url" to "https://weblinks.example/$name", "name" to name, "title" to "Update")).result as Long

    @Test
    fun downloadEnqueuesOnceAndRetriesFailed() {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        // An older apk and an unrelated file are placed in the downloads folder, to see what a
        // download clears.
        val old = File(dir, "app-1.apk").apply { writeText("old") }
        val kept = File(dir, "notes.txt").apply { writeText("kept") }

        val id = download()
        // The older apk is deleted before enqueuing, while the non-apk file stays.
        assertFalse(old.exists())
        assertTrue(kept.exists())
        // The id and file name are kept in the updates preferences for later calls.
        assertEquals(id, prefs.getLong("dl_id", -1))
        assertEquals("app-2.apk", prefs.getString("dl_name", null))
        val request = shadowOf(downloads.getRequest(id))
        assertEquals("Update", request.title)
        assertEquals("\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0632\u0627\u0631\u0648\u0646", request.description)
        assertEquals("application/vnd.android.package-archive", request.mimeType)
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
        // The file lands in the app's external downloads folder under the given name.
        assertEquals(Uri.fromFile(File(dir, "app-2.apk")), request.destination)

        // A repeat download returns the stored id without enqueuing again, as long as that
        // download has not failed.
        assertEquals(id, download())
        assertEquals(1, downloads.requestCount)

        // After a failure, a new download replaces the old one: it gets a new id, the old request
        // is removed, and the stored id is updated.
        request.status = DownloadManager.STATUS_FAILED
        val retried = download()
        assertNotEquals(id, retried)
        assertNull(downloads.getRequest(id))
        assertEquals(retried, prefs.getLong("dl_id", -1))

        // Without a url, the call fails with the error code.
        assertEquals("error", call("installer", "download", mapOf("name" to "x.apk")).errorCode)
    }

    @Test
    fun statusReportsTheStoredDownload() {
        // With nothing stored yet, status gives none.
        assertEquals(mapOf("state" to "none"), call("installer", "status").result)
        val id = download()
        val request = shadowOf(downloads.getRequest(id))
        // Progress numbers come back as Long, together with the name and full path.
        request.bytesSoFar = 40
        request.totalSize = 100
        val path = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.apk").absolutePath
        assertEquals(
            mapOf("state" to "running", "got" to 40L, "total" to 100L, "name" to "app-2.apk", "path" to path),
            call("installer", "status").result
        )
        // Each manager status maps to its own state word.
        val states = listOf(
            DownloadManager.STATUS_PAUSED to "paused", DownloadManager.STATUS_SUCCESSFUL to "done", DownloadManager.STATUS_FAILED to "failed"
        )
        for ((status, state) in states) {
            request.status = status
            assertEquals(state, (call("installer", "status").result as Map<*, *>)["state"])
        }
        // Once the manager no longer knows the stored id, status falls back to none.
        activity.downloadManager.remove(id)
        assertEquals(mapOf("state" to "none"), call("installer", "status").result)
    }

    @Test
    fun cancelRemovesTheDownload() {
        val id = download()
        // Cancel answers true, removes the request and clears both stored keys.
        assertEquals(true, call("installer", "cancel").result)
        assertNull(downloads.getRequest(id))
        assertFalse(prefs.contains("dl_id") || prefs.contains("dl_name"))
    }

    @Test
    fun installAsksForPermissionThenOpensTheApk() {
        // Without a path, the call fails with bad_args.
        assertEquals("bad_args", call("installer", "install").errorCode)

        val apk = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.apk").apply { writeText("apk") }
        // Without install permission the answer is need_permission, and the settings screen for
        // this app is opened.
        assertEquals("need_permission", call("installer", "install", mapOf("path" to apk.path)).result)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.action)
        assertEquals("package:ir.dorderex.app", settings.dataString)

        // Once installs are allowed, the apk opens through the file provider with a read grant, in
        // a new task.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        assertEquals("ok", call("installer", "install", mapOf("path" to apk.path)).result)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://ir.dorderex.app.fileprovider/downloads/app-2.apk", view.dataString)
        assertEquals("application/vnd.android.package-archive", view.type)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK, view.flags)
    }

    @Test
    fun unknownMethodsAreNotImplemented() {
        // Each channel answers only its own methods, so a method from the other channel is not
        // implemented.
        assertTrue(call("push", "download").notImplemented)
        assertTrue(call("installer", "token").notImplemented)
    }
}
