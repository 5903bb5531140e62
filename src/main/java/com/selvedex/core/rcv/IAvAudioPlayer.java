/*
 * Plays an audio file from a path at a given volume, once or in a loop. An IAvAudioPlayerDelegate
 * registered through setDelegate has a didFinishPlaying method that carries a success flag.
 */
package com.selvedex.core.rcv;

public abstract class IAvAudioPlayer {
    public abstract void setDelegate(IAvAudioPlayerDelegate delegate);

    public abstract boolean play(String filePath, float volume);

    public abstract boolean loopPlay(String filePath, float volume);

    public abstract void pause();

    public abstract void stop();

    public abstract boolean isPlaying();

    public abstract long duration();
}
