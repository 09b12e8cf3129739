package com.tormeria.beautylibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import com.tormeria.beautylibrary.filter.audioplayer.AudioFocusMediaPlayer;
import com.tormeria.uniplugin.HostTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class BeautyLibraryTest extends HostTest {

    @Test
    public void playbackFollowsAudioFocus() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowAudioManager audio = shadowOf(mActivity.getApplication().getSystemService(AudioManager.class));
        AudioFocusMediaPlayer player = new AudioFocusMediaPlayer(mActivity);
        player.setDataSource("a.mp3");
        player.prepare();
        // any call in a wrong state, e.g. start() after release(), fails the test
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // granted at once: the gain starts playback
        player.start();
        assertTrue(player.isPlaying());
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isPlaying());
        // refused: start() only asks, a later gain plays
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        player.start();
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        // a gain starts only a player that waits for it: not one the user paused, nor an idle one
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        player.pause();
        AudioFocusMediaPlayer idle = new AudioFocusMediaPlayer(mActivity);
        shadowOf(idle).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.isPlaying());
        idle.release();
        player.release();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    }
}
