/*
 * Deprecated handler for the com.jalsatro/speech channel. registerWith wires it up with the
 * activity and a channel on the engine's binary messenger, and incoming calls are logged by method
 * name.
 */
package com.jalsatro.cloud.speech

import android.app.Activity
import android.util.Log

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.JvmStatic

@Deprecated("通过xf_speech插件进行语音评测,不再使用主程序中的插件")
class SpeechPlugin : MethodChannel.MethodCallHandler {
    /**
     * Both fields are set only by registerWith, before the handler is installed, so calls arriving
     * through that path see them initialized.
     */
    lateinit var channel: MethodChannel
    lateinit var activity: Activity

    companion object {
        const val CHANNEL = "com.jalsatro/speech"
        const val TAG = "SpeechPlugin"

        @JvmStatic
        fun registerWith(activity: Activity, flutterEngine: FlutterEngine) {
            val speechPlugin = SpeechPlugin()
            speechPlugin.activity = activity
            speechPlugin.channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
            speechPlugin.channel.setMethodCallHandler(speechPlugin)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.i(TAG, call.method)
    }
}
