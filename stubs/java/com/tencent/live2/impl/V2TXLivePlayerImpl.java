// Stand-in for Tencent LiteAV SDK's V2TXLivePlayerImpl: plays an rtmp, http(s), trtc or webrtc url into its render view.
package com.tencent.live2.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Arrays;
import java.util.List;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    private static final String TAG = "V2TXLivePlayerImpl";
    private static final List<String> SCHEMES = Arrays.asList("rtmp", "http", "https", "trtc", "webrtc");

    private V2TXLivePlayerObserver mObserver;
    private TXCloudVideoView mRenderView;
    private boolean mPlaying;
    private boolean mVideoPaused;
    private boolean mAudioPaused;

    public V2TXLivePlayerImpl(Context context) {
        Log.i(TAG, "V2TXLivePlayerImpl");
    }

    @Override
    public void setRenderView(TXCloudVideoView view) {
        Log.i(TAG, "setRenderView " + view);
        mRenderView = view;
    }

    @Override
    public void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        // The rotation is only logged, whereas the SDK rotates the rendered picture.
        Log.i(TAG, "setRenderRotation " + rotation);
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        Log.i(TAG, "setObserver " + observer);
        mObserver = observer;
    }

    /**
     * The observer hears onConnected then onVideoPlaying on the main thread.
     */
    @Override
    public int startPlay(String url) {
        Log.i(TAG, "startPlay " + url);
        if (TextUtils.isEmpty(url)) return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || !SCHEMES.contains(scheme.toLowerCase())) {
            return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        // No stream is fetched or rendered into the render view: playback is only marked, and the
        // two callbacks are posted.
        mPlaying = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mObserver == null) return;
            mObserver.onConnected(this, new Bundle());
            mObserver.onVideoPlaying(this, true, new Bundle());
        });
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopPlay() {
        Log.i(TAG, "stopPlay");
        mPlaying = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        Log.i(TAG, "isPlaying " + mPlaying);
        return mPlaying ? 1 : 0;
    }

    @Override
    public void pauseVideo() {
        Log.i(TAG, "pauseVideo");
        // Only the flag changes here, whereas the SDK stops rendering the video.
        mVideoPaused = true;
    }

    @Override
    public void pauseAudio() {
        Log.i(TAG, "pauseAudio");
        mAudioPaused = true;
    }

    @Override
    public void resumeVideo() {
        Log.i(TAG, "resumeVideo");
        mVideoPaused = false;
    }

    @Override
    public void resumeAudio() {
        Log.i(TAG, "resumeAudio");
        mAudioPaused = false;
    }

    public TXCloudVideoView getRenderView() {
        return mRenderView;
    }

    public boolean isVideoPaused() {
        return mVideoPaused;
    }

    public boolean isAudioPaused() {
        return mAudioPaused;
    }
}
