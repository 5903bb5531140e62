/*
 * Pairs a piece of transcribed text with the XLiveTranscriptionPhraseId for its phrase. toString
 * nests the id's own toString.
 */
package com.selvedex.core.rcv;

public final class XLiveTranscriptionData {
    final String text;

    final XLiveTranscriptionPhraseId phraseId;

    /**
     * No checks are made, so a null text or phraseId is stored and prints as null.
     */
    public XLiveTranscriptionData(String text, XLiveTranscriptionPhraseId phraseId) {
        this.text = text;
        this.phraseId = phraseId;
    }

    public String getText() {
        return text;
    }

    public XLiveTranscriptionPhraseId getPhraseId() {
        return phraseId;
    }

    @Override
    public String toString() {
        return "XLiveTranscriptionData{"
                + "text=" + text
                + ",phraseId=" + phraseId
                + "}";
    }
}
