/*
 * Base for periodic health sampling: startSampling, once its flavor and feature-config checks
 * pass, runs the subclass's collect on a shared timer, and collect passes readings to traceHealth,
 * which wraps them in a JSON health event for the tracer handler. stopSampling cancels the task so
 * sampling can restart.
 */
package com.ixlevan.rooms.common.tracing

import com.selvedex.core.common.ITracerController
import com.selvedex.core.common.ITracerHandler
import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import java.util.Timer
import java.util.TimerTask

abstract class AbstractTracer(private val feature: String) {

  companion object {
    /**
     * One Timer thread is shared by all tracers, so their collect calls run one after another.
     */
    private val timer = Timer("tracer")
  }

  private var timerTask: TimerTask? = null
  private var config = ITracerController.sharedInstance().getFeatureFlagItemConfig(feature)

  fun startSampling() {
    // sampling only runs in the playstore flavor; this build's flavor is "inhouse"
    if ("inhouse" == "playstore" && config.enable) {
      // A task already scheduled makes a repeated start a no-op.
      if (timerTask != null) {
        return
      }

      val task = object : TimerTask() {
        override fun run() {
          collect()
        }
      }
      timerTask = task

      // Intervals under 100 are raised to 100 ms: 40 becomes 100, while 500 stays 500.
      val period = if (config.queryInterval < 100) {
        100L
      } else {
        config.queryInterval
      }

      timer.schedule(task, period, period)
    }
  }

  abstract fun collect()

  fun stopSampling() {
    timerTask?.cancel()
    timerTask = null
  }

  protected fun traceHealth(data: kotlin.collections.Map<kotlin.String, Any>) {
    val details = hashMapOf("feature" to feature, "data" to data)
    // The event holds type, timestamp, ctx_id and details, where details carries the feature name
    // and the caller's data.
    val event = hashMapOf("type" to "health", "timestamp" to System.currentTimeMillis(), "ctx_id" to AppPreferences.instance.taDebugContextId, "details" to details)
    val variables = hashMapOf("event" to event)
    val jsonStr = Gson().toJson(variables)
    ITracerHandler.sharedInstance().traceDataBySampleInterval(feature, jsonStr)

    Logger2.info("Tracer", jsonStr)
  }
}
