/*
 * Reports used Java heap as a whole percent of the current heap size: 200 MB total with 50 MB free
 * gives 75.
 */
package com.ixlevan.rooms.common.tracing

class MemoryTracer: AbstractTracer("Memory") {

  override fun collect() {
    val runtime = Runtime.getRuntime()
    val nativeHeapSize = runtime.totalMemory()
    val nativeHeapFreeSize = runtime.freeMemory()
    val usage = (nativeHeapSize - nativeHeapFreeSize) * 100 / runtime.totalMemory()
    traceHealth(hashMapOf("value" to usage))
  }

}
