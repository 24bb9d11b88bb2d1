package com.jalsatro.cloud

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Plays the Dart side of the app: calls methods on a channel of the activity's engine as Dart would,
 * and hears what the app invokes back on it.
 */
class Dart(activity: MainActivity) {
  private val messenger = activity.flutterEngine.dartExecutor.binaryMessenger

  /** The reply: the success value, "notImplemented", "error CODE: MESSAGE" or "no reply". */
  fun call(method: String, arguments: Any? = null, channel: String = "xf_speech"): Any? {
    var reply: Any? = "no reply"
    messenger.callFromDart(channel, method, arguments, object : MethodChannel.Result {
      override fun success(result: Any?) { reply = result }
      override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode: $errorMessage" }
      override fun notImplemented() { reply = "notImplemented" }
    })
    return reply
  }

  /** Every call the app made back to Dart on the channel since the last look, in order. */
  fun heard(channel: String = "xf_speech"): List<Pair<String, Any?>> =
    messenger.takeCallsToDart(channel).map { it.method to it.arguments }

  /** Lets the app's main looper run for a while, as TTS playback needs. */
  fun play(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
