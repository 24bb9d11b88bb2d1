// Stand-in for Flutter's BinaryMessenger, with the Dart side's end of it: no byte codec, messages
// pass as objects on the caller's thread.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> toDart = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void send(String channel, MethodCall call) {
        toDart.computeIfAbsent(channel, key -> new ArrayList<>()).add(call);
    }

    /** The Dart side calls a method on a channel; the reply comes through result. */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** What the platform side has invoked on a channel since the last look, in order. */
    public List<MethodCall> takeCallsToDart(String channel) {
        List<MethodCall> calls = toDart.remove(channel);
        return calls == null ? new ArrayList<>() : calls;
    }
}
