/*
 * Starts PushService under Robolectric with an intent whose string extras are the push message,
 * then reads the newest notification that the shadow NotificationManager recorded. A loopback
 * HttpServer serves image bytes over real HTTP. Each test adds its own paths to that server, and
 * @After stops it. The tests cover messages with notification keys and with plain data keys, the
 * tap deep link and the channel, replacement by message id, and the picture size cap with its
 * fallbacks.
 */
package ir.dorderex.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes Bitmap encoding and decoding real, and the picture test's width check
 * relies on that.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushServiceTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!
    /**
     * Port 0 lets the system pick a free port. JUnit builds a new instance, and so a new server,
     * for each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }

    @After
    fun stop() = server.stop(0)

    /**
     * HttpServer rejects a second context for the same path, so each path can be served only once
     * per test.
     */
    private fun serve(path: String, bytes: ByteArray): String {
        server.createContext(path) { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        return "http://127.0.0.1:${server.address.port}$path"
    }

    /**
     * Gives the newest notification of the whole test, so null means nothing was posted at all,
     * not just nothing from this push.
     */
    private fun push(vararg extras: Pair<String, String>): Notification? {
        val bundle = Bundle().apply { extras.forEach { (key, value) -> putString(key, value) } }
        // The message is handled on this thread, so any notification it posts already exists when
        // this call returns.
        Robolectric.buildService(PushService::class.java, Intent().putExtras(bundle)).create().startCommand(0, 1)
        return shadowOf(manager).allNotifications.lastOrNull()
    }

    @Test
    fun notificationPartIsPostedWithTapLink() {
        val n = push("notification.title" to "Sale", "notification.body" to "Half off", "google.message_id" to "m1", "link" to "/orders/7")!!
        assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Half off", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Half off", n.extras.getString(Notification.EXTRA_BIG_TEXT))
        assertEquals(Color.parseColor("#FFAC00"), n.color)
        assertEquals(Notification.PRIORITY_HIGH, n.priority)
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals("dorderex_default", n.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("dorderex_default").importance)
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals("dorderex://open/orders/7", tap.dataString)
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The notification id is the message id's hashCode, with no tag.
        assertEquals(n, shadowOf(manager).getNotification(null, "m1".hashCode()))

        // Same message id again: the new post replaces the first instead of adding a second, and
        // the title changes.
        push("notification.title" to "Sale ends", "google.message_id" to "m1")
        assertEquals(1, shadowOf(manager).size())
        assertEquals("Sale ends", shadowOf(manager).getNotification(null, "m1".hashCode()).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun dataKeysAreTheFallbackAndNoTitlePostsNothing() {
        // Runs first, so that null can only mean this push posted nothing.
        assertEquals(null, push("body" to "No title"))
        val n = push("title" to "Order sent", "body" to "On its way")!!
        assertEquals("Order sent", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("On its way", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("dorderex://open/notifications", shadowOf(n.contentIntent).savedIntent.dataString)
        // Without a message id, the notification id is 0.
        assertEquals(n, shadowOf(manager).getNotification(null, 0))
    }

    @Test
    fun pictureIsFetchedUnderTheCap() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val n = push("title" to "New menu", "body" to "Look", "image" to serve("/menu.png", png), "message_id" to "a")!!
        assertEquals("android.app.Notification\$BigPictureStyle", n.extras.getString(Notification.EXTRA_TEMPLATE))
        assertEquals("Look", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT))
        assertEquals(64, n.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!.width)

        // 5 * 1024 * 1024 + 1 = 5,242,881 bytes, one byte over 5 MiB, so the notification falls
        // back to showing the body as big text.
        val tooBig = push("title" to "Big", "body" to "Huge", "image" to serve("/big.png", ByteArray(5 * 1024 * 1024 + 1)), "message_id" to "b")!!
        assertEquals("Huge", tooBig.extras.getString(Notification.EXTRA_BIG_TEXT))
        // No context serves this path, so the server answers 404 and big text is shown again.
        val missing = push("title" to "Gone", "body" to "None", "image" to "http://127.0.0.1:${server.address.port}/none.png", "message_id" to "c")!!
        assertEquals("None", missing.extras.getString(Notification.EXTRA_BIG_TEXT))
    }
}
