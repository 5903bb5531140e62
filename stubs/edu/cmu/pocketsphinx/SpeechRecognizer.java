// Stand-in for the PocketSphinx Android speech engine (edu.cmu.pocketsphinx), which is not served:
// it keeps the named searches and the listening state and hears nothing, so a listen ends only by
// stop, cancel or its timeout (told to the listeners on the main thread).
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechRecognizer {
    private final Map<String, String> searches = new HashMap<>();
    private final Collection<RecognitionListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String currentSearch;
    private Runnable timeoutTask;

    /**
     * Model, dictionary and threshold are ignored and no decoder is built here, unlike
     * PocketSphinx, which loads them into its decoder.
     */
    SpeechRecognizer(File acousticModel, File dictionary, float keywordThreshold) {
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RecognitionListener listener) {
        listeners.remove(listener);
    }

    public synchronized void addGrammarSearch(String name, String grammar) {
        searches.put(name, grammar);
    }

    public String getSearchName() {
        return currentSearch;
    }

    public boolean startListening(String searchName) {
        return startListening(searchName, -1);
    }

    /** Listens with the named search; with a timeout above zero, onTimeout follows after that many ms. */
    public synchronized boolean startListening(String searchName, int timeout) {
        if (currentSearch != null || !searches.containsKey(searchName)) {
            return false;
        }
        currentSearch = searchName;
        if (timeout > 0) {
            timeoutTask = () -> {
                synchronized (SpeechRecognizer.this) {
                    if (currentSearch == null) return;
                    currentSearch = null;
                    timeoutTask = null;
                }
                for (RecognitionListener l : listeners) l.onTimeout();
            };
            mainHandler.postDelayed(timeoutTask, timeout);
        }
        return true;
    }

    private boolean stopListening() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        boolean wasListening = currentSearch != null;
        currentSearch = null;
        return wasListening;
    }

    /**
     * No final result reaches the listeners here, whereas PocketSphinx's stop delivers the final
     * hypothesis through onResult.
     */
    public synchronized boolean stop() {
        return stopListening();
    }

    public synchronized boolean cancel() {
        return stopListening();
    }

    public synchronized void shutdown() {
        stopListening();
        listeners.clear();
        searches.clear();
    }
}
