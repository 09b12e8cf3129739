/*
 * Plain data holder: each field is stored and read through accessors with no checks or side
 * effects. References start null, numbers at 0 and flags false until a caller sets them. The bean
 * only keeps references to the views, the player and the TRTCCloud; it neither creates nor
 * releases them, so their cleanup is left to the callers that set them.
 */
package com.tormeria.uniplugin.common.bean;

import com.tormeria.uniplugin.common.adapter.PlayAdapter;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

/**
 * 视频 实体类: one video (a link cell or a room user) with its views, player and layout.
 */
public class TXCloudVideoBean {

    private String playUrl;
    private String pushUrl;
    /**
     * Three separate view slots, for playing, pushing and general video, each set and read on its
     * own; setting one leaves the others as they were.
     */
    private TXCloudVideoView playView;
    private TXCloudVideoView pushView;
    private TXCloudVideoView videoView;
    private TRTCCloud trtcCloud;
    private V2TXLivePlayer player;
    private int viewHeight;
    private String streamId;
    private String userId;
    private boolean isFull;
    private boolean canClose;
    private boolean isVideo;
    private boolean isPlay;
    private long time;
    private PlayAdapter.Holder holder;
    private int itemMargin;

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public TXCloudVideoView getPlayView() {
        return playView;
    }

    public void setPlayView(TXCloudVideoView playView) {
        this.playView = playView;
    }

    public TXCloudVideoView getPushView() {
        return pushView;
    }

    public void setPushView(TXCloudVideoView pushView) {
        this.pushView = pushView;
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(TXCloudVideoView videoView) {
        this.videoView = videoView;
    }

    public void setTrtcCloud(TRTCCloud trtcCloud) {
        this.trtcCloud = trtcCloud;
    }

    public V2TXLivePlayer getPlayer() {
        return player;
    }

    public void setPlayer(V2TXLivePlayer player) {
        this.player = player;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The flag accessors are named getIsFull, getCanClose and isVideo; callers must use these
     * exact names.
     */
    public boolean getIsFull() {
        return isFull;
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public boolean getCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHolder(PlayAdapter.Holder holder) {
        this.holder = holder;
    }

    public int getItemMargin() {
        return itemMargin;
    }
}
