// Stand-in for Tencent LiteAV SDK's TRTCCloudImpl: the TRTCCloud behind the shared instance.
package com.tencent.liteav.trtc;

import android.content.Context;
import android.util.Log;

import com.tencent.trtc.TRTCCloud;

public class TRTCCloudImpl extends TRTCCloud {
    private static final String TAG = "TRTCCloudImpl";

    public static TRTCCloudImpl sharedInstance(Context context) {
        Log.i(TAG, "sharedInstance");
        return (TRTCCloudImpl) TRTCCloud.sharedInstance(context);
    }

    public void setGSensorMode(int mode) {
        Log.i(TAG, "setGSensorMode " + mode);
    }
}
