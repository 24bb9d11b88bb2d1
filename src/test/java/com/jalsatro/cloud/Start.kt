/*
 * Runs the app under Robolectric as a console. main runs the Console test through JUnit, and that
 * test reads standard input, turning each line into a call on xf_speech or a looper wait. After
 * each line it prints the reply, the events the app sent back and any new log lines.
 */
package com.jalsatro.cloud

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import kotlin.system.exitProcess

/**
 * Starts the app as Android would (under Robolectric) and plays its Dart side from standard input,
 * one line at a time: `METHOD [{json arguments}]` or `wait MS`.
 */
fun main() {
  val outcome = JUnitCore.runClasses(Console::class.java)
  outcome.failures.forEach { System.err.println(it.trace) }
  exitProcess(if (outcome.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class Console {
  @Test
  fun run() {
    val app = Robolectric.buildActivity(MainActivity::class.java).setup()
    val dart = Dart(app.get())
    // Remembers how many logs exist, so each line prints only the logs it added.
    var logs = ShadowLog.getLogs().size
    System.`in`.bufferedReader().forEachLine { line ->
      val words = line.trim().split(" ", limit = 2)
      if (words[0] == "wait") {
        dart.play(words[1].trim().toLong())
      } else if (words[0].isNotEmpty()) {
        println("reply: " + dart.call(words[0], words.getOrNull(1)?.let { plain(JSONObject(it)) }))
      }
      for ((method, arguments) in dart.heard()) {
        println("event $method " + if (arguments is ByteArray) "(${arguments.size} bytes)" else arguments)
      }
      ShadowLog.getLogs().drop(logs).forEach { println("log ${it.tag}: ${it.msg}") }
      logs = ShadowLog.getLogs().size
    }
    app.destroy()
  }

  /**
   * Turns parsed JSON into Kotlin maps, lists and nulls; for example {"a":[1]} becomes mapOf("a"
   * to listOf(1)).
   */
  private fun plain(value: Any?): Any? = when (value) {
    is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
    is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
    JSONObject.NULL -> null
    else -> value
  }
}
