/*
 * Bridges a Flutter method channel to the iFlytek cloud speech synthesizer. Incoming calls start,
 * stop, query or release synthesis, and the engine's listener callbacks go back to Dart as channel
 * invocations. The engine in mTts is built by the first startTTS, reused by later calls, and
 * released by destroyTTS or destroy. Until the engine exists, stop and status queries answer
 * without touching it. A start reply only says whether synthesis was accepted; progress, audio
 * chunks and the final outcome arrive later through the shared listener.
 */
package com.example.xf_speech

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 讯飞在线语音合成实现类
 */
class XfSynthesizer(private val context: Context, private var channel: MethodChannel) {
    /**
     * Null until the first startTTS and again after destroyTTS; every use goes through a safe
     * call, so a null engine is tolerated.
     */
    private var mTts: SpeechSynthesizer? = null
    /**
     * The same listener is passed to every startSpeaking call, so all sessions report to Dart
     * under the same method names.
     */
    private var synthesizerListener: SynthesizerListener = object : SynthesizerListener {
        override fun onSpeakBegin() {
            Log.d(TAG, "onSpeakBegin")
            channel.invokeMethod("ttsBegin", "begin")
        }

        override fun onBufferProgress(
            progress: Int,
            beginPos: Int,
            endPos: Int,
            info: String?
        ) {
            Log.d(TAG, "onBufferProgress: $progress%")
            // Forwards the buffering percentage and text positions; the info string is not sent.
            channel.invokeMethod(
                "ttsBufferProgress",
                mapOf(
                    "progress" to progress,
                    "beginPos" to beginPos,
                    "endPos" to endPos,
                )
            )
        }

        override fun onSpeakProgress(progress: Int, beginPos: Int, endPos: Int) {
            Log.d(TAG, "onSpeakProgress: $progress%")
            channel.invokeMethod(
                "ttsSpeakProgress",
                mapOf(
                    "progress" to progress,
                    "beginPos" to beginPos,
                    "endPos" to endPos,
                )
            )
        }

        override fun onSpeakPaused() {
            Log.d(TAG, "onSpeakPaused")
        }

        override fun onSpeakResumed() {
            Log.d(TAG, "onSpeakResumed")
        }

        override fun onCompleted(error: SpeechError?) {
            Log.d(TAG, "onCompleted: errorCode=${error?.errorCode}")
            // Exactly one of ttsError or ttsCompleted is sent per completion, and a null error or
            // an error code of 0 both count as success.
            if (error != null && error.errorCode != 0) {
                channel.invokeMethod(
                    "ttsError",
                    mapOf(
                        "errorCode" to error.errorCode,
                        "errorDesc" to error.errorDescription
                    )
                )
            } else {
                channel.invokeMethod("ttsCompleted", null)
            }
        }

        override fun onEvent(
            eventType: Int,
            arg1: Int,
            arg2: Int,
            obj: Bundle?
        ) {
            // 21001: synthesized audio data event
            if (eventType == 21001) {
                val audioData = obj?.getByteArray("data")
                // Missing or zero-length chunks are dropped, so Dart only receives non-empty byte
                // arrays.
                if (audioData != null && audioData.isNotEmpty()) {
                    channel.invokeMethod("ttsAudioData", audioData)
                }
            }
        }
    }

    fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startTTS" -> startTTS(call, result)
            "stopTTS" -> stopTTS(result)
            "isTTSSpeaking" -> isTTSSpeaking(result)
            "destroyTTS" -> destroyTTS(result)
            else -> result.notImplemented()
        }
    }

    private fun startTTS(call: MethodCall, result: MethodChannel.Result) {
        if (mTts == null) {
            mTts = SpeechSynthesizer.createSynthesizer(
                context,
                null
            )
        }
        // All options are read as strings. Absent ones fall back to empty text, voice xiaoyan, 50
        // for speed, volume and pitch, and a 16000 sample rate.
        val text = call.argument<String>("text") ?: ""
        val voiceName = call.argument<String>("voiceName") ?: "xiaoyan"
        val speed = call.argument<String>("speed") ?: "50"
        val volume = call.argument<String>("volume") ?: "50"
        val pitch = call.argument<String>("pitch") ?: "50"
        val sampleRate = call.argument<String>("sampleRate") ?: "16000"
        val audioPath = call.argument<String?>("audioPath")

        // Parameters are rewritten on every call because the engine is reused across calls.
        mTts?.setParameter("engine_type", "cloud")
        mTts?.setParameter("voice_name", voiceName)
        mTts?.setParameter("speed", speed)
        mTts?.setParameter("volume", volume)
        mTts?.setParameter("pitch", pitch)
        mTts?.setParameter("sample_rate", sampleRate)
        // Data notification with raw encoding pairs with onEvent, which forwards the audio chunks
        // as ttsAudioData.
        mTts?.setParameter("tts_data_notify", "1")
        mTts?.setParameter("aue", "raw")

        if (audioPath != null) {
            mTts?.setParameter("tts_audio_path", audioPath)
            mTts?.setParameter("audio_format", "wav")
        }

        val ret = mTts?.startSpeaking(text, synthesizerListener)
        // ret is null when no engine exists, which also gives false; the reply is true only for
        // return code 0.
        result.success(ret == 0)
    }

    private fun stopTTS(result: MethodChannel.Result) {
        mTts?.stopSpeaking()
        result.success(true)
    }

    private fun isTTSSpeaking(result: MethodChannel.Result) {
        result.success(mTts?.isSpeaking ?: false)
    }

    private fun destroyTTS(result: MethodChannel.Result) {
        mTts?.destroy()
        // Clearing the reference makes the next startTTS build a new engine.
        mTts = null
        result.success(true)
    }

    fun destroy() {
        mTts?.destroy()
    }

    companion object {
        private const val TAG = "XunfeiSynthesizer"
    }
}
