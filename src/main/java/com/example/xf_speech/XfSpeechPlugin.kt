/*
 * Registers the "xf_speech" channel and routes its calls. Evaluation commands are handled here
 * with a SpeechEvaluator, the four TTS names go to XfSynthesizer, and every other name falls
 * through to XfRecognizer, which answers notImplemented for unknown ones. "init" has to come
 * first: it registers the app id and creates the evaluator, whose creation status returns as an
 * "init" call (1 for status 0, otherwise 0). The shared mEvaluatorListener sends progress back as
 * "volume", "begin", "end", "processResult", "result" and "error" calls. On detach the handler is
 * removed, then the evaluator, recognizer and synthesizer are destroyed.
 */
package com.example.xf_speech

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.Setting
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvaluator
import com.iflytek.cloud.SpeechUtility
import com.iflytek.cloud.Version
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class XfSpeechPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel : MethodChannel
  private lateinit var context: Context
  /**
   * Assigned only in xfInit, so it stays null until Dart sends "init".
   */
  private var mIse: SpeechEvaluator? = null
  private var mIat: XfRecognizer? = null
  private var mTts: XfSynthesizer? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "xf_speech")
    channel.setMethodCallHandler(this)
    // The recognizer and synthesizer are built at attach time and share this channel, unlike the
    // evaluator, which waits for "init".
    mIat = XfRecognizer(context,channel)
    mTts = XfSynthesizer(context,channel)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    Log.i(TAG,call.method)
    // "init" is answered with null; its outcome arrives as an "init" call back to Dart.
    if (call.method == "init") {
      val appId = call.argument<String>("appId")
      xfInit(appId)
      result.success(null)
    } else if (call.method == "startEvaluat") {
      val evaText = call.argument<String>("evaText")
      val audioPath = call.argument<String>("audioPath")
      val category = call.argument<String>("category")
      // Only the "check_type" and "vad_enable" keys of this map are read, in xfStart.
      val parameter = call.argument<Map<String, String>>("parameter")
      // Without evaText nothing starts and the call is answered with false.
      if (evaText != null) {
        xfStart(evaText, audioPath,category,parameter, result)
      } else {
        result.success(false)
      }
    } else if (call.method == "stopEvaluat") {
      xfStop()
      result.success(null)
    } else if (call.method == "isEvaluating") {
      isXfEvaluating(result)
    } else if (call.method == "destroyEvaluat") {
      xfDestroy()
      result.success(null)
    } else if (call.method == "cancelEvaluat") {
      xfCancel()
      result.success(null)
    } else if (call.method == "startTTS" || call.method == "stopTTS" || call.method == "isTTSSpeaking" || call.method == "destroyTTS") {
      mTts?.onMethodCall(call, result)
    } else {
      // Any name not matched above, including unknown ones, is handed to the recognizer.
      mIat?.onMethodCall(call,result)
    }

  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // The handler is cleared first, so no new calls arrive while the SDK objects are being
    // destroyed.
    channel.setMethodCallHandler(null)
    xfDestroy()
    mIat?.destroy()
    mTts?.destroy()
  }

  private fun xfInit(appId: String?) {
    // 关闭sdk定位功能
    Setting.setLocationEnable(false)

    Log.i(TAG, "讯飞sdk version:" + Version.getVersion())

    // A null appId is interpolated as the text "appid=null".
    SpeechUtility.createUtility(context, "appid=$appId")
    // 1. 创建SpeechEvaluator对象
    mIse = SpeechEvaluator.createEvaluator(context) { status ->
      if (status == 0) {
        channel.invokeMethod("init", 1)
      } else {
        channel.invokeMethod("init", 0)
      }
    }
  }

  /**
   * Must run after "init", because mIse is dereferenced with !! and would throw a
   * NullPointerException while still null.
   */
  private fun xfStart(evaText: String, audioPath: String?, category:String?,parameter: Map<String, String>?, result: Result) {
    Log.i(TAG, "xfStart")

    // 2. 设置测评语种
    // 中文：zh_cn，英文：en_us
    // 评测输入语种，目前支持中文和英文，该项为必填参数
    mIse!!.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
    // 中文评测
    mIse!!.setParameter("ent", "cn_vip")
    mIse!!.setParameter("subject", "ise")
    mIse!!.setParameter("plev", "0")
    // Defaults apply when the map or its key is missing. For example, a null parameter gives
    // "common" here and "1" for vad_enable.
    mIse!!.setParameter("check_type", parameter?.get("check_type") ?: "common")

    mIse!!.setParameter("ise_unite", "1")

    // rst：返回结果参数
    mIse!!.setParameter("rst", "entirety")
    // extra_ability：拓展能力，多个值用分号分隔
    mIse!!.setParameter("extra_ability", "syll_phone_err_msg;pitch;multi_dimension")
    mIse!!.setParameter("subject", "ise")

    // 3. 设置评测题型
    mIse!!.setParameter(SpeechConstant.ISE_CATEGORY, category)
    mIse!!.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8")

    // 语音前端点与后端点静音检测时间(ms)
    mIse!!.setParameter(SpeechConstant.VAD_BOS, "60000")
    mIse!!.setParameter(SpeechConstant.VAD_EOS, "60000")

    mIse!!.setParameter("vad_enable", parameter?.get("vad_enable") ?: "1")
    // 设置声音输入端点
    mIse!!.setParameter(SpeechConstant.KEY_SPEECH_TIMEOUT, "-1")

    mIse!!.setParameter(SpeechConstant.RESULT_LEVEL, "complete")
    // 传输音频数据时的数据压缩格式
    mIse!!.setParameter("aue", "opus")
    mIse!!.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")

    // 6. 设置音频保存路径
    mIse!!.setParameter(SpeechConstant.ISE_AUDIO_PATH, audioPath)

    // 8. 开始评测
    // evaText:评测文本，编码格式需要与text_encoding保持一致
    val ret = mIse?.startEvaluating(evaText, null, mEvaluatorListener)

    // Only tells whether evaluation started; scores arrive later through the "processResult" and
    // "result" events.
    result.success(ret == 0)

  }



  /**
   * One listener instance serves every evaluation session started by xfStart.
   */
  private val mEvaluatorListener: EvaluatorListener =
    object : EvaluatorListener {
      override fun onVolumeChanged(volume: Int, data: ByteArray?) {
        channel.invokeMethod("volume",volume)
      }

      override fun onBeginOfSpeech() {
        // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        channel.invokeMethod("begin","begin")
      }

      override fun onEndOfSpeech() {
        // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入

        channel.invokeMethod("end","end")
      }

      override fun onResult(result: EvaluatorResult?, isLast: Boolean) {
        // Only the last result goes to "result"; earlier partial ones go to "processResult".
        // Either string may be null.
        if (isLast) {
          // 最后的结果
          channel.invokeMethod("result",result?.resultString)
        } else {
          channel.invokeMethod("processResult",result?.resultString)
        }
      }

      override fun onError(error: SpeechError?) {
        Log.i(TAG,error.toString())
        // A null error still yields a map, with null values.
        val errors = mapOf("errorCode" to error?.errorCode,
        "errorDesc" to error?.errorDescription)
        channel.invokeMethod("error",errors)
      }

      override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
      }
    }

  private fun xfStop() {
    Log.i(TAG, "xfStop")
    mIse?.stopEvaluating()
  }

  private fun xfDestroy() {
    mIse?.destroy()
  }

  private fun xfCancel() {
    mIse?.cancel()
  }

  private fun isXfEvaluating(result: Result) {
    // Answers null before "init" creates mIse, otherwise the evaluator's current Boolean state.
    result.success(mIse?.isEvaluating)
  }

  private fun setParams() {

  }

  companion object {
    private const val TAG = "XunfeiSpeechPlugin"
  }
}
