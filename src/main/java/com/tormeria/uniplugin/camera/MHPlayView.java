/*
 * Embeds a live-stream viewer in a uni-app page that can join a co-host link. One main player
 * shows the main stream full-size, while link players and the local camera feed appear in a
 * bottom-right cell list or swap into the full-size view. JS calls startPlay or startPlayRTC
 * first, which fill mStreamId, mUserId and mPlayUrl. startLink or startLinkRTC then replay that
 * main stream inside a link layout, check camera and microphone permission and start pushing. The
 * adapter's bean list is shared state: its size picks the layout on the first link, and when it
 * empties, the pusher stops and startRePlayUrl restores the single full-size player.
 */
package com.tormeria.uniplugin.camera;

import static com.tencent.live2.V2TXLiveCode.V2TXLIVE_ERROR_FAILED;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.beauty.utils.ToastUtil;
import com.tormeria.uniplugin.common.adapter.PlayAdapter;
import com.tormeria.uniplugin.common.bean.TXCloudVideoBean;
import com.tormeria.uniplugin.common.interfaces.OnItemClick;
import com.tormeria.uniplugin.log.L;
import com.tormeria.uniplugin.utils.AddressUtils;
import com.tormeria.uniplugin.utils.ConfigUtils;
import com.tormeria.uniplugin.utils.MeiYanUtils;
import com.tormeria.uniplugin.utils.TXLiveUtils;
import com.tencent.liteav.trtc.TRTCCloudImpl;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Random;

/**
 * The host view is a FrameLayout that stacks the main play view, the full-size push view and, when
 * configured, the link cell list.
 */
public class MHPlayView extends UniComponent<FrameLayout> {

  private final String TAG = MHPlayView.class.getName();

  private V2TXLivePlayer mLivePlayer;
  private V2TXLivePusher mLivePusher;

  /**
   * Applied to each new pusher that startPush creates.
   */
  private final V2TXLiveDef.V2TXLiveAudioQuality mAudioQuality =
    V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;

  private String mUserId;
  /**
   * Set true only when the main player's startPlay returns 0; nothing in this class sets it back
   * to false.
   */
  private boolean mPlayFlag;

  /**
   * Identity of the main stream. startLink and startLinkRTC play this stream, not the link ids,
   * into the link layout, and startRePlayUrl uses it to rebuild an RTC URL.
   */
  private String mStreamId;
  private int mStreamType;
  private boolean mLinkFlag;
  private boolean mIsPK;

  /**
   * Identity the local user pushes under; startPush uses it to find or create the local cell.
   */
  private String mLinkUserId;
  private String mLinkStreamId;
  private int mLinkStreamType;

  private JSONObject mLinkConfig;
  private JSONObject mPushConfig;
  private JSONObject mLinkSubView;

  private FrameLayout mFrameLayout; //主要布局

  private RecyclerView mRecyclerView;
  private PlayAdapter mPlayAdapter;

  private TXCloudVideoView mPlayRenderView;
  private TXCloudVideoView mPushRenderView;

  private String mPlayUrl;
  private String mPushUrl;

  /**
   * Default cell height, replaced by subView's cellHeight in initAttribute; every new link cell
   * gets this value.
   */
  private int linkCellHeight = 180;
  private boolean mIsPushVideo = true;
  private final boolean mIsPlayVideo = true;
  /**
   * True means the local camera fills the screen and the main stream goes into a cell. startLink
   * sets it only while the cell list is empty, so later links keep the first link's layout.
   */
  private boolean mIsLocalViewBig = false;
  private final boolean mCanSwitchView = false; //是否支持切换窗口

  private final AbsComponentData mAbsComponentData;

  /**
   * Bound to the main looper, so posted work runs on the UI thread.
   */
  private final Handler mHandler;

