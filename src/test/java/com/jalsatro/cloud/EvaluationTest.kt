/*
 * Drives pronunciation evaluation over xf_speech: startEvaluat opens a session, whatever startTTS
 * speaks is what gets heard, and stopEvaluat scores each sentence and then the whole text. Further
 * tests cover the init report, refusals before init or without text, and silent cancel and
 * destroy.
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
class EvaluationTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val dart = Dart(activity)

  private fun evaluate(text: String?) = dart.call("startEvaluat", mapOf("evaText" to text, "category" to "read_sentence",
    "audioPath" to File(activity.cacheDir, "ise.wav").path, "parameter" to mapOf("check_type" to "common")))

  @Test
  fun `scores each sentence and the whole text against what was heard`() {
    assertNull(dart.call("init", mapOf("appId" to "a1")))
    assertEquals(true, evaluate("你好。世界。"))
    // init reports 1 when an app id is set and 0 without one, as the next test shows; begin
    // follows a successful start.
    assertEquals(listOf("init" to 1, "begin" to "begin"), dart.heard())
    assertEquals(true, dart.call("isEvaluating"))
    dart.call("startTTS", mapOf("text" to "你好。世界"))
    dart.heard()
    assertNull(dart.call("stopEvaluat"))
    val events = dart.heard()
    assertEquals(listOf("volume", "end", "processResult", "result"), events.map { it.first })
    assertEquals("""{"category":"read_sentence","text":"你好。","score":100}""", events[2].second)
    // The heard text 你好。世界 misses the final 。, so 5 of 6 characters match and 500/6 rounds to 83.
    assertEquals("""{"category":"read_sentence","text":"你好。世界。","score":83}""", events[3].second)
    assertTrue(File(activity.cacheDir, "ise.wav").length() > 44)
    assertEquals(false, dart.call("isEvaluating"))
  }

  @Test
  fun `before init nothing evaluates, and init without an app id reports 0`() {
    // Before init, isEvaluating replies null rather than false, and startEvaluat replies with a
    // Dart error.
    assertNull(dart.call("isEvaluating"))
    assertTrue((dart.call("startEvaluat", mapOf("evaText" to "你好")) as String).startsWith("error error"))
    dart.call("init", mapOf<String, Any>())
    assertEquals(listOf("init" to 0), dart.heard())
  }

  @Test
  fun `sessions without text or speech end in error, refused or cancelled ones say nothing`() {
    dart.call("init", mapOf("appId" to "a1"))
    dart.heard()
    assertEquals(false, evaluate(null))
    assertEquals(false, evaluate(""))
    // The two refused starts both reply false, yet only one error event reaches Dart.
    assertEquals(listOf("error"), dart.heard().map { it.first })
    evaluate("你好")
    dart.call("stopEvaluat")
    assertEquals(listOf("begin", "volume", "end", "error"), dart.heard().map { it.first })
    evaluate("你好")
    assertNull(dart.call("cancelEvaluat"))
    assertNull(dart.call("destroyEvaluat"))
    assertEquals(false, dart.call("isEvaluating"))
    // After cancel and destroy, begin stays the only event: no volume, end or error follows.
    assertEquals(listOf("begin"), dart.heard().map { it.first })
  }
}
