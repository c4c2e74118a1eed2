/*
 * Prints the push channel's initialLink answer for a chosen launch intent, so link handling can be
 * tried by hand without a device.
 */
package ir.dorderex.app

import android.content.Intent
import android.net.Uri
import channel.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import replies.Reply

/**
 * Starts MainActivity with the link given as -Dlink (none: a plain launch), then plays the Dart
 * side for one call: initialLink on the push channel. Not a test: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        // An absent property reads as empty, which gives the plain launch.
        val link = System.getProperty("link").orEmpty()
        val intent = if (link.isEmpty()) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // setup() carries the activity through its full start, so the intent has been handled
        // before the call.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val reply = Reply()
        activity.engine.dartExecutor.binaryMessenger.fromDart("ir.dorderex.app/push", MethodCall("initialLink", null), reply)
        println("initialLink: ${reply.result}")
    }
}
