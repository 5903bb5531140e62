/*
 * Receives model readiness, speech start and end, timeouts, errors, and partial or final text with
 * a score.
 */
package com.ixlevan.speechrecognition

interface RecognitionListener {
    fun onModelReady()
    fun onSpeechStart()
    fun onSpeechEnd()
    fun onTimeout()
    fun onError(e: Exception)
    fun onPartialResult(speech: String)
    fun onResult(speech: String, score: Int)
}
