// Stand-in for Tencent LiteAV SDK's V2TXLivePusherImpl: camera and microphone of a pusher whose licensed push is always refused.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl extends V2TXLivePusher {
    private static final String TAG = "V2TXLivePusherImpl";

    private final Context mContext;
    private V2TXLivePusherObserver mObserver;
    private boolean mCameraOn;
    private boolean mMicrophoneOn;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        Log.i(TAG, "V2TXLivePusherImpl " + mode);
        mContext = context;
    }

    @Override
    public void setRenderView(TXCloudVideoView view) {
        // The view is only logged and not kept, so no camera preview is drawn into it as the SDK
        // would.
        Log.i(TAG, "setRenderView " + view);
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        Log.i(TAG, "setObserver " + observer);
        mObserver = observer;
    }

    @Override
    public void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        // The quality is only logged.
        Log.i(TAG, "setAudioQuality " + quality);
    }

    @Override
    public int startCamera(boolean frontCamera) {
        Log.i(TAG, "startCamera front=" + frontCamera);
        // No camera is opened and frontCamera is only logged; the flag alone records that the
        // camera is on.
        mCameraOn = true;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopCamera() {
        Log.i(TAG, "stopCamera");
        mCameraOn = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startMicrophone() {
        Log.i(TAG, "startMicrophone");
        mMicrophoneOn = true;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopMicrophone() {
        Log.i(TAG, "stopMicrophone");
        mMicrophoneOn = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * Pushing needs a licence, and TXLiveBase refuses every one: the observer hears Disconnected
     * with the licence info on the main thread.
     */
    @Override
    public int startPush(String url) {
        Log.i(TAG, "startPush " + url);
        if (TextUtils.isEmpty(url)) return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        String info = TXLiveBase.getInstance().getLicenceInfo(mContext);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mObserver != null) {
                mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, info, new Bundle());
            }
        });
        return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE;
    }

    @Override
    public int stopPush() {
        Log.i(TAG, "stopPush");
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    public boolean isCameraOn() {
        return mCameraOn;
    }

    public boolean isMicrophoneOn() {
        return mMicrophoneOn;
    }
}
