// Stand-in for the PocketSphinx Android speech engine (edu.cmu.pocketsphinx), which is not served:
// a recognised text with its score.
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String hypstr;
    private final int bestScore;
    private final int prob;

    public Hypothesis(String hypstr, int bestScore, int prob) {
        this.hypstr = hypstr;
        this.bestScore = bestScore;
        this.prob = prob;
    }

    public String getHypstr() {
        return hypstr;
    }

    public int getBestScore() {
        return bestScore;
    }

    public int getProb() {
        return prob;
    }
}
