/*
 * Sits as a singleton between the system audio service and any number of listeners. init must run
 * before requestAudioFocus, since the request goes through the stored AudioManager. The immediate
 * grant and later changes from the system both go through onFocusChange, which updates the held
 * flag and then calls each listener.
 */
package com.tormeria.beautylibrary.filter.audioplayer;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 向系统申请音乐音频焦点，记录是否持有，并把每次焦点变化转给监听者。
 */
public class AudioFocusManager {

    private static AudioFocusManager sInstance;

    private AudioManager mAudioManager;
    private boolean mHasAudioFocus;
    private final List<AudioFocusListener> mListeners = new ArrayList<>();
    private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            onFocusChange(focusChange);
        }
    };

    public static synchronized AudioFocusManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioFocusManager();
        }
        return sInstance;
    }

    /**
     * Only the first call takes effect; the application context is used so that no Activity is
     * held.
     */
    public void init(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public void addListener(AudioFocusListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(AudioFocusListener listener) {
        mListeners.remove(listener);
    }

    public boolean hasAudioFocus() {
        return mHasAudioFocus;
    }

    /**
     * 立即获准时按 AUDIOFOCUS_GAIN 处理并转给监听者，播放器在收到它后才开始播放。
     */
    public void requestAudioFocus() {
        int result = mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            onFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void onFocusChange(int focusChange) {
        // 各种获得为正数，各种失去为负数
        mHasAudioFocus = focusChange > 0;
        // Iterates over a copy so that a listener may add or remove listeners during the callback.
        for (AudioFocusListener listener : new ArrayList<>(mListeners)) {
            listener.onAudioFocusChange(focusChange);
        }
    }
}
