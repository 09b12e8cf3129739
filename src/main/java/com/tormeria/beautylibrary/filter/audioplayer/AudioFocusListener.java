/*
 * Receives each audio focus change code forwarded by AudioFocusManager.
 */
package com.tormeria.beautylibrary.filter.audioplayer;

public interface AudioFocusListener {
    void onAudioFocusChange(int focusChange);
}
