/*
 * Runs under Robolectric to check the thin platform wrappers. PlatformCompat covers notification
 * channels, job constraints, StrictMode, color spaces, language ranges and autofill.
 * GraphicsCompat and JobTraceCompat cover job flags, text shaping, fonts and surface transactions,
 * and SystemJobInfoConverter's stored settings are checked too. Each test calls a wrapper and
 * reads the effect back from the real platform object.
 */
package app.platform

import android.app.NotificationManager
import android.app.job.JobInfo
import android.content.ComponentName
import android.graphics.ColorSpace
import android.graphics.Paint
import android.os.StrictMode
import android.view.AttachedSurfaceControl
import android.view.SurfaceControl
import android.view.View
import androidx.work.Configuration
import androidx.work.impl.background.systemjob.SystemJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import ui.AutofillView

@RunWith(RobolectricTestRunner::class)
class PlatformTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Makes a new builder on each call, with job id 1, aimed at SystemJobService in the test
     * application.
     */
    private fun job() = JobInfo.Builder(1, ComponentName(context, SystemJobService::class.java))

    @Test
    fun platformCompatWrapsEachCall() {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // No channel exists yet, so the lookup gives null.
        assertNull(PlatformCompat.getDefaultChannel(manager))
        val channel = PlatformCompat.createDefaultChannel()
        PlatformCompat.disableSound(channel)
        PlatformCompat.enableBypassDnd(channel)
        // Sound and do-not-disturb bypass are read off the local object, before it is registered.
        assertNull(channel.sound)
        assertTrue(channel.canBypassDnd())
        // Registering makes the same lookup find it.
        manager.createNotificationChannel(channel)
        val found = PlatformCompat.getDefaultChannel(manager)
        assertEquals("\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u062d\u0633\u0627\u0628", found.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, found.importance)

        // Both constraints go on one builder; also returns the builder, so build runs after them.
        val constrained = job().also {
            PlatformCompat.requireStorageNotLow(it, true)
            PlatformCompat.requireBatteryNotLow(it, true)
        }.build()
        assertTrue(constrained.isRequireStorageNotLow && constrained.isRequireBatteryNotLow)

        val policy = StrictMode.ThreadPolicy.Builder().also { PlatformCompat.enableUnbufferedIoDetection(it) }.build()
        // ThreadPolicy exposes no getters, so its string form is compared with a default policy's
        // to see that the wrapper changed something.
        assertNotEquals(StrictMode.ThreadPolicy.Builder().build().toString(), policy.toString())
        // ColorSpace.get hands out shared instances, so the wrapper must return the very same sRGB
        // object.
        assertSame(ColorSpace.get(ColorSpace.Named.SRGB), PlatformCompat.getSrgbColorSpace())
        // Locale.LanguageRange stores ranges in lower case, so fa-IR reads back as fa-ir.
        assertEquals("fa-ir", PlatformCompat.createLanguageRange("fa-IR").range)
        val view = AutofillView(context)
        PlatformCompat.markImportantForAutofill(view)
        // The view starts at the default auto setting, and the wrapper must move it to YES.
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, view.importantForAutofill)
    }

    @Test
    fun jobWrappersSetExpeditedAndTraceTag() {
        // Both calls go on the same builder before build, and the built JobInfo reports each.
        val expedited = job().also {
            GraphicsCompat.markExpedited(it)
            JobTraceCompat.setTraceTag(it, "updates")
        }.build()
        assertTrue(expedited.isExpedited)
        assertEquals("updates", expedited.traceTag)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun graphicsCompatShapesASpace() {
        // Shaping a single space with a default Paint yields exactly one glyph.
        val glyphs = GraphicsCompat.shapeSpace(Paint())
        assertEquals(1, glyphs.glyphCount())
        val font = GraphicsCompat.getFirstFont(glyphs)
        // A builder made from the font rebuilds a font on the same file.
        assertEquals(font.file, GraphicsCompat.createFontBuilder(font).build().file)

        var applied: SurfaceControl.Transaction? = null
        // A fake surface records whatever transaction it is asked to apply on draw.
        val surface = object : AttachedSurfaceControl {
            override fun buildReparentTransaction(child: SurfaceControl) = null
            override fun applyTransactionOnDraw(t: SurfaceControl.Transaction): Boolean {
                applied = t
                return true
            }
        }
        val transaction = SurfaceControl.Transaction()
        GraphicsCompat.applyTransaction(surface, transaction)
        // The wrapper must pass on the same Transaction object.
        assertSame(transaction, applied)
    }

    @Test
    fun systemJobInfoConverterRoutesToSystemJobService() {
        val configuration = Configuration.Builder().build()
        val converter = SystemJobInfoConverter(context, configuration, true)
        // The component is SystemJobService in the app's own package; the configuration and the
        // persist flag are kept as given.
        assertEquals(ComponentName("ir.dorderex.app", SystemJobService::class.java.name), converter.componentName)
        assertSame(configuration, converter.configuration)
        assertTrue(converter.persistEnabled)
    }
}
