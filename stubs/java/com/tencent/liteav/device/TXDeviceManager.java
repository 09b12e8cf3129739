// Stand-in for Tencent LiteAV SDK's TXDeviceManager: the camera and audio devices of a TRTCCloud; keeps the chosen camera and audio route.
package com.tencent.liteav.device;

import android.util.Log;

public class TXDeviceManager {
    private static final String TAG = "TXDeviceManager";

    public enum TXAudioRoute { TXAudioRouteSpeakerphone, TXAudioRouteEarpiece }

    private boolean mFrontCamera = true;
    private TXAudioRoute mAudioRoute = TXAudioRoute.TXAudioRouteSpeakerphone;

    public void switchCamera(boolean frontCamera) {
        Log.i(TAG, "switchCamera front=" + frontCamera);
        mFrontCamera = frontCamera;
    }

    public void setAudioRoute(TXAudioRoute route) {
        Log.i(TAG, "setAudioRoute " + route);
        mAudioRoute = route;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public TXAudioRoute getAudioRoute() {
        return mAudioRoute;
    }
}
