/*
 * Configures the Flutter activity so its engine, after the default setup, also carries an
 * xf_speech plugin instance.
 */
package com.jalsatro.cloud

import com.example.xf_speech.XfSpeechPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The superclass setup runs before the custom plugin is added.
        super.configureFlutterEngine(flutterEngine)
        registerCustomPlugin(flutterEngine)
    }

    /**
     * Attaches the xf_speech plugin; the deprecated plugins in com.jalsatro.cloud.speech stay unregistered.
     */
    private fun registerCustomPlugin(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(XfSpeechPlugin())
    }
}
