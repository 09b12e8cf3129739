// Stand-in for Tencent LiteAV SDK's TXLiveBase: the licence server, which always refuses.
package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

public class TXLiveBase {
    private static final String TAG = "TXLiveBase";
    private static final TXLiveBase sInstance = new TXLiveBase();

    private String mLicenceUrl;

    public static TXLiveBase getInstance() {
        return sInstance;
    }

    public void setLicence(Context context, String url, String key) {
        Log.i(TAG, "setLicence url=" + url);
        mLicenceUrl = url;
    }

    // There is no licence server here, so no url ever gets a valid licence.
    public String getLicenceInfo(Context context) {
        Log.i(TAG, "getLicenceInfo");
        return "no valid licence found for " + mLicenceUrl;
    }
}
