/*
 * Drives dictation over xf_speech: a recognizer session hears whatever startTTS speaks between
 * startRecognizer and stopRecognizer. The tests check the events sent back to Dart, the partial
 * and final results, the saved WAV and the error paths.
 */
package com.jalsatro.cloud

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DictationTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val dart = Dart(activity)

  /**
   * Runs one cycle of start, optional speech and stop, and returns the events sent back to Dart
   * without the tts ones that speaking raises.
   */
  private fun dictate(arguments: Map<String, String>, spoken: String?): List<Pair<String, Any?>> {
    dart.call("startRecognizer", arguments)
    if (spoken != null) dart.call("startTTS", mapOf("text" to spoken))
    dart.call("stopRecognizer")
    return dart.heard().filter { !it.first.startsWith("tts") }
  }

  @Test
  fun `dictates what was spoken while listening, partial result first`() {
    val wav = File(activity.cacheDir, "iat.wav")
    assertEquals(false, dart.call("isRecognizer"))
    dart.call("init", mapOf("appId" to "a1"))
    assertNull(dart.call("startRecognizer", mapOf("audioPath" to wav.path, "asrPtt" to "1")))
    assertEquals(true, dart.call("isRecognizer"))
    dart.call("startTTS", mapOf("text" to "你好。"))
    assertNull(dart.call("stopRecognizer"))
    val events = dart.heard().filter { !it.first.startsWith("tts") }
    // Stop alone produces everything after iatBegin: volume, iatEnd, then a partial and a final
    // iatResult.
    assertEquals(listOf("init", "iatBegin", "volume", "iatEnd", "iatResult", "iatResult"), events.map { it.first })
    // 你好。 splits into a word and its punctuation mark, so with asrPtt 1 the ws list keeps both.
    assertEquals(mapOf("isLast" to false, "result" to """{"ls":false,"ws":["你好","。"]}"""), events[4].second)
    assertEquals(mapOf("isLast" to true, "result" to """{"ls":true,"ws":["你好","。"]}"""), events[5].second)
    // A WAV header is 44 bytes, so anything longer means audio was saved.
    assertTrue(wav.length() > 44)
    assertEquals(false, dart.call("isRecognizer"))
    assertNull(dart.call("updateLexicon", mapOf("lexiconName" to "names", "content" to "张三")))
    assertEquals("notImplemented", dart.call("noSuchMethod"))
  }

  @Test
  fun `asrPtt 0 drops punctuation, silence and a missing app id end in iatError`() {
    // Before init there is no app id, so the start is refused and iatError comes without iatBegin.
    assertEquals(listOf("iatError"), dictate(mapOf(), null).map { it.first })
    dart.call("init", mapOf("appId" to "a1"))
    val events = dictate(mapOf("asrPtt" to "0"), "你好。")
    assertEquals(mapOf("isLast" to true, "result" to """{"ls":true,"ws":["你好"]}"""), events.last().second)
    // Nothing was spoken, so the session runs but ends in iatError instead of a result.
    assertEquals(listOf("iatBegin", "volume", "iatEnd", "iatError"), dictate(mapOf(), null).map { it.first })
  }
}
