// Stand-in for the PocketSphinx Android speech engine (edu.cmu.pocketsphinx), which is not served:
// collects the model settings and makes a recognizer.
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizerSetup {
    private File acousticModel;
    private File dictionary;
    private float keywordThreshold = 1f;

    private SpeechRecognizerSetup() {
    }

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup setAcousticModel(File model) {
        acousticModel = model;
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        this.dictionary = dictionary;
        return this;
    }

    public SpeechRecognizerSetup setKeywordThreshold(float threshold) {
        keywordThreshold = threshold;
        return this;
    }

    /**
     * Nothing is loaded or checked here, unlike PocketSphinx, whose recognizer builds a decoder
     * from these settings.
     */
    public SpeechRecognizer getRecognizer() throws IOException {
        return new SpeechRecognizer(acousticModel, dictionary, keywordThreshold);
    }
}
