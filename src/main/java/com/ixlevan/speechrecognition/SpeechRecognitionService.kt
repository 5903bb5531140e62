/*
 * Wraps one shared PocketSphinx recognizer for the whole app. init syncs the bundled assets on a
 * background coroutine, builds the recognizer with one grammar search per Grammar, and then tells
 * listeners on the main thread that the model is ready. After that, startListening picks a search
 * by grammar name. The inner relay forwards engine callbacks to every registered listener that is
 * still alive. release cancels any setup still running, shuts the engine down and clears all
 * state, so init can run again.
 */
package com.ixlevan.speechrecognition

import android.content.Context
import com.selvedex.uikit.util.Logger2
import edu.cmu.pocketsphinx.Assets
import edu.cmu.pocketsphinx.Hypothesis
import edu.cmu.pocketsphinx.SpeechRecognizer
import edu.cmu.pocketsphinx.SpeechRecognizerSetup
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SpeechRecognitionService {
    private const val TAG = "SpeechRecognitionService"

    /**
     * Set only once setup finishes in a still-active coroutine; null before that and after
     * release, so the ?. calls below do nothing.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Created by init and attached to the engine. onInitError also routes setup failures through
     * it.
     */
    private var recognizerListener: PocketSphinxListener? = null
    /**
     * Held weakly so a listener can be garbage-collected without being removed; cleared entries
     * are skipped by get()?. in every loop.
     */
    private val listeners: CopyOnWriteArrayList<WeakReference<RecognitionListener>> =
        CopyOnWriteArrayList()

    /**
     * These flags are volatile because the caller's thread, the Default-dispatcher coroutine and
     * engine callbacks all read or write them.
     */
    @Volatile
    private var listening = false

    @Volatile
    private var initializing = false

    @Volatile
    private var initialized = false

    private var scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Kept so release can cancel a setup that is still in flight.
     */
    private var initJob: Job? = null

    fun isListening() = listening

    fun isInitializing() = initializing

    @JvmStatic
    fun isInitialized() = initialized

    /**
     * Same condition init uses to decide whether to start.
     */
    fun needsInit(): Boolean {
        val needInit = !initializing && !initialized
        Logger2.info(TAG, "needInit: $needInit, isInitializing=$initializing, isInitialized=$initialized")
        return needInit
    }

    /**
     * Returns at once; success arrives later as onModelReady and failure as onError. Calls made
     * while initializing or already initialized are ignored.
     */
    fun init(context: Context, grammars: List<Grammar>) {
        Logger2.info(TAG, "isInitializing: $initializing, isInitialized=$initialized")
        if (initializing || initialized) {
            return
        }
        // Set before the launch so a second call during setup is rejected.
        initializing = true
        initJob = scope.launch {
            try {
                recognizerListener = PocketSphinxListener()
                val assets = Assets(context)
                val assetDir = assets.syncAssets()
                setupRecognizer(assetDir, grammars)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onInitError(e)
            }
        }
    }

    /**
     * Clears both flags so needsInit turns true again and init can be retried; the error reaches
     * listeners through the relay's onError.
     */
    private suspend fun onInitError(e: Exception) {
        Logger2.error(TAG, "onInitError:${e.message}")
        initializing = false
        initialized = false
        withContext(Dispatchers.Main) {
            recognizerListener?.onError(e)
        }
    }

    private suspend fun setupRecognizer(assetsDir: File, grammars: List<Grammar>) {
        Logger2.info(TAG, "setupRecognizer")
        val speechRecognizerSetup = SpeechRecognizerSetup.defaultSetup()
            .setAcousticModel(File(assetsDir, "en-us-ptm"))
            .setDictionary(File(assetsDir, "cmudict-en-us.dict"))
            .setKeywordThreshold(1e36f)
        val recognizer = speechRecognizerSetup.getRecognizer()
        recognizer.addListener(recognizerListener)
        // Create grammar-based searches.
        for (grammar in grammars) {
            // The name given here is the grammarName that startListening expects later.
            recognizer.addGrammarSearch(grammar.name, grammar.content)
        }
        val context = currentCoroutineContext()
        // Uses the same monitor as the @Synchronized methods. Either release runs first and this
        // sees a cancelled job, shutting down the new engine unpublished, or publishing wins and
        // release then shuts it down.
        synchronized(this) {
            if (!context.isActive) {
                recognizer.shutdown()
                return
            }
            this.recognizer = recognizer
            initializing = false
            initialized = true
        }
        withContext(Dispatchers.Main) {
            // Only listeners registered by this moment get onModelReady; later ones must check
            // isInitialized.
            listeners.forEach {
                it.get()?.onModelReady()
            }
        }
    }

    fun addListener(listener: RecognitionListener) {
        // Compares with equals, so registering the same listener twice adds it once.
        val isNewListener = listeners.none {
            it.get() == listener
        }
        if (isNewListener) {
            Logger2.info(TAG, "addListener: $listener")
            listeners.add(WeakReference(listener))
        }
    }

    @Synchronized
    fun startListening(grammarName: String, timeout: Int = 0) {
        // Ignored while already listening. A timeout above 0 uses the timed overload, which can
        // end in onTimeout; 0 or less means no timeout. With no recognizer, listening stays false.
        if (listening) {
            return
        }
        listening = if (timeout > 0) {
            recognizer?.startListening(grammarName, timeout) ?: false
        } else {
            recognizer?.startListening(grammarName) ?: false
        }
        Logger2.info(TAG, "grammar:$grammarName, timeout:$timeout, isListening=$listening")
    }

    /**
     * In PocketSphinx, stop ends the utterance and still delivers a final result, while cancel
     * discards it.
     */
    @Synchronized
    fun stopListening() {
        Logger2.info(TAG, "stop")
        listening = false
        recognizer?.stop()
    }

    @Synchronized
    fun cancel() {
        Logger2.info(TAG, "cancel")
        listening = false
        recognizer?.cancel()
    }

    @Synchronized
    fun release() {
        Logger2.info(TAG, "release")
        // Cancelled first so an in-flight setup sees an inactive context and shuts down its own
        // engine. Listeners are cleared too, so they must be added again after a new init.
        initJob?.cancel()
        listening = false
        recognizer?.cancel()
        recognizer?.shutdown()
        recognizer = null
        recognizerListener = null
        initializing = false
        initialized = false
        listeners.clear()
    }

    /**
     * Relays each engine callback to every live listener, turning null hypotheses into empty text.
     */
    private class PocketSphinxListener : edu.cmu.pocketsphinx.RecognitionListener {

        override fun onBeginningOfSpeech() {
            listeners.forEach {
                it.get()?.onSpeechStart()
            }
        }

        override fun onEndOfSpeech() {
            listeners.forEach {
                it.get()?.onSpeechEnd()
            }
        }

        override fun onPartialResult(hypothesis: Hypothesis?) {
            val text = hypothesis?.hypstr // may be null
            listeners.forEach {
                it.get()?.onPartialResult(text ?: "")
            }
        }

        override fun onResult(hypothesis: Hypothesis?) {
            Logger2.debug(TAG, "onResult: ${hypothesis?.hypstr}")
            val text = hypothesis?.hypstr ?: "" // may be null
            // Integer.MIN_VALUE when there is no hypothesis
            val score = hypothesis?.bestScore ?: Int.MIN_VALUE
            // An empty text with a score of Int.MIN_VALUE is how listeners tell that there was no
            // hypothesis.
            listeners.forEach {
                it.get()?.onResult(text, score)
            }
        }

        override fun onError(error: Exception) {
            // Only error and timeout clear listening here; after a result it stays set until
            // stopListening, cancel or release.
            listening = false
            listeners.forEach {
                it.get()?.onError(error)
            }
        }

        override fun onTimeout() {
            listening = false
            listeners.forEach {
                it.get()?.onTimeout()
            }
        }
    }
}
