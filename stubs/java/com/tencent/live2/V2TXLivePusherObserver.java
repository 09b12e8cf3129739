// Stand-in for Tencent LiteAV SDK's V2TXLivePusherObserver: the callbacks of V2TXLivePusher, which do nothing unless overridden.
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePusherObserver {

    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
    }
}
