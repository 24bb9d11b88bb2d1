/*
 * Connects iFlytek dictation to Flutter over the shared method channel. onMethodCall dispatches
 * the recognizer commands. startRecognizer creates one SpeechRecognizer on first use, keeps it in
 * mIat and reapplies every parameter before each start. The single recognizerListener sends SDK
 * callbacks back to Dart as "volume", "iatBegin", "iatEnd", "iatResult" and "iatError" calls.
 * Before the first start, stop and lexicon updates do nothing and the status query answers false.
 */
package com.example.xf_speech

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result

/**
 * The channel is the plugin's own, so "volume" events from here and from the evaluator listener in
 * XfSpeechPlugin share one name.
 */
class XfRecognizer constructor(private val context: Context, var channel:MethodChannel) {
  private var mIat: SpeechRecognizer? = null

  /**
   * One listener object is reused by every startListening call, so events from successive sessions
   * arrive through the same handlers.
   */
  private val recognizerListener = object : RecognizerListener {
    override fun onVolumeChanged(volume: Int, data: ByteArray?) {
      channel.invokeMethod("volume",volume)
    }

    override fun onResult(result: RecognizerResult?, isLast: Boolean) {
      // resultString may be null; with dwa set to wpgs below, intermediate results arrive with
      // isLast false before the final one.
      val data = linkedMapOf("isLast" to isLast, "result" to result?.resultString)
      channel.invokeMethod("iatResult",data)

    }

    override fun onBeginOfSpeech() {
      channel.invokeMethod("iatBegin","begin")
    }

    override fun onEndOfSpeech() {
      channel.invokeMethod("iatEnd","end")
    }

    override fun onError(error: SpeechError?) {
      // A null error still produces a map, with both values null.
      val errors = mapOf("errorCode" to error?.errorCode,
        "errorDesc" to error?.errorDescription)
      Log.i(TAG, errors.toString())
      channel.invokeMethod("iatError",errors)
    }

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {

    }

  }

  /**
   * Every branch answers result. startRecognizer is answered with null at once, before any speech,
   * and later failures arrive only as "iatError". asrPtt and nunum fall back to "0" when Dart
   * omits them.
   */
  fun onMethodCall(call: MethodCall, result: Result){
    if (call.method == "startRecognizer") {
      val path = call.argument<String>("audioPath")
      val asrPtt = call.argument<String>("asrPtt") ?: "0"
      val nunum = call.argument<String>("nunum") ?: "0"
      startRecognizer(path, asrPtt, nunum)
      result.success(null)
    } else if (call.method == "stopRecognizer") {
      stopRecognizer()
      result.success(null)
    } else if (call.method == "isRecognizer") {
      isRecognizer(result)
    }else if (call.method == "updateLexicon") {
      val lexiconName = call.argument<String>("lexiconName")
      val content = call.argument<String>("content")
      updateLexicon(lexiconName, content)
      result.success(null)
    } else {
      result.notImplemented()
    }
  }

  fun destroy() {
    mIat?.destroy()
  }

  private fun updateLexicon(lexiconName: String?, content: String?) {
    mIat?.updateLexicon(lexiconName, content) { p, error ->
      Log.w(TAG, "updateLexicon error:$p, $error")
    }
  }

  /**
   * filePath feeds both ISE_AUDIO_PATH and ASR_AUDIO_PATH. For example "/a/b.wav" is given to
   * both, and a null path passes null to both.
   */
  private fun startRecognizer(filePath: String?, asrPtt: String = "0", nunum: String = "0") {
    // 设置参数
    if (mIat == null) {
      // The creation callback is empty, so a failed creation is not reported to Dart here.
      mIat = SpeechRecognizer.createRecognizer(context) { }
    }
    mIat?.setParameter("cloud_grammar", null)
    mIat?.setParameter("subject", null)
    // 设置听写引擎
    mIat?.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD)
    // 设置返回结果格式
    mIat?.setParameter(SpeechConstant.RESULT_TYPE, "json")
    mIat?.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
    mIat?.setParameter(SpeechConstant.ACCENT, "mandarin")

    // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
    mIat?.setParameter(SpeechConstant.VAD_BOS, "15000")
    // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
    // 自动停止录音
    mIat?.setParameter(SpeechConstant.VAD_EOS, "15000")

    // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
    mIat?.setParameter(SpeechConstant.ASR_PTT, asrPtt)


    mIat?.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")
    mIat?.setParameter(SpeechConstant.ISE_AUDIO_PATH, filePath)

    mIat?.setParameter(SpeechConstant.ASR_AUDIO_PATH, filePath)
    mIat?.setParameter(SpeechConstant.SAMPLE_RATE, "16000")

    mIat?.setParameter("nunum", nunum)
    // dwa(语句级流式返回)，枚举值：wpgs（返回中间结果）
    mIat?.setParameter("dwa", "wpgs")

    // 开始听写
    mIat?.startListening(recognizerListener)
  }

  private fun stopRecognizer() {
    mIat?.stopListening()
  }

  /**
   * mIat is null until the first startRecognizer, hence false; afterwards the SDK's isListening is
   * forwarded.
   */
  private fun isRecognizer(result: Result) {
    if (mIat == null) {
      result.success(false)
      return
    } else {
      result.success(mIat?.isListening)
    }
  }

  companion object {
    private const val TAG = "XunfeiRecognizer"
  }

}
