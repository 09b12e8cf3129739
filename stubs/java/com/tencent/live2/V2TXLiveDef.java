// Stand-in for Tencent LiteAV SDK's V2TXLiveDef: the enums and frame type of the live player and pusher.
package com.tencent.live2;

public class V2TXLiveDef {

    public enum V2TXLiveAudioQuality { V2TXLiveAudioQualityDefault }

    public enum V2TXLiveMode { TXLiveMode_RTMP, TXLiveMode_RTC }

    public enum V2TXLivePushStatus {
        V2TXLivePushStatusDisconnected,
        V2TXLivePushStatusConnecting,
        V2TXLivePushStatusConnectSuccess,
        V2TXLivePushStatusReconnecting
    }

    public enum V2TXLiveRotation { V2TXLiveRotation0 }

    public static class V2TXLiveVideoFrame {
    }
}
