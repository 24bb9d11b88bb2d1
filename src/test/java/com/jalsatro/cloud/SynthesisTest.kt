/*
 * Drives text-to-speech over xf_speech: startTTS sends ttsBegin, buffer progress and the audio
 * bytes at once and saves a WAV. Per-character progress and then ttsCompleted follow as the main
 * looper runs. The second test covers empty text, a missing app id and stopTTS.
 */
package com.jalsatro.cloud

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SynthesisTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val dart = Dart(activity)

  @Test
  fun `speaks text, streams its audio, saves it and reports progress until completed`() {
    val wav = File(activity.cacheDir, "tts.wav")
    dart.call("init", mapOf("appId" to "a1"))
    dart.heard()
    assertEquals(true, dart.call("startTTS", mapOf("text" to "你好", "speed" to "50", "audioPath" to wav.path)))
    assertEquals(true, dart.call("isTTSSpeaking"))
    val begun = dart.heard()
    assertEquals(listOf("ttsBegin", "ttsBufferProgress", "ttsAudioData"), begun.map { it.first })
    val bytes = (begun[2].second as ByteArray).size
    // The file is the 44-byte WAV header plus exactly the bytes streamed in ttsAudioData.
    assertEquals(44L + bytes, wav.length())
    dart.play(1000)
    // Two characters give two progress steps, 50 then 100, each covering one character's span.
    assertEquals(listOf("ttsSpeakProgress" to mapOf("progress" to 50, "beginPos" to 0, "endPos" to 1),
      "ttsSpeakProgress" to mapOf("progress" to 100, "beginPos" to 1, "endPos" to 2), "ttsCompleted" to null), dart.heard())
    assertEquals(false, dart.call("isTTSSpeaking"))
    assertEquals(true, dart.call("destroyTTS"))
  }

  @Test
  fun `empty text is refused, no app id ends in ttsError, stopTTS ends without ttsCompleted`() {
    assertEquals(false, dart.call("startTTS", mapOf("text" to "")))
    assertEquals(true, dart.call("startTTS", mapOf("text" to "你好")))
    assertEquals("ttsError", dart.heard().single().first)
    dart.call("init", mapOf("appId" to "a1"))
    dart.call("startTTS", mapOf("text" to "你好"))
    assertEquals(true, dart.call("stopTTS"))
    dart.heard()
    dart.play(1000)
    // stopTTS dropped the pending progress and completion, so running the looper yields nothing.
    assertEquals(listOf<Pair<String, Any?>>(), dart.heard())
    assertEquals(false, dart.call("isTTSSpeaking"))
  }
}
