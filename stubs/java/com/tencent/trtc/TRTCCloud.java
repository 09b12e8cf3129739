// Stand-in for Tencent LiteAV SDK's TRTCCloud: the camera, local preview and room client; no remote user ever arrives, as there is no media cloud.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.liteav.trtc.TRTCCloudImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static final String TAG = "TRTCCloud";
    // enterRoom 参数不全时的错误码
    private static final int ERR_ENTER_ROOM_PARAM = -2;

    private static TRTCCloudImpl sInstance;

    private final TXDeviceManager mDeviceManager = new TXDeviceManager();
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private final Set<String> mMutedRemoteAudio = new HashSet<>();
    private TRTCCloudListener mListener;
    private TRTCCloudListener.TRTCVideoFrameListener mFrameListener;
    private boolean mGLContext;
    private TXCloudVideoView mPreviewView;
    private int mTextureId;
    private boolean mLocalAudioStarted;
    private boolean mLocalAudioMuted;
    private boolean mLocalVideoMuted;
    private boolean mEncoderMirror;

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        Log.i(TAG, "sharedInstance");
        if (sInstance == null) {
            // This stub ignores the context and returns a TRTCCloudImpl, whereas the SDK uses the
            // context to set up its engine.
            sInstance = new TRTCCloudImpl();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        Log.i(TAG, "destroySharedInstance");
        if (sInstance != null) {
            sInstance.stopLocalPreview();
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        Log.i(TAG, "setListener " + listener);
        mListener = listener;
    }

    public void setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
        Log.i(TAG, "setLocalVideoProcessListener format=" + pixelFormat + " buffer=" + bufferType);
        mFrameListener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        Log.i(TAG, "getDeviceManager");
        return mDeviceManager;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        // Rotation and mirror are only logged here; the SDK applies them to the local preview.
        Log.i(TAG, "setLocalRenderParams rotation=" + params.rotation + " mirror=" + params.mirrorType);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        // Encoder settings are only logged here; the SDK applies them to the stream it uploads.
        Log.i(TAG, "setVideoEncoderParam resolution=" + param.videoResolution + " fps=" + param.videoFps
                + " bitrate=" + param.videoBitrate + " mode=" + param.videoResolutionMode);
    }

    public void setVideoEncoderMirror(boolean mirror) {
        Log.i(TAG, "setVideoEncoderMirror " + mirror);
        mEncoderMirror = mirror;
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        Log.i(TAG, "setDefaultStreamRecvMode audio=" + autoRecvAudio + " video=" + autoRecvVideo);
    }

    /**
     * Answers on the main thread: onEnterRoom with the elapsed ms, or onError and onEnterRoom with
     * a negative code when sdkAppId, room, userId or userSig is missing.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        Log.i(TAG, "enterRoom room=" + params.strRoomId + " user=" + params.userId + " scene=" + scene);
        // Only checks the parameters locally and never contacts a server, unlike the SDK, which
        // joins the room over the network and can fail for reasons this stub never reports.
        long start = SystemClock.elapsedRealtime();
        StringBuilder missing = new StringBuilder();
        if (params.sdkAppId <= 0) missing.append(" sdkAppId");
        if (TextUtils.isEmpty(params.strRoomId)) missing.append(" strRoomId");
        if (TextUtils.isEmpty(params.userId)) missing.append(" userId");
        if (TextUtils.isEmpty(params.userSig)) missing.append(" userSig");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) return;
            if (missing.length() > 0) {
                mListener.onError(ERR_ENTER_ROOM_PARAM, "enterRoom: missing" + missing, new Bundle());
                mListener.onEnterRoom(ERR_ENTER_ROOM_PARAM);
            } else {
                mListener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        Log.i(TAG, "exitRoom");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) mListener.onExitRoom(0);
        });
    }

    /**
     * The camera: one frame of the view's size goes through the frame-process listener, whose
     * output texture id is kept.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        Log.i(TAG, "startLocalPreview front=" + frontCamera);
        mDeviceManager.switchCamera(frontCamera);
        mPreviewView = view;
        if (mFrameListener == null) return;
        if (!mGLContext) {
            mGLContext = true;
            mFrameListener.onGLContextCreated();
        }
        TRTCCloudDef.TRTCVideoFrame in = newFrame(view);
        TRTCCloudDef.TRTCVideoFrame out = newFrame(view);
        in.texture.textureId = 1; // 相机纹理
        // Called once per startLocalPreview here, whereas the SDK calls it for every camera frame
        // on its GL thread.
        mFrameListener.onProcessVideoFrame(in, out);
        mTextureId = out.texture.textureId;
    }

    private static TRTCCloudDef.TRTCVideoFrame newFrame(TXCloudVideoView view) {
        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.texture = new TRTCCloudDef.TRTCTexture();
        if (view != null) {
            frame.width = view.getWidth();
            frame.height = view.getHeight();
        }
        return frame;
    }

    public void stopLocalPreview() {
        Log.i(TAG, "stopLocalPreview");
        mPreviewView = null;
        if (mGLContext) {
            mGLContext = false;
            mFrameListener.onGLContextDestory();
        }
    }

    public void startLocalAudio(int quality) {
        Log.i(TAG, "startLocalAudio quality=" + quality);
        mLocalAudioStarted = true;
    }

    public void stopLocalAudio() {
        Log.i(TAG, "stopLocalAudio");
        mLocalAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        Log.i(TAG, "muteLocalAudio " + mute);
        mLocalAudioMuted = mute;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        Log.i(TAG, "muteLocalVideo type=" + streamType + " " + mute);
        mLocalVideoMuted = mute;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        Log.i(TAG, "startRemoteView user=" + userId + " type=" + streamType);
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        Log.i(TAG, "stopRemoteView user=" + userId + " type=" + streamType);
        mRemoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        Log.i(TAG, "stopAllRemoteView");
        mRemoteViews.clear();
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        Log.i(TAG, "muteRemoteAudio user=" + userId + " " + mute);
        if (mute) {
            mMutedRemoteAudio.add(userId);
        } else {
            mMutedRemoteAudio.remove(userId);
        }
    }

    // 作用于已绑定视图的远端用户
    public void muteAllRemoteAudio(boolean mute) {
        Log.i(TAG, "muteAllRemoteAudio " + mute);
        if (mute) {
            // Only users that have a bound remote view are muted here, while the SDK mutes every
            // remote user.
            mMutedRemoteAudio.addAll(mRemoteViews.keySet());
        } else {
            mMutedRemoteAudio.clear();
        }
    }

    /**
     * Answers on the main thread with a bitmap drawn from the local preview view, or null when no
     * preview is on.
     */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        Log.i(TAG, "snapshotVideo user=" + userId + " type=" + streamType);
        // userId and streamType are ignored, so this stub always draws the local preview view,
        // while the SDK snapshots the given user's stream.
        TXCloudVideoView view = mPreviewView;
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = null;
            if (view != null) {
                bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            listener.onSnapshotComplete(bitmap);
        });
    }

    public TRTCCloudListener getListener() {
        return mListener;
    }

    /** The view the camera renders into; null while the camera is off. */
    public TXCloudVideoView getPreviewView() {
        return mPreviewView;
    }

    /** Texture id of the last frame the frame-process listener gave back. */
    public int getProcessedTextureId() {
        return mTextureId;
    }

    public Map<String, TXCloudVideoView> getRemoteViews() {
        return mRemoteViews;
    }

    public Set<String> getMutedRemoteAudio() {
        return mMutedRemoteAudio;
    }

    public boolean isLocalAudioStarted() {
        return mLocalAudioStarted;
    }

    public boolean isLocalAudioMuted() {
        return mLocalAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return mLocalVideoMuted;
    }

    public boolean isEncoderMirror() {
        return mEncoderMirror;
    }
}
