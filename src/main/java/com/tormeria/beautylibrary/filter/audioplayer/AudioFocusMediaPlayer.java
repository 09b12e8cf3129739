/*
 * Wraps a media player so it plays only while a shared audio-focus manager reports focus. When
 * focus is missing, start requests it and defers playback. The listener pauses on loss and
 * restarts on gain. A single flag records whether a gain should restart playback. Explicit pause,
 * stop and reset clear it, so a later gain does not override the caller. Release detaches the
 * listener, and two empty hooks let subclasses react after a start or a release.
 */
package com.tormeria.beautylibrary.filter.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioFocusMediaPlayer extends MediaPlayer {

    private AudioFocusListener focusListener = new AudioFocusListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumeForFocusGain();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseForFocusLoss();
                    break;
            }
        }
    };

    private AudioFocusManager audioFocusManager = AudioFocusManager.getInstance();

    /**
     * Set while this player waits for focus to start or resume; a gain starts no other player.
     */
    private boolean resumeOnFocusGain;

    public AudioFocusMediaPlayer(Context context) {
        audioFocusManager.init(context);
        audioFocusManager.addListener(focusListener);
    }

    protected void pauseForFocusLoss() {
        if (isPlaying()) {
            pause();
            // The flag is set after pause(), because the overridden pause clears it; only a pause
            // caused by focus loss leaves it set.
            resumeOnFocusGain = true;
        }
    }

    protected void resumeForFocusGain() {
        if (resumeOnFocusGain) {
            resumeOnFocusGain = false;
            start();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        resumeOnFocusGain = false;
        super.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        resumeOnFocusGain = false;
        super.stop();
    }

    @Override
    public void reset() {
        resumeOnFocusGain = false;
        super.reset();
    }

    @Override
    public void release() {
        super.release();
        //取消音频焦点监听
        audioFocusManager.removeListener(focusListener);
        onReleased();
    }

    @Override
    public void start() throws IllegalStateException {
        if (audioFocusManager.hasAudioFocus()) {
            super.start();
            onStarted();
        } else {
            // The flag makes the gain callback call start again, and that call succeeds once focus
            // is held.
            resumeOnFocusGain = true;
            audioFocusManager.requestAudioFocus();
        }
    }

    protected void onReleased() {
    }

    protected void onStarted() {
    }
}
