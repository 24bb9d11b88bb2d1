/*
 * Checks how MainActivity's engine wires its channels. xf_speech answers from setup until destroy.
 * The deprecated registerWith plugins each take a channel and reply to nothing, and only
 * SpeechPlugin logs what it was called with.
 */
package com.jalsatro.cloud

import com.jalsatro.cloud.speech.RecognizerPlugin
import com.jalsatro.cloud.speech.SpeechPlugin
import com.jalsatro.cloud.speech.SynthesizerPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class AppTest {
  @Test
  fun `start attaches xf_speech alone and destroy detaches it`() {
    val app = Robolectric.buildActivity(MainActivity::class.java).setup()
    val dart = Dart(app.get())
    assertEquals(false, dart.call("isTTSSpeaking"))
    assertEquals("notImplemented", dart.call("isTTSSpeaking", channel = SpeechPlugin.CHANNEL))
    app.destroy()
    // The call gave false before destroy and notImplemented after it, which shows that destroy
    // detached the xf_speech handler.
    assertEquals("notImplemented", dart.call("isTTSSpeaking"))
  }

  @Test
  fun `deprecated plugins take their channels, answer nothing, and SpeechPlugin logs the method`() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    SpeechPlugin.registerWith(activity, activity.flutterEngine)
    RecognizerPlugin.registerWith(activity, activity.flutterEngine)
    SynthesizerPlugin.registerWith(activity, activity.flutterEngine)
    val dart = Dart(activity)
    for (channel in listOf(SpeechPlugin.CHANNEL, RecognizerPlugin.CHANNEL, SynthesizerPlugin.CHANNEL)) {
      // No Result method runs on these channels, so the helper's default reply stays.
      assertEquals("no reply", dart.call("hello", channel = channel))
    }
    // The log list must hold the one method name and nothing more.
    assertEquals(listOf("hello"), ShadowLog.getLogsForTag("SpeechPlugin").map { it.msg })
  }
}
