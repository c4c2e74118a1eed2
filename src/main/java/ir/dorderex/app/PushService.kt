package ir.dorderex.app

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.platform.PlatformCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.messaging.RemoteMessage

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

class PushService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {}

    override fun onMessageReceived(message: RemoteMessage) {
        // Build the notification part from the bundle when the bundle
        // carries notification keys.
        if (message.notification == null && NotificationParams.isNotification(message.bundle)) {
            // Rebuilding the notification part from the bundle lets the lookups below treat
            // bundle-only notification keys like a regular notification payload.
            message.notification = RemoteMessage.Notification(NotificationParams(message.bundle))
        }

        // The notification part comes first, the data keys are the fallback.
        val payload = message.notification
        // A message with no title anywhere posts nothing.
        val title = payload?.title ?: message.data["title"] ?: return
        val body = payload?.body ?: message.data["body"] ?: ""

        val imageUrl = payload?.imageUrl?.let(Uri::parse)?.toString() ?: message.data["image"]
        val bitmap = imageUrl?.let { fetchBitmap(it) }
        val link = message.data["link"] ?: "/notifications"

        val messageId = message.bundle.getString("google.message_id") ?: message.bundle.getString("message_id")
        // The id comes from the message id, so a repeated message replaces its earlier
        // notification; messages without one all share id 0 and replace each other.
        val notificationId = messageId?.hashCode() ?: DEFAULT_ID

        ensureChannel(this)
        val tapIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("dorderex://open$link"),
            this,
            MainActivity::class.java
        ).addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )

        // Using the notification id as request code keeps one pending intent per message, and the
        // update flag refreshes an existing one's intent.
        val pendingTap = PendingIntent.getActivity(
            this,
            notificationId,
            tapIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val style: NotificationCompat.Style
        if (bitmap != null) {
            val bigPicture = NotificationCompat.BigPictureStyle()
            style = bigPicture
            bigPicture.bigPicture(bitmap)
            // Clearing the big large icon hides the thumbnail while the picture is expanded.
            bigPicture.bigLargeIcon(null as Bitmap?)
            bigPicture.setSummaryText(body)
        } else {
            val bigText = NotificationCompat.BigTextStyle()
            style = bigText
            bigText.bigText(body)
        }

        val builder = NotificationCompat.Builder(this, "dorderex_default")
        builder.setSmallIcon(R.drawable.ic_stat_dorderex)
        builder.setColor(Color.parseColor("#FFAC00"))
        builder.setContentTitle(title)
        builder.setContentText(body)
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }
        builder.setStyle(style)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingTap)
        val notification = builder.build()

        try {
            NotificationManagerCompat.from(this).notify(null, notificationId, notification)
        } catch (e: SecurityException) {
            // Without notification permission the notification is skipped.
        }
    }

    private fun fetchBitmap(url: String): Bitmap? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 5_000
        connection.readTimeout = 5_000

        // An unknown length reports -1 and passes this check, so the size is checked again after
        // reading.
        if (connection.contentLengthLong > 5 * 1024 * 1024) {
            connection.disconnect()
            null
        } else {
            connection.inputStream.use { input ->
                val buffer = ByteArrayOutputStream(maxOf(8 * 1024, input.available()))
                input.copyTo(buffer)
                buffer.toByteArray()
            }.let { bytes ->
                if (bytes.size > 5 * 1024 * 1024) null else {
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)

                    var sampleSize = 1
                    // Halves the sample size until the width would drop under 1080: a 4000-pixel
                    // width gives 2, decoding at 2000 pixels, and a failed bounds decode leaves 1.
                    while (bounds.outWidth / (sampleSize * 2) >= 1080) sampleSize *= 2

                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply {
                        inSampleSize = sampleSize
                    })
                }
            }
        }
    } catch (e: Exception) {
        // Any network or decode failure yields no bitmap, and the notification falls back to the
        // text style.
        null
    }

    companion object {
        private const val DEFAULT_ID = 0

        /** Registers the default channel unless it exists. */
        fun ensureChannel(context: Context) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (PlatformCompat.getDefaultChannel(manager) == null) {
                manager.createNotificationChannel(PlatformCompat.createDefaultChannel())
            }
        }
    }
}