  public MHPlayView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData absComponentData) {
    super(instance, parent, absComponentData);
    mAbsComponentData = absComponentData;
    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    mHandler = new Handler(Looper.getMainLooper());
    // Posting defers initData and initSDK until after the constructor returns; onActivityDestroy
    // removes them if they are still pending.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        initData();
        initSDK();
      }
    });
    // Runs synchronously, so mLinkSubView and linkCellHeight are filled here;
    // initComponentHostView builds no cell list if mLinkSubView is null when it runs.
    initAttribute();
    L.e(TAG, "MHLinkPlayView: ");
  }

  private void initAttribute() {
    // The androidConfig attribute must be a JSON string containing a linkConfig object; subView is
    // optional. fastjson's getIntValue returns 0 for a missing cellHeight, so a subView without it
    // gives zero-height cells.
    String androidConfig = (String) mAbsComponentData.getAttrs().get("androidConfig");
    JSONObject androidConfigObject = JSON.parseObject(androidConfig);
    mLinkConfig = androidConfigObject.getJSONObject("linkConfig");
    if (mLinkConfig.containsKey("subView")) {
      mLinkSubView = mLinkConfig.getJSONObject("subView");
      linkCellHeight = mLinkSubView.getIntValue("cellHeight");
    }
  }

  @Override
  protected FrameLayout initComponentHostView(Context context) {

    mFrameLayout = new FrameLayout(context);
    mFrameLayout.setLayoutParams(
      new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    //play view
    mPlayRenderView = new TXCloudVideoView(context);
    mPlayRenderView.setLayoutParams(
      new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The play view is added first and the push view second, so the push view draws over it. Later
    // code swaps the two by toggling visibility, never by reordering.
    mFrameLayout.addView(mPlayRenderView);
    //push view
    mPushRenderView = new TXCloudVideoView(context);
    mPushRenderView.setLayoutParams(
      new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mPushRenderView.setVisibility(View.INVISIBLE);
    mFrameLayout.addView(mPushRenderView);

    //adapter
    mRecyclerView = new RecyclerView(getContext());
    // The third argument reverses the layout, so the first item sits at the bottom and the list
    // grows upward from the bottom-right corner.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true) {
      @Override
      public boolean canScrollHorizontally() {
        return false;
      }
    };
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.getItemAnimator().setAddDuration(0);
    mRecyclerView.getItemAnimator().setChangeDuration(0);
    mRecyclerView.getItemAnimator().setMoveDuration(0);
    mRecyclerView.getItemAnimator().setRemoveDuration(0);
    ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    mRecyclerView.setItemAnimator(null);

    // Without subView, no list is added and mPlayAdapter stays null. Every adapter check then
    // takes its null path, so startPlayLink creates no link players and startPush adds no cells.
    if (mLinkSubView == null)
      return mFrameLayout;

    // Missing keys read as 0; the values are used directly as pixel sizes and margins.
    int width = mLinkSubView.getIntValue("width");
    int top = mLinkSubView.getIntValue("topMargin");
    int right = mLinkSubView.getIntValue("rightMargin");
    int bottom = mLinkSubView.getIntValue("bottomMargin");

    FrameLayout.LayoutParams layoutParams =
      new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = top;
    layoutParams.rightMargin = right;
    layoutParams.bottomMargin = bottom;
    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    mRecyclerView.setLayoutParams(layoutParams);

    mPlayAdapter = new PlayAdapter();
    // The adapter keeps references back to this component and to the list it fills.
    mPlayAdapter.setMHPlayView(this);
    mPlayAdapter.setType(2);
    mPlayAdapter.setRecyclerView(mRecyclerView);
    mPlayAdapter.setOnItemClick(new OnItemClick<TXCloudVideoBean>() {
      @Override
      public void OnItemClick(TXCloudVideoBean txCloudVideoBean) {

      }
    });
    mRecyclerView.setAdapter(mPlayAdapter);

    mFrameLayout.addView(mRecyclerView);

    L.e(TAG, "initComponentHostView: ");

    return mFrameLayout;
  }

  private void initData() {
    Context context = getContext();
    // Runs in the same posted task as initSDK, before it, so the ConfigUtils values that initSDK
    // reads are filled first.
    ConfigUtils.setConfig(context, mAbsComponentData);
    MeiYanUtils.initMeiYanData(context);
  }

  private void initSDK() {
    //1.设置licence
    TXLiveBase.getInstance()
      .setLicence(getContext(), ConfigUtils.TX_LIVE_LICENCEURL, ConfigUtils.TX_LIVE_KEY);
    String licenceInfo = ConfigUtils.getLicenceInfo();
    L.e(TAG, "initSDK: " + licenceInfo);
    // Reports the licence info string to JS as the init event.
    TXLiveUtils.fireInitSDKEvent(this, licenceInfo);

    TRTCCloudImpl.sharedInstance(getContext()).setGSensorMode(0);
  }

  private void requestPermissions() {
    // If both permissions are already granted, pushing starts at once. Otherwise the system
    // request answers later through onRequestPermissionsResult with code 1001.
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
      == PackageManager.PERMISSION_GRANTED
      && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
      == PackageManager.PERMISSION_GRANTED) {
      L.e(TAG, "requestPermissions: ");
      startPush();
    } else {
      ActivityCompat.requestPermissions((Activity) getContext(),
        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1001);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 1001) {
      // grantResults follow the request order, camera then audio, and 0 equals PERMISSION_GRANTED.
      // An empty array from a cancelled request falls through to the toast.
      if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
        L.e(TAG, "onRequestPermissionsResult: ");
        startPush();
      } else {
        ToastUtil.show(getContext(), "相机权限未授权");
      }
    }
  }

  @UniJSMethod
  public void initPlayer() {
    // Idempotent: an existing player is kept along with its observer.
    if (mLivePlayer != null) return;
    mLivePlayer = new V2TXLivePlayerImpl(getContext());
    // 设置画面旋转角度
    mLivePlayer.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);
    // 设置事件订阅
    mLivePlayer.setObserver(new V2TXLivePlayerObserver() {

      @Override
      public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
        super.onError(player, code, msg, extraInfo);

      }

      @Override
      public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
        super.onWarning(player, code, msg, extraInfo);
      }

      @Override
      public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        super.onVideoPlaying(player, firstPlay, extraInfo);
      }

      @Override
      public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
        super.onConnected(player, extraInfo);
      }


      @Override
      public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
        super.onVideoLoading(player, extraInfo);

      }


      @Override
      public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
        super.onRenderVideoFrame(player, videoFrame);
      }

      @Override
      public void onSnapshotComplete(V2TXLivePlayer player, Bitmap bitmap) {
        super.onSnapshotComplete(player, bitmap);
      }
    });
  }

  private void firePlayResultEvent(int errorCode, String errorMsg) {
    TXLiveUtils.firePlayResultEvent(this, errorCode, errorMsg);
  }

  @UniJSMethod
  public void pausePlay() {
    // Pauses video and audio together; does nothing before initPlayer has run.
    if (mLivePlayer != null) {
      mLivePlayer.pauseVideo();
      mLivePlayer.pauseAudio();
    }
  }

  @UniJSMethod
  public void resumePlay() {
    if (mLivePlayer != null) {
      mLivePlayer.resumeVideo();
      mLivePlayer.resumeAudio();
    }
  }

  @UniJSMethod
  public void stopPlay() {
    if (mLivePlayer != null) {
      mLivePlayer.stopPlay();
    }
  }

  /**
   * Linear scan without an early exit. Each bean's stream id must be non-null, because equals is
   * called on it.
   */
  private boolean isContainsView(String streamId) {
    boolean isContainsView = false;
    if (mPlayAdapter != null && mPlayAdapter.getVideoViewBeans() != null) {
      for (TXCloudVideoBean txCloudVideoBean : mPlayAdapter.getVideoViewBeans()) {
        if (txCloudVideoBean.getStreamId().equals(streamId)) isContainsView = true;
      }
    }
    return isContainsView;
  }

  @UniJSMethod
  public void startPlay(String url, String streamId, String userId) {

    // Stored before the player check so that startRePlayUrl and the link methods can reuse them
    // later.
    mStreamId = streamId;
    mUserId = userId;
    mPlayUrl = url;

    initPlayer();

    if (mLivePlayer != null) {
      // The URL event fires before the attempt and the result event after it, carrying startPlay's
      // return code.
      TXLiveUtils.firePlayUrlEvent(this, url);
      mLivePlayer.setRenderView(mPlayRenderView);
      int start = mLivePlayer.startPlay(url);
      L.e(TAG, "start: " + start);
      firePlayResultEvent(start, "");
      if (start == 0) mPlayFlag = true;
    }
  }

  @UniJSMethod
  public void startPlayRTC(String streamId, String userId, int streamType) {
    mStreamType = streamType;
    // startPlay stores this generated URL in mPlayUrl, so a later startRePlayUrl takes its URL
    // branch instead of regenerating.
    String playUrl = AddressUtils.generatePlayUrl(streamId, userId, streamType);
    startPlay(playUrl, streamId, userId);
  }

  @UniJSMethod
  public void setMute(int muteType) {
    // The inner if belongs to the null check; with no player, nothing happens.
    if (mLivePlayer != null)
      if (TXLiveUtils.getMute(muteType)) {
        mLivePlayer.pauseAudio();
      } else {
        mLivePlayer.resumeAudio();
      }
  }

  /**
   * Restores the single-view state: hides the push view, shows the play view and restarts the main
   * player.
   */
  private void startRePlayUrl() {
    mPushRenderView.setVisibility(View.INVISIBLE);
    mPlayRenderView.setVisibility(View.VISIBLE);
    if (mLivePlayer != null) mLivePlayer.stopPlay();
    if (!TextUtils.isEmpty(mPlayUrl)) {
      startPlay(mPlayUrl, mStreamId, mUserId);
    } else {
      startPlayRTC(mStreamId, mUserId, mStreamType);
    }
  }

  @UniJSMethod
  public void startLink(JSONObject pushConfig, String linkStreamId, String linkUserId, String playUrl, String pushUrl, int layoutType) {
    // Fields are assigned before validation, so an early return still leaves them updated while
    // nothing starts.
    mPushConfig = pushConfig;
    mLinkStreamId = linkStreamId;
    mLinkUserId = linkUserId;
    mPushUrl = pushUrl;
    if (TextUtils.isEmpty(mLinkStreamId)) {
      L.e(TAG, "startLink: linkStreamId");
      return;
    }
    if (TextUtils.isEmpty(mLinkUserId)) {
      L.e(TAG, "startLink: linkUserId");
      return;
    }

    // isPlaying reports 1 while the player is playing.
    if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
      mLivePlayer.stopPlay();
    }

    // Layout is chosen only on the first link, when the list is empty; layoutType 1 puts the local
    // view in the full-size view.
    if (mPlayAdapter != null && mPlayAdapter.getVideoViewBeans() != null) {
      if (mPlayAdapter.getVideoViewBeans().size() == 0) {
        mIsPushVideo = true;
        mIsLocalViewBig = layoutType == 1;
      }
    }
    // With the local view big, the main stream goes into a cell. Otherwise, on the first link the
    // main player replays playUrl full-size, and on later links the main stream goes into a cell.
    if (mIsLocalViewBig) {
      startPlayLink(pushConfig, mStreamId, mUserId, playUrl);
    } else {
      if (mPlayAdapter != null && mPlayAdapter.getVideoViewBeans() != null) {
        if (mPlayAdapter.getVideoViewBeans().size() == 0) {
          startPlayLinkBig(pushConfig, mStreamId, mUserId, playUrl, true);
        } else {
          startPlayLink(pushConfig, mStreamId, mUserId, playUrl);
        }
      } else {
        startPlayLink(pushConfig, mStreamId, mUserId, playUrl);
      }
    }
    // Push comes last, because startPush reads mIsLocalViewBig, mPushUrl and the cell list that
    // the steps above prepared.
    requestPermissions();
  }

  @UniJSMethod
  public void startLinkRTC(JSONObject pushConfig, String linkStreamId, String linkUserId, int streamType) {
    mPushConfig = pushConfig;
    mLinkStreamId = linkStreamId;
    mLinkUserId = linkUserId;
    mLinkStreamType = streamType;
    if (TextUtils.isEmpty(mLinkStreamId)) {
      L.e(TAG, "startLink: linkStreamId");
      return;
    }
    if (TextUtils.isEmpty(mLinkUserId)) {
      L.e(TAG, "startLink: linkUserId");
      return;
    }
    if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
      mLivePlayer.stopPlay();
    }
    // The RTC variant always plays the main stream into a cell, with stream type 0, without
    // reading mIsLocalViewBig. It then builds the push URL from the link ids and type.
    startPlayLinkRTC(pushConfig, mStreamId, mUserId, 0);
    mPushUrl = AddressUtils.generatePushUrl(mLinkStreamId, mLinkUserId, mLinkStreamType);
    requestPermissions();
  }

  @UniJSMethod
  public void setVideoViewsSize() {
  }

  /**
   * Creates a fresh pusher and chooses its render target. With the local view big, it uses the
   * full-size push view. Otherwise it uses a cell for mLinkStreamId, reused if one exists or built
   * and added to the list.
   */
  private void startPush() {

    TXLiveUtils.firePushUrlEvent(this, mPushUrl);

    // liveMode is mapped by TXLiveUtils.getLiveMode into the pusher's mode; it stays 0 when there
    // is no push config.
    int layoutType = 0;

    if (mPushConfig != null) {
      layoutType = mPushConfig.getIntValue("liveMode");
    }

    TXCloudVideoView pushRenderView = mPushRenderView;
    if (mIsLocalViewBig) {
      mPlayRenderView.setVisibility(View.INVISIBLE);
      mPushRenderView.setVisibility(View.VISIBLE);
    } else {
      mPlayRenderView.setVisibility(View.VISIBLE);
      mPushRenderView.setVisibility(View.INVISIBLE);

      TXCloudVideoBean txCloudVideoBean ;
      TXCloudVideoView txCloudVideoView ;//推流图像
      // Reuses an existing list entry for mLinkStreamId. Otherwise it builds a new, non-closable,
      // non-playing cell of linkCellHeight.
      if (!isContainsView(mLinkStreamId)) {
        txCloudVideoBean = new TXCloudVideoBean();
        txCloudVideoView = new TXCloudVideoView(getContext());
        txCloudVideoBean.setPushUrl(mPushUrl);
        txCloudVideoBean.setViewHeight(linkCellHeight);
        txCloudVideoBean.setStreamId(mLinkStreamId);
        txCloudVideoBean.setUserId(mLinkUserId);
        txCloudVideoBean.setIsFull(false);
        txCloudVideoBean.setCanClose(false);
        txCloudVideoBean.setIsPlay(false);
        txCloudVideoBean.setIsVideo(mIsPushVideo);
        txCloudVideoBean.setTime(System.currentTimeMillis());
      } else {
        txCloudVideoBean = (mPlayAdapter == null || mPlayAdapter.getVideoViewBeans() == null) ? null : mPlayAdapter.getVideoBean(mLinkStreamId);
        txCloudVideoView = txCloudVideoBean != null ? txCloudVideoBean.getPushView() : null;
      }
      // Hides the cell's play view so the local push view shows in that cell.
      if (txCloudVideoBean.getPlayView() != null) {
        txCloudVideoBean.getPlayView().setVisibility(View.INVISIBLE);
      }
      if (txCloudVideoView != null) {
        txCloudVideoView.setVisibility(View.VISIBLE);
      }
      txCloudVideoBean.setPushView(txCloudVideoView);
      // From here on, the pusher renders into the cell's view instead of the full-size push view.
      pushRenderView = txCloudVideoView;

      // Adds the bean only when no entry with mLinkStreamId is in the list yet, so repeated calls do
      // not duplicate it.
      if (mPlayAdapter != null && mPlayAdapter.getVideoViewBeans() != null) {
        boolean isContains = false;
        for (TXCloudVideoBean tc : mPlayAdapter.getVideoViewBeans()) {
          if (tc.getStreamId().equals(mLinkStreamId)) isContains = true;
        }
        if (!isContains) {
          // Adding the bean makes the list non-empty, which later decides stopPlayLink's teardown
          // and startLink's layout choice.
          mPlayAdapter.addVideoBean(txCloudVideoBean);
        }
      }
    }

    if (mPushConfig != null && mPushConfig.size() > 0) {
      int orientation = mPushConfig.getIntValue("orientation");
      int quality = mPushConfig.getIntValue("resolution");
      int renderMode = mPushConfig.getIntValue("renderMirror");
      int isMirror = mPushConfig.getIntValue("encoderMirror");
      int distributionQuality = mPushConfig.getIntValue("resolutionMode");
    }

    // Tears down any previous pusher first, so at most one pusher is held at a time.
    stopPusher();
    mLivePusher = new V2TXLivePusherImpl(getContext(), TXLiveUtils.getLiveMode(layoutType));
    mLivePusher.setRenderView(pushRenderView);
    mLivePusher.setAudioQuality(mAudioQuality);
    // Only status changes are forwarded to JS, always with code 0.
    mLivePusher.setObserver(new V2TXLivePusherObserver() {
      @Override
      public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        firePushStatusEvent(TXLiveUtils.getPushStatus(status), 0, msg, extraInfo);
      }
    });
    // true selects the front camera; camera and microphone start before the push begins.
    int startCamera = mLivePusher.startCamera(true);
    int startAudio = mLivePusher.startMicrophone();
    int startPush = mLivePusher.startPush(mPushUrl);
    L.e(TAG, "startCamera: " + startCamera);
    L.e(TAG, "startMicrophone: " + startAudio);
    L.e(TAG, "startPush: " + startPush);

    // The JS result carries startPush's code, while mLinkFlag is set whatever that code is.
    firePushResultEvent(startPush, "");
    mLinkFlag = true;
  }

  /**
   * Does nothing when there is no pusher. Clearing the field lets the next startPush build a new
   * one.
   */
  private void stopPusher() {
    if (mLivePusher != null) {
      mLivePusher.stopPush();
      mLivePusher.stopCamera();
      mLivePusher.stopMicrophone();
      mLivePusher = null;
    }
  }

  private void startPushBig(JSONObject pushConfig, String pushUrl) {
    TXLiveUtils.firePushUrlEvent(this, pushUrl);
    mPlayRenderView.setVisibility(View.INVISIBLE);
    mPushRenderView.setVisibility(View.VISIBLE);

    int layoutType = 0;
    if (pushConfig != null) {
      layoutType = pushConfig.getIntValue("liveMode");
    }

    if (pushConfig != null && pushConfig.size() > 0) {
      int orientation = pushConfig.getIntValue("orientation");
      int quality = pushConfig.getIntValue("resolution");
      int renderMode = pushConfig.getIntValue("renderMirror");
      int isMirror = pushConfig.getIntValue("encoderMirror");
      int distributionQuality = pushConfig.getIntValue("resolutionMode");

    }
    int startAudio = V2TXLIVE_ERROR_FAILED;
    int startCamera = V2TXLIVE_ERROR_FAILED;
    int startPush = V2TXLIVE_ERROR_FAILED;
    L.e(TAG, "startCamera: " + startCamera);
    L.e(TAG, "startMicrophone: " + startAudio);
    L.e(TAG, "startPush: " + startPush);

    firePushResultEvent(startPush, "");
    mLinkFlag = true;
  }

  private void startPushSmall(JSONObject pushConfig, String pushUrl) {
  }

  private void firePushResultEvent(int errorCode, String errorMsg) {
    TXLiveUtils.firePushResultEvent(this, errorCode, errorMsg);
  }

  private void firePushStatusEvent(String event, int code, String msg, Bundle bundle) {
    TXLiveUtils.firePushStatusEvent(this, event, code, msg, bundle);
  }

  @UniJSMethod
  public void startPlayLink(JSONObject pushConfig, String linkStreamId, String linkUserId, String playUrl) {
    // Gives each new link stream its own player and cell view stored in the adapter; a stream
    // already listed reuses its bean's player.
    V2TXLivePlayer livePlayer = null;

    // Each new link stream gets its own player and render view, stored in the adapter. A stream
    // already listed reuses its bean's player. Without a subView config there is no adapter, and
    // so no player.
    if (mPlayAdapter != null && !isContainsView(linkStreamId)) {
      livePlayer = new V2TXLivePlayerImpl(getContext());
      TXCloudVideoView view = new TXCloudVideoView(getContext());
      mPlayAdapter.addVideoBean(livePlayer, playUrl, null, mPushUrl, view, linkCellHeight, linkStreamId, linkUserId, false, false, true);

      livePlayer.setRenderView(view);
      livePlayer.setObserver(new V2TXLivePlayerObserver() {
        @Override
        public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
          super.onError(player, code, msg, extraInfo);

        }

        @Override
        public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
          super.onWarning(player, code, msg, extraInfo);
        }

        @Override
        public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
          super.onVideoPlaying(player, firstPlay, extraInfo);
        }

        @Override
        public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
          super.onConnected(player, extraInfo);
        }


        @Override
        public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
          super.onVideoLoading(player, extraInfo);
        }


        @Override
        public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
          super.onRenderVideoFrame(player, videoFrame);
        }

        @Override
        public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
          super.onSnapshotComplete(player, image);
        }
      });

    } else {
      TXCloudVideoBean beanById = (mPlayAdapter == null || mPlayAdapter.getVideoViewBeans() == null) ? null : mPlayAdapter.getVideoBean(linkStreamId);
      livePlayer = beanById != null ? beanById.getPlayer() : null;
    }

    // Stays -1001 in the log when no player is found.
    int start = -1001;
    if (livePlayer != null)
      start = livePlayer.startPlay(playUrl);
    L.d(TAG, "startPlay : " + start);
  }

  @UniJSMethod
  public void startPlayLinkRTC(JSONObject pushConfig, String linkStreamId, String linkUserId, int streamType) {
    Random r = new Random();
    // Appends a random 0..9999 suffix to the user id in the play URL, so it differs from
    // linkUserId. For example, "u1" with 4821 becomes "u14821".
    String playUrl = AddressUtils.generatePlayUrl(linkStreamId, linkUserId + r.nextInt(10000), streamType);
    startPlayLink(pushConfig, linkStreamId, linkUserId, playUrl);

  }

  /**
   * Stops the main player and replays it into the full-size play view with the given URL. If
   * mLivePlayer is null, only the visibility changes.
   */
  public void startPlayLinkBig(JSONObject pushConfig, String linkStreamId, String linkUserId, String playUrl, boolean isFull) {
    mPushRenderView.setVisibility(View.INVISIBLE);
    mPlayRenderView.setVisibility(View.VISIBLE);
    int start = -1001;
    if (mLivePlayer != null) {
      mLivePlayer.stopPlay();
      start = mLivePlayer.startPlay(playUrl);
    }
    L.d(TAG, "startPlay : " + start);
  }

  @UniJSMethod
  public void stopPlayLink(String streamId) {
    // Passing the main stream id ends the whole link. streamId must be non-null, since equals is
    // called on it.
    if (streamId.equals(mStreamId)) {
      stopPlayAllLink();
      return;
    }
    TXCloudVideoBean videoBean = (mPlayAdapter == null || mPlayAdapter.getVideoViewBeans() == null) ? null : mPlayAdapter.getVideoBean(streamId);

    if (videoBean != null) {
      V2TXLivePlayer player = videoBean.getPlayer();
      // A link player that is not playing is left as is, but its bean is still removed.
      if (player != null && player.isPlaying() == 1) {
        player.stopPlay();
      }
      if (mPlayAdapter != null) mPlayAdapter.removeVideoBean(streamId);
    }
    // Once the last link is removed, the link ends: the pusher stops and the big view goes back to the main stream.
    if (mPlayAdapter != null && mPlayAdapter.getVideoViewBeans().size() == 0) {
      stopPusher();
      startRePlayUrl();
    }
  }

  @UniJSMethod
  public void stopPlayAllLink() {
    // Stops the pusher and all link players first, then restarts the main stream full-size.
    stopPlayLinks();
    startRePlayUrl();
  }

  private void stopPlayLinks() {
    stopPusher();
    if (mPlayAdapter != null && mPlayAdapter.getVideoViewBeans() != null) {
      // Iterates backward because removeVideoBean shrinks the list; a forward index would skip the
      // entry after each removal.
      for (int i = mPlayAdapter.getVideoViewBeans().size() - 1; i >= 0; i--) {
        TXCloudVideoBean txCloudVideoBean = mPlayAdapter.getVideoViewBeans().get(i);
        V2TXLivePlayer player = txCloudVideoBean.getPlayer();
        if (player != null) {
          player.stopPlay();
        }
        mPlayAdapter.removeVideoBean(txCloudVideoBean.getStreamId());
      }

    }
  }

  @Override
  @UniJSMethod
  public void destroy() {
    // Link players and the pusher go first. Clearing mLivePlayer afterward lets a later initPlayer
    // create a new main player.
    stopPlayLinks();
    if (mLivePlayer != null) {
      if (mLivePlayer.isPlaying() == 1) {
        mLivePlayer.stopPlay();
      }
      mLivePlayer = null;
    }
  }

  @Override
  public void onRenderFinish(int type) {
    super.onRenderFinish(type);
    L.e(TAG, "onRenderFinish: ");
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
    L.e(TAG, "onActivityStart: ");
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
    L.e(TAG, "onActivityResume: ");
  }

  @Override
  public void onActivityPause() {
    super.onActivityPause();
    L.e(TAG, "onActivityPause: ");
  }

  @Override
  public void onActivityStop() {
    super.onActivityStop();
    L.e(TAG, "onActivityStop: ");
  }

  @Override
  public void onActivityDestroy() {
    // Drops the posted initData/initSDK task if it has not run yet, before the teardown in
    // destroy.
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    super.onActivityDestroy();
    destroy();
    L.e(TAG, "onActivityDestroy: ");
  }
}
