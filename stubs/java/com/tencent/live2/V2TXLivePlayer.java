// Stand-in for Tencent LiteAV SDK's V2TXLivePlayer: the live stream player.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Only part of the SDK player's methods is declared here.
 */
public abstract class V2TXLivePlayer {

    public abstract void setRenderView(TXCloudVideoView view);

    public abstract void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    public abstract void setObserver(V2TXLivePlayerObserver observer);

    public abstract int startPlay(String url);

    public abstract int stopPlay();

    /** 1 while playing, else 0. */
    public abstract int isPlaying();

    public abstract void pauseVideo();

    public abstract void pauseAudio();

    public abstract void resumeVideo();

    public abstract void resumeAudio();
}
