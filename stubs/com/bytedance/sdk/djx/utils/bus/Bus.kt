// Stand-in for the content SDK's event bus: events go to every listener, on the sender's thread.
package com.bytedance.sdk.djx.utils.bus

open class BusEvent

interface IBusListener {
    fun onBusEvent(event: BusEvent?)
}

class DJXBus private constructor() {
    private val listeners = LinkedHashSet<IBusListener>()

    fun addListener(listener: IBusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IBusListener) {
        listeners.remove(listener)
    }

    fun sendEvent(event: BusEvent) = listeners.toList().forEach { it.onBusEvent(event) }

    companion object {
        private val instance = DJXBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
