// Stand-in for Tencent LiteAV SDK's V2TXLivePusher: the live stream pusher with its camera and microphone.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePusher {

    public abstract void setRenderView(TXCloudVideoView view);

    public abstract void setObserver(V2TXLivePusherObserver observer);

    public abstract void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    public abstract int startCamera(boolean frontCamera);

    public abstract int stopCamera();

    public abstract int startMicrophone();

    public abstract int stopMicrophone();

    public abstract int startPush(String url);

    public abstract int stopPush();
}
