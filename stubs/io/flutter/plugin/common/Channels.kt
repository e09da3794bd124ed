// Stand-in for Flutter's platform channels. BinaryMessenger routes them to the Dart side, which the example
// and the tests play through its Dart-side members (call, listen, cancel, onInvoke).
package io.flutter.plugin.common

class BinaryMessenger {
    internal val methodHandlers = HashMap<String, MethodChannel.MethodCallHandler>()
    internal val streamHandlers = HashMap<String, EventChannel.StreamHandler>()
    internal val dartHandlers = HashMap<String, (MethodCall) -> Unit>()

    /** Dart side: calls a method on a channel and returns the platform's answer. */
    fun call(channel: String, method: String, arguments: Any? = null): DartReply =
        DartReply().also { methodHandlers[channel]?.onMethodCall(MethodCall(method, arguments), it) ?: it.notImplemented() }

    /** Dart side: listens on an event channel; the returned list receives the events. */
    fun listen(channel: String): MutableList<Any?> = ArrayList<Any?>().also { events ->
        streamHandlers[channel]?.onListen(null, object : EventChannel.EventSink {
            // Events sent after cancel are still kept here; Flutter drops them.
            override fun success(event: Any?) {
                events.add(event)
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                events.add("$errorCode: $errorMessage")
            }

            override fun endOfStream() {}
        })
    }

    fun cancel(channel: String) = streamHandlers[channel]?.onCancel(null)

    /** Dart side: receives what the platform invokes on a channel. */
    fun onInvoke(channel: String, handler: (MethodCall) -> Unit) {
        dartHandlers[channel] = handler
    }
}

/** Dart side: the answer to a call. */
class DartReply : MethodChannel.Result {
    var value: Any? = null
    var error: String? = null
    var implemented = true

    override fun success(result: Any?) {
        value = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        error = "$errorCode: $errorMessage"
    }

    override fun notImplemented() {
        implemented = false
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.methodHandlers.remove(name) else messenger.methodHandlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) {
        messenger.dartHandlers[name]?.invoke(MethodCall(method, arguments))
    }
}

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink)
        fun onCancel(arguments: Any?)
    }

    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?)
        fun endOfStream()
    }

    fun setStreamHandler(handler: StreamHandler?) {
        if (handler == null) messenger.streamHandlers.remove(name) else messenger.streamHandlers[name] = handler
    }
}

interface MessageCodec<T>

class StandardMessageCodec : MessageCodec<Any?> {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}
