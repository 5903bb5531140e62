// Stand-in for the PocketSphinx Android speech engine (edu.cmu.pocketsphinx), which is not served:
// the engine's callbacks.
package edu.cmu.pocketsphinx;

public interface RecognitionListener {
    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);

    void onError(Exception e);

    void onTimeout();
}
