/*
 * Deprecated handler for the com.jalsatro/recognizer channel. registerWith creates an instance,
 * stores the activity and channel, and installs the instance as the channel's call handler.
 */
package com.jalsatro.cloud.speech

import android.app.Activity

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.JvmStatic

@Deprecated("通过xf_speech插件进行语音评测,不再使用主程序中的插件")
class RecognizerPlugin: MethodChannel.MethodCallHandler {
    /**
     * These lateinit fields are assigned only in registerWith; reading them on an instance created
     * any other way throws UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel
    lateinit var activity: Activity
    companion object {
        const val CHANNEL = "com.jalsatro/recognizer"
        const val TAG = "RecognizerPlugin"
        @JvmStatic
        fun registerWith(activity: Activity, flutterEngine: FlutterEngine) {
            val recognizerPlugin = RecognizerPlugin()
            recognizerPlugin.activity = activity
            recognizerPlugin.channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
            recognizerPlugin.channel.setMethodCallHandler(recognizerPlugin)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

    }
}
