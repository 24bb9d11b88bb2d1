package com.jalsatro.cloud

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        registerCustomPlugin(flutterEngine)
    }

    /**
     * Registers no channels, so none of the speech plugins are attached.
     */
    private fun registerCustomPlugin(flutterEngine: FlutterEngine) {
    }
}
