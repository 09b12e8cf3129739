/*
 * A uni-app component that fills its host with a FrameLayout of TRTC video views, pushes the local
 * camera and microphone, shows remote users, and forwards beauty, filter, sticker and watermark
 * settings to the MhDataManager singleton. The constructor reads the androidConfig attribute into
 * link and PK layout fields at once, and posts config and beauty SDK setup to the main looper. JS
 * must call init before the TRTC-facing methods: until init creates mTRTCCloud, those methods skip
 * their TRTC calls. Local frames pass through a texture listener that hands each one to
 * MhDataManager.render, so the beauty settings apply to the frames sent into TRTC. Views are kept
 * in mVideoBeans by user id, which the add, set, remove, start and list methods all share, and
 * every status event goes back to JS through TXLiveUtils.
 */
package com.tormeria.uniplugin.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.beauty.R;
import com.tormeria.beauty.bean.MeiYanOneKeyBean;
import com.tormeria.beauty.bean.MeiYanValueBean;
import com.tormeria.beauty.bean.WatermarkBean;
import com.tormeria.beauty.interfaces.CommonCallback;
import com.tormeria.beauty.utils.MhDataManager;
import com.tormeria.beauty.utils.ToastUtil;
import com.tormeria.beautylibrary.MHSDK;
import com.tormeria.beautylibrary.manager.MHBeautyManager;
import com.tormeria.beautylibrary.utils.UrlUtils;
import com.tormeria.uniplugin.common.bean.TXCloudVideoBean;
import com.tormeria.uniplugin.common.component.TXVideoView;
import com.tormeria.uniplugin.log.L;
import com.tormeria.uniplugin.utils.ConfigUtils;
import com.tormeria.uniplugin.utils.MeiYanUtils;
import com.tormeria.uniplugin.utils.PictureLocalUtil;
import com.tormeria.uniplugin.utils.TXLiveUtils;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 推流渲染器
 */
public class MHPushView extends UniComponent<FrameLayout> {

    private final String TAG = MHPushView.class.getName();
    private final boolean mCanSwitchView = false;

    private final UniComponent mUniComponent;

    /**
     * Kept from the constructor so initAttribute can read the component attributes and initData
     * can pass the same data to ConfigUtils.setConfig.
     */
    private final AbsComponentData mAbsComponentData;

    /**
     * Bound to the context's main looper: the constructor posts SDK setup through it, the
     * render-init callback uses it to fire its JS event, and onActivityDestroy clears its queue.
     */
    private final Handler mHandler;

    /**
     * Local video view created by addLocalView. setLocalView and startLocalPreview both use it, so
     * addLocalView must run before either of them.
     */
    private TXCloudVideoView mPushRenderView;

    /**
     * Set by init from the shared TRTC instance, and set back to null by destroy. Most TRTC-facing
     * methods check it first, while switchCamera and setAudioRoute check mTXDeviceManager, which
     * init also sets.
     */
    private TRTCCloud mTRTCCloud;
    private TXDeviceManager mTXDeviceManager;
    /**
     * Kept so setMirror can change only mirrorType and resend it together with the rotation that
     * init chose.
     */
    private TRTCCloudDef.TRTCRenderParams mRenderParam;

    private TRTCCloudDef.TRTCVideoEncParam mEncParam;
    /**
     * Stored by enterRoom even when mTRTCCloud is null. createLinkConfig and createPKConfig use
     * mRoomId and mUserId for the host's own mix entry.
     */
    private String mRoomId;
    private String mUserId;
    private String mStreamId;
    private String mUserSig;
    /**
     * Views added through addLocalView and addRemoteView, keyed by user id. Adding the same id
     * again replaces the entry, but the earlier view stays in mFrameLayout.
     */
    private HashMap<String, TXCloudVideoBean> mVideoBeans;


    private boolean mLinkFlag;
    private boolean mPKFlag;
    private String mPushUrl;
    /**
     * Holds the last params given to init, even a null one or one from a call that returns early
     * because TRTC already exists.
     */
    private JSONObject mPushConfig;
    /**
     * The linkConfig and pkConfig objects from androidConfig. initAttribute splits their parts
     * into the fields below.
     */
    private JSONObject mPKConfig, mLinkConfig;

    /**
     * Set by setFrontCamera and read when requestCameraPermissions starts the preview.
     * startPreview therefore sets it before it asks for the camera.
     */
    private boolean mIsFrontCamera;


    //! 连麦、PK参数
    private JSONObject mLinkMainView, mLinkSubView;
    private JSONObject mPKMainView, mPKSubView;
    private boolean mLinkSubViewCanClose, mPkSubViewCanClose;
    /**
     * The 180 and 20 defaults hold unless androidConfig has a linkConfig.subView. In that case
     * both values are replaced, and a key missing inside subView reads as 0.
     */
    private int mLinkCellHeight = 180;
    private int mItemMargin = 20;
    private JSONObject mLinkMixConfig;
    private JSONObject mPKMixConfig;
    private JSONObject mLinkMainStream;
    private JSONObject mLinkSubStream;
    private String mCurLinkUserId = "";
    private JSONObject mPKMainStream;
    private JSONObject mPKSubStream;


    /**
     * Parsed from the sdkAppId attribute in initAttribute. It stays 0 when that attribute is
     * missing or not numeric, and enterRoom passes it on unchanged.
     */
    int sdkAppid;

    /**
     * The host view returned to the framework. Every video view this component creates is added to
     * it as a child.
     */
    private FrameLayout mFrameLayout;


    /**
     * Forces portrait, which needs getContext() to be an Activity as the cast assumes. It then
     * defers data and SDK setup to the main looper, while initAttribute runs synchronously before
     * the constructor returns.
     */
    public MHPushView(UniSDKInstance uniSDKInstance, AbsVContainer absVContainer, AbsComponentData absComponentData) {
        super(uniSDKInstance, absVContainer, absComponentData);

        //竖屏
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mUniComponent = this;
        mAbsComponentData = absComponentData;
        mVideoBeans = new HashMap<>();

        mHandler = new Handler(getContext().getMainLooper());
        // initData and initSDK run in this order inside one runnable, so ConfigUtils.setConfig has
        // already been called by the time initSDK reads ConfigUtils.MH_APPID and MH_KEY.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initData();
                initSDK();
            }
        });
        // Runs before the posted runnable can run, so sdkAppid and the link and PK fields are
        // filled by the end of construction.
        initAttribute();
        L.e(TAG, "MHPushView: ");
    }

    /**
     * A static pass-through that setSticker and setActionSticker use to decide between applying a
     * sticker at once and downloading it first.
     */
    public static boolean isTieZhiDownloaded(String packageName) {
        return MHSDK.isTieZhiDownloaded(packageName);
    }

    /**
     * 初始化自定义属性
     */
    private void initAttribute() {
        // Parsing happens only when androidConfig is present. Both it and sdkAppId are then cast
        // to String. The parsed object must contain linkConfig and pkConfig objects, because the
        // containsKey calls below dereference them without a null check.
        AbsAttr attrs = mAbsComponentData.getAttrs();
        if (null != attrs.get("androidConfig")) {
            String jsonStr = (String) attrs.get("androidConfig");
            String sdkAppId = (String) attrs.get("sdkAppId");
            try {
                // For sdkAppId "123" this gives 123. A null or non-numeric string throws
                // NumberFormatException, which is logged and leaves sdkAppid at 0.
                sdkAppid = Integer.parseInt(sdkAppId);
            } catch (Exception e) {
                Log.e(TAG, "initAttribute: ", e);
            }

            JSONObject obj = JSON.parseObject(jsonStr);
            JSONObject linkConfig = obj.getJSONObject("linkConfig");
            JSONObject pkConfig = obj.getJSONObject("pkConfig");
            mLinkConfig = linkConfig;
            mPKConfig = pkConfig;

            // Each part is optional, and an absent key leaves its field null. createLinkConfig
            // returns null when mixConfig is absent.
            if (linkConfig.containsKey("mainView")) {
                mLinkMainView = linkConfig.getJSONObject("mainView");
            }
            if (linkConfig.containsKey("subView")) {
                mLinkSubView = linkConfig.getJSONObject("subView");
                // fastjson's getIntValue returns 0 for a missing key. A subView without cellHeight
                // therefore sets mLinkCellHeight to 0, not 180.
                mLinkCellHeight = mLinkSubView.getIntValue("cellHeight");
                mItemMargin = mLinkSubView.getIntValue("itemMargin");
            }
            if (linkConfig.containsKey("mixConfig")) {
                mLinkMixConfig = linkConfig.getJSONObject("mixConfig");
            }
            if (linkConfig.containsKey("mainStream")) {
                mLinkMainStream = linkConfig.getJSONObject("mainStream");
            }
            if (linkConfig.containsKey("subStream")) {
                mLinkSubStream = linkConfig.getJSONObject("subStream");
            }


            // The PK parts follow the same optional pattern. createPKConfig needs mixConfig,
            // mainStream and subStream together.
            if (pkConfig.containsKey("mainView")) {
                mPKMainView = pkConfig.getJSONObject("mainView");
            }
            if (pkConfig.containsKey("subView")) {
                mPKSubView = pkConfig.getJSONObject("subView");
            }

            if (pkConfig.containsKey("mixConfig")) {
                mPKMixConfig = pkConfig.getJSONObject("mixConfig");
            }
            if (pkConfig.containsKey("mainStream")) {
                mPKMainStream = pkConfig.getJSONObject("mainStream");
            }
            if (pkConfig.containsKey("subStream")) {
                mPKSubStream = pkConfig.getJSONObject("subStream");
            }

        }
    }

    /**
     * The framework calls this to build the host view. The FrameLayout matches its parent and is
     * also stored in mFrameLayout so the add-view methods can append children to it.
     */
    @Override
    protected FrameLayout initComponentHostView(Context context) {
        mFrameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.setLayoutParams(layoutParams);
        L.e(TAG, "initComponentHostView: ");
        return mFrameLayout;
    }

    /**
     * Places a new local video view at absolute x and y with the given size. It tags the view with
     * userId and registers it in mVideoBeans under that id. Any coordinate or size missing from
     * params reads as 0.
     */
    @UniJSMethod
    public void addLocalView(JSONObject params) {
        int x = params.getIntValue("x");
        int y = params.getIntValue("y");
        int width = params.getIntValue("width");
        int height = params.getIntValue("height");
        String userId = params.getString("userId");
        // Absent addClick or canClick keys fall back to 0, which means no listener and not
        // clickable.
        int addClick = 0;
        if (params.containsKey("addClick")) {
            addClick = params.getIntValue("addClick");
        }
        int canClick = 0;
        if (params.containsKey("canClick")) {
            canClick = params.getIntValue("canClick");
        }
        // Each call creates a new view and overwrites mPushRenderView. A view from an earlier call
        // stays in the layout and in mVideoBeans under its own id.
        mPushRenderView = new TXCloudVideoView(getContext());
        mPushRenderView.setX(x);
        mPushRenderView.setY(y);
        mPushRenderView.setTag(userId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        mPushRenderView.setLayoutParams(layoutParams);

        //点击事件
        if (addClick == 1) {
            mPushRenderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // The id is read from the view tag rather than the captured parameter, so the
                    // event carries whatever setTag stored.
                    String userId = tag.toString();
                    firePushStatusEvent("onVideoViewClick", 0, userId, null);
                }
            });
        }

        // This runs after setOnClickListener, which makes the view clickable. With addClick 1 and
        // canClick 0, the listener exists but the view ignores taps until setLocalView enables
        // clicking.
        mPushRenderView.setClickable(canClick == 1);
        mFrameLayout.addView(mPushRenderView);
        TXCloudVideoBean uniVideoBean = new TXCloudVideoBean();
        uniVideoBean.setUserId(userId);
        uniVideoBean.setVideoView(mPushRenderView);
        mVideoBeans.put(userId,uniVideoBean);
    }

    /**
     * Works the same way as addLocalView, but reads the id from linkUserId and builds a
     * TXVideoView. The view shows nothing until startRemoteView hands it to TRTC for that user.
     */
    @UniJSMethod
    public void addRemoteView(JSONObject params) {
        int x = params.getIntValue("x");
        int y = params.getIntValue("y");
        int width = params.getIntValue("width");
        int height = params.getIntValue("height");
        String userId = params.getString("linkUserId");
        int addClick = 0;
        if (params.containsKey("addClick")) {
            addClick = params.getIntValue("addClick");
        }
        int canClick = 0;
        if (params.containsKey("canClick")) {
            canClick = params.getIntValue("canClick");
        }

        TXVideoView subscriberView = new TXVideoView(getContext());
        subscriberView.setX(x);
        subscriberView.setY(y);
        subscriberView.setTag(userId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        subscriberView.setLayoutParams(layoutParams);
        //点击事件
        if (addClick == 1) {
            subscriberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    String userId = tag.toString();
                    firePushStatusEvent("onVideoViewClick", 0, userId, null);

                }
            });
        }
        // The order is the same as in addLocalView: clickability is set after the listener, so
        // canClick has the final say.
        subscriberView.setClickable(canClick == 1);
        mFrameLayout.addView(subscriberView);
        TXCloudVideoBean uniVideoBean = new TXCloudVideoBean();
        uniVideoBean.setUserId(userId);
        uniVideoBean.setVideoView(subscriberView);
        mVideoBeans.put(userId,uniVideoBean);
    }


    /**
     * Moves and resizes the view that addLocalView created, so mPushRenderView must already exist.
     * front 1 raises it above its siblings in mFrameLayout, and any other value keeps the current
     * stacking.
     */
    @UniJSMethod
    public void setLocalView(JSONObject params) {
        int x = params.getIntValue("x");
        int y = params.getIntValue("y");
        int width = params.getIntValue("width");
        int height = params.getIntValue("height");
        int front = params.getIntValue("front");
        int canClick = 0;
        if (params.containsKey("canClick")) {
            canClick = params.getIntValue("canClick");
        }
        mPushRenderView.setX(x);
        mPushRenderView.setY(y);
        // Fresh LayoutParams replace the old ones without margins. The position comes only from
        // setX and setY above.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        mPushRenderView.setLayoutParams(lp);

        if (front == 1) {
            mFrameLayout.bringChildToFront(mPushRenderView);
        }
        mPushRenderView.setClickable(canClick == 1);
        mPushRenderView.requestLayout();
    }

    /**
     * Looks up the view by linkUserId and returns silently if none was registered. Otherwise it
     * applies the same geometry, stacking and click rules as setLocalView.
     */
    @UniJSMethod
    public void setRemoteView(JSONObject params) {
        int x = params.getIntValue("x");
        int y = params.getIntValue("y");
        int width = params.getIntValue("width");
        int height = params.getIntValue("height");
        int front = params.getIntValue("front");

        String userId = params.getString("linkUserId");

        int canClick = 0;
        if (params.containsKey("canClick")) {
            canClick = params.getIntValue("canClick");
        }
        TXCloudVideoBean uniVideoBean = mVideoBeans.get(userId);
        if (uniVideoBean == null) {
            return;
        }
        TXCloudVideoView videoView = uniVideoBean.getVideoView();
        videoView.setX(x);
        videoView.setY(y);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        videoView.setLayoutParams(lp);

        if (front == 1) {
            mFrameLayout.bringChildToFront(videoView);
        }

        videoView.setClickable(canClick == 1);
        videoView.requestLayout();
    }


    /**
     * Detaches the user's view from its parent but keeps the mVideoBeans entry. getUserList still
     * reports the id, and setRemoteView and startRemoteView still find the detached view.
     */
    @UniJSMethod
    public void removeRemoteView(String userId) {

        if (mVideoBeans.containsKey(userId)) {
            TXCloudVideoView videoView = mVideoBeans.get(userId).getVideoView();
            // getParent is null once the view has been detached, so a repeated call for the same
            // id does nothing.
            if (videoView != null && videoView.getParent() != null) {
                ViewGroup viewParent = (ViewGroup) videoView.getParent();
                if (viewParent != null) {
                    viewParent.removeView(videoView);
                    viewParent.requestLayout();
                }
            }
        }
    }

    /**
     * Only drops the mapping and does not detach the view. Calling removeRemoteView first takes
     * the view off screen while its entry can still be found.
     */
    @UniJSMethod
    public void removeVideo(String userId) {
        if (!mVideoBeans.containsKey(userId)) {
            return;
        }
        mVideoBeans.remove(userId);
    }

    /**
     * Runs on the main thread from the constructor's runnable. It hands the component data to
     * ConfigUtils and loads beauty data through MeiYanUtils.
     */
    private void initData() {
        Context context = getContext();
        ConfigUtils.setConfig(context, mAbsComponentData);
        MeiYanUtils.initMeiYanData(context);
    }

    /**
     * Starts the beauty SDK with two listeners. The first reports the init result to JS and then
     * fetches the motion sticker list. The second reports each sticker group the SDK delivers,
     * keyed by its name.
     */
    private void initSDK() {

        MHSDK.init(getContext(), ConfigUtils.MH_APPID, ConfigUtils.MH_KEY, new MHSDK.OnInitListener() {
            @Override
            public void onSuccess(String data) {
                L.e(TAG, "initSDK: " + data);
                TXLiveUtils.fireInitSDKEvent(MHPushView.this, data);

                // 获取动作贴纸列表
                MhDataManager.getTieZhiList(UrlUtils.getMotionListUrl(), new CommonCallback<String>() {
                    @Override
                    public void callback(String data) {
                        // An empty response fires no event. A body without a list field makes
                        // org.json's getString throw, and that exception is only printed.
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        try {
                            // The raw body is read with org.json, then the list string is wrapped
                            // under a single fixed key in a fastjson object before it is sent.
                            org.json.JSONObject json = new org.json.JSONObject(data);
                            String actionTieZhi = json.getString("list");
                            L.e(TAG, "initSDKTiezhiAction: 动作贴纸" + actionTieZhi);
                            JSONObject params = new JSONObject();
                            params.put("动作贴纸", actionTieZhi);
                            TXLiveUtils.fireInitSDKTiezhiActionEvent(MHPushView.this, "动作贴纸", params.toJSONString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        }, new MHSDK.OnInitListener() {
            @Override
            public void onSuccess(String name, String data) {
                L.e(TAG, "initSDKTiezhi: " + name + data);
                // The payload is a one-key object: a group name "a" with data "b" is sent as
                // {"a":"b"} in string form.
                JSONObject params = new JSONObject();
                params.put(name, data);
                TXLiveUtils.fireInitSDKTiezhiEvent(MHPushView.this, name, params.toJSONString());

            }
        });
    }

    /**
     * Replies with an object whose data field lists the user id stored in each bean. HashMap
     * iteration order applies, so the list need not follow the order in which views were added.
     */
    @UniJSMethod
    public void getUserList(UniJSCallback uniJSCallback) {
        List<String> userIds = new ArrayList<>();
        for (Map.Entry<String, TXCloudVideoBean> item : mVideoBeans.entrySet()) {
            TXCloudVideoBean entryValue = item.getValue();
            userIds.add(entryValue.getUserId());
        }
        JSONObject object = new JSONObject();
        object.put("data", userIds);
        uniJSCallback.invoke(object);
    }

    /**
     * Sets up TRTC only once. A later call, or one with null params, returns after storing params.
     * Missing keys read as 0. Orientation, mirrors, resolution and resolution mode go through
     * TXLiveUtils mappers, while videoFps and videoBitrate are passed raw.
     */
    @UniJSMethod
    public void init(JSONObject params) {
        mPushConfig = params;
        if (mTRTCCloud != null || params == null) {
            return;
        }
        int orientation = params.getIntValue("orientation");
        int resolution = params.getIntValue("resolution");
        int renderMirror = params.getIntValue("renderMirror");
        int encoderMirror = params.getIntValue("encoderMirror");
        int resolutionMode = params.getIntValue("resolutionMode");
        int videoFps = params.getIntValue("videoFps");
        int videoBitrate = params.getIntValue("videoBitrate");

        // The shared instance belongs to the whole application, and destroy releases it through
        // destroySharedInstance.
        mTRTCCloud = TRTCCloud.sharedInstance(getContext().getApplicationContext());
        // Local frames come as 2D textures. The beauty manager is created and released from TRTC's
        // GL context callbacks, so it exists alongside the context in which onProcessVideoFrame
        // calls render.
        mTRTCCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, new TRTCCloudListener.TRTCVideoFrameListener() {
            @Override
            public void onGLContextCreated() {
                initMHBeautyManager();

            }

            @Override
            public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
                // The texture id returned by render becomes the output frame's texture, and the
                // listener returns 0 for every frame.
                dstFrame.texture.textureId = MhDataManager.getInstance().render(srcFrame.texture.textureId, srcFrame.width, srcFrame.height);
                return 0;
            }

            @Override
            public void onGLContextDestory() {
                unInitMHBeautyManager();
            }
        });
        // Each callback calls super and is then relayed as a push-status event. Availability flags
        // become code 1 or 0, and enter and exit results travel as the message with code 0:
        // onEnterRoom(350) sends msg "350".
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                super.onError(errCode, errMsg, extraInfo);
                // Only onError forwards TRTC's extra-info bundle. The other relays pass null.
                firePushStatusEvent("onError", errCode, errMsg, extraInfo);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                super.onUserVideoAvailable(userId, available);
                firePushStatusEvent("onUserVideoAvailable", available ? 1 : 0, userId, null);
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                super.onUserAudioAvailable(userId, available);
                firePushStatusEvent("onUserAudioAvailable", available ? 1 : 0, userId, null);
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                super.onFirstVideoFrame(userId, streamType, width, height);
                firePushStatusEvent("onFirstVideoFrame", 0, userId, null);
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                super.onFirstAudioFrame(userId);
                firePushStatusEvent("onFirstAudioFrame", 0, userId, null);
            }

            @Override
            public void onEnterRoom(long result) {
                super.onEnterRoom(result);
                firePushStatusEvent("onEnterRoom", 0, String.valueOf(result), null);
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                firePushStatusEvent("onExitRoom", 0, String.valueOf(reason), null);
            }
        });

        // Taken from the same TRTC instance. switchCamera and setAudioRoute go through it.
        mTXDeviceManager = mTRTCCloud.getDeviceManager();


        // These render params affect only the local preview. The encoder mirror is set separately
        // below, so the pushed image can be mirrored differently from what the host sees.
        mRenderParam = new TRTCCloudDef.TRTCRenderParams();
        mRenderParam.rotation = TXLiveUtils.getRenderOrientation(orientation);
        mRenderParam.mirrorType = TXLiveUtils.getRenderMirror(renderMirror);
        mTRTCCloud.setLocalRenderParams(mRenderParam);

        mEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        mEncParam.videoResolution = TXLiveUtils.getVideoResolution(resolution);
        mEncParam.videoFps = videoFps;
        mEncParam.videoBitrate = videoBitrate;
        mEncParam.videoResolutionMode = TXLiveUtils.getVideoResolutionMode(resolutionMode);
        mTRTCCloud.setVideoEncoderParam(mEncParam);

        mTRTCCloud.setVideoEncoderMirror(TXLiveUtils.getEncoderMirror(encoderMirror));
    }

    /**
     * A single funnel for status events. Callers with no code or bundle pass 0 and null.
     */
    private void firePushStatusEvent(String event, int code, String msg, Bundle bundle) {
        TXLiveUtils.firePushStatusEvent(this, event, code, msg, bundle);
    }

    /**
     * For each flag, 1 turns automatic receiving on and any other value turns it off.
     */
    @UniJSMethod
    public void setDefaultStreamRecvMode(int autoRecvAudio, int autoRecvVideo) {
        if (null != mTRTCCloud) {
            mTRTCCloud.setDefaultStreamRecvMode(autoRecvAudio == 1, autoRecvVideo == 1);
        }
    }

    /**
     * Only records the choice. It takes effect the next time requestCameraPermissions starts the
     * preview.
     */
    @UniJSMethod
    public void setFrontCamera(int front) {
        mIsFrontCamera = front == 1;
    }

    /**
     * Sets the camera choice first, because requestCameraPermissions reads it. If both permissions
     * are missing, the camera and microphone requests go out one after the other.
     */
    @UniJSMethod
    public void startPreview(int isFront) {
        setFrontCamera(isFront);
        startCamera();
        startAudio();
    }

    @UniJSMethod
    public void stopPreview() {
        if (null != mTRTCCloud) {
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.stopLocalAudio();
        }
    }

    /**
     * Works only after init, which sets mTXDeviceManager. 1 selects the front camera and any other
     * value the rear one.
     */
    @UniJSMethod
    public void switchCamera(int front) {
        if (null != mTXDeviceManager) {
            mTXDeviceManager.switchCamera(front == 1);
        }
    }

    /**
     * mRenderParam is never null here, because init sets it in the same call that creates
     * mTRTCCloud.
     */
    @UniJSMethod
    public void setMirror(int isMirror) {
        if(mTRTCCloud != null  ){
            mRenderParam.mirrorType = TXLiveUtils.getRenderMirror(isMirror);
            mTRTCCloud.setLocalRenderParams(mRenderParam);
        }
    }

    /**
     * Unlike muteLocalAudio, which treats 1 as mute, this maps the flag through
     * TXLiveUtils.getMute.
     */
    @UniJSMethod
    public void setMute(int isMute) {
        if (null != mTRTCCloud) {
            boolean mute = TXLiveUtils.getMute(isMute);
           mTRTCCloud.muteLocalAudio(mute);
        }
    }

    /**
     * Stores the credentials first, so the mix builders see them even when no join happens.
     * Without init, nothing is joined. role 0 joins as anchor and any other value as audience, and
     * type is passed to TRTC unchanged as the scene.
     */
    @UniJSMethod
    public void enterRoom(String roomId, String userId, String streamId, String userSig, int type, int role) {
        Log.e(TAG, "enterRoom: "+type+"--?"+role);
        mRoomId = roomId;
        mUserId = userId;
        mStreamId = streamId;
        mUserSig = userSig;

        if (null != mTRTCCloud) {
            TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();

            trtcParams.sdkAppId = sdkAppid;
            trtcParams.strRoomId = roomId;
            trtcParams.userId = userId;
            trtcParams.streamId = streamId;
            trtcParams.userSig = userSig;
            trtcParams.role = role == 0 ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
            try {
                mTRTCCloud.enterRoom(trtcParams, type);
            } catch (Exception e) {
                // Only exceptions thrown synchronously arrive here, reported as an enterRoom event
                // with the exception text. The join result itself comes through onEnterRoom.
                firePushStatusEvent("enterRoom", 0, e.getMessage(), null);
            }
        }
    }

    /**
     * Only leaves the room. mTRTCCloud and its listeners stay in place, so a later enterRoom can
     * rejoin without init.
     */
    @UniJSMethod
    public void stopPush() {
        exitRoom();
    }

    private void firePlayResultEvent(int state, String msg) {
        TXLiveUtils.firePlayResultEvent(this, state, msg);
    }


    /**
     * Needs a view registered under the same id, otherwise it returns without subscribing. It
     * always requests the big stream type.
     */
    @UniJSMethod
    public void startRemoteView(String userId) {
        if (null != mTRTCCloud) {
            TXCloudVideoBean uniVideoBean = mVideoBeans.get(userId);
            if (uniVideoBean == null) {
                return;
            }
            TXCloudVideoView videoView = uniVideoBean.getVideoView();
            mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
        }
    }

    @UniJSMethod
    public void stopRemoteView(String userId) {
        if (null != mTRTCCloud) {
            mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
    }

    /**
     * 1 mutes the user and any other value unmutes.
     */
    @UniJSMethod
    public void muteRemoteAudio(String userId, int isMute) {
        if (null != mTRTCCloud) {
            mTRTCCloud.muteRemoteAudio(userId, isMute == 1);
        }
    }

    @UniJSMethod
    public void stopAllRemoteView() {
        if (null != mTRTCCloud) {
            mTRTCCloud.stopAllRemoteView();
        }
    }

    @UniJSMethod
    public void muteAllRemoteAudio(int isMuteAll) {
        if (null != mTRTCCloud) {
            mTRTCCloud.muteAllRemoteAudio(isMuteAll == 1);
        }
    }

    /**
     * front 1 uses the front camera. The target is mPushRenderView, so addLocalView must come
     * first.
     */
    @UniJSMethod
    public void startLocalPreview(int front) {
        if (null != mTRTCCloud) {
            mTRTCCloud.startLocalPreview(front == 1, mPushRenderView);
        }
    }

    @UniJSMethod
    public void stopLocalPreview() {
        if (null != mTRTCCloud) {
            mTRTCCloud.stopLocalPreview();
        }
    }

    /**
     * Always opens the microphone with the speech quality preset.
     */
    @UniJSMethod
    public void startLocalAudio() {
        if (null != mTRTCCloud) {
            mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        }
    }

    @UniJSMethod
    public void muteLocalAudio(int isMute) {
        if (null != mTRTCCloud) {
            mTRTCCloud.muteLocalAudio(isMute == 1);
        }
    }

    @UniJSMethod
    public void stopLocalAudio() {
        if (null != mTRTCCloud) {
            mTRTCCloud.stopLocalAudio();
        }
    }

    /**
     * Converts aecMode through TXLiveUtils.getAudioRoute before setting the route, and needs init
     * first.
     */
    @UniJSMethod
    public void setAudioRoute(int aecMode) {
        if (null != mTXDeviceManager) {
            TXDeviceManager.TXAudioRoute route = TXLiveUtils.getAudioRoute(aecMode);
            mTXDeviceManager.setAudioRoute(route);
        }
    }

    /**
     * Returns null when no link mixConfig was given. Otherwise it takes the canvas size and
     * bitrate from mLinkMixConfig, with fixed 15 fps, GOP 2, 48000 Hz mono 64 audio and a
     * 0x00000000 background. It places the host at mLinkMainStream's rectangle, which must then
     * exist, as must mLinkSubStream.
     */
    private TRTCCloudDef.TRTCTranscodingConfig createLinkConfig() {
        if (mLinkMixConfig == null) {
            return null;
        }
        int videoWidth = mLinkMixConfig.getIntValue("videoWidth");
        int videoHeight = mLinkMixConfig.getIntValue("videoHeight");
        int videoBitrate = mLinkMixConfig.getIntValue("videoBitrate");


        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.videoWidth = videoWidth;
        config.videoHeight = videoHeight;
        config.videoBitrate = videoBitrate;
        config.videoFramerate = 15;
        config.videoGOP = 2;
        config.backgroundColor = 0x00000000;
        config.backgroundImage = null;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;
        config.mixUsers = new ArrayList<>();
        int mainX = mLinkMainStream.getIntValue("x");
        int mainY = mLinkMainStream.getIntValue("y");
        int mainW = mLinkMainStream.getIntValue("width");
        int mainH = mLinkMainStream.getIntValue("height");

        TRTCCloudDef.TRTCMixUser mainVideoStream = new TRTCCloudDef.TRTCMixUser();
        mainVideoStream.roomId = mRoomId;
        mainVideoStream.userId = mUserId;
        mainVideoStream.x = mainX;
        mainVideoStream.y = mainY;
        mainVideoStream.width = mainW;
        mainVideoStream.height = mainH;
        // zOrder 0 places the host's own stream at the bottom of the mix.
        mainVideoStream.zOrder = 0;
        mainVideoStream.inputType = 1;
        config.mixUsers.add(mainVideoStream);


        int subX = mLinkSubStream.getIntValue("x");
        int subY = mLinkSubStream.getIntValue("y");
        int subW = mLinkSubStream.getIntValue("width");
        int subH = mLinkSubStream.getIntValue("height");

        int subRightMargin = mLinkSubStream.getIntValue("rightMargin");
        int subBottomMargin = mLinkSubStream.getIntValue("bottomMargin");

        return config;
    }

    /**
     * Returns null without a PK mixConfig. Otherwise it uses the same fixed encoding values as
     * createLinkConfig and mixes two users: the host at mPKMainStream with zOrder 0, and
     * subStreamUserId at mPKSubStream with zOrder 1. mPKMainStream and mPKSubStream must both
     * exist in that case.
     */
    private TRTCCloudDef.TRTCTranscodingConfig createPKConfig(String subStreamUid, String subStreamUserId) {
        if (mPKMixConfig == null) {
            return null;
        }
        int videoWidth = mPKMixConfig.getIntValue("videoWidth");
        int videoHeight = mPKMixConfig.getIntValue("videoHeight");
        int videoBitrate = mPKMixConfig.getIntValue("videoBitrate");


        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.videoWidth = videoWidth;
        config.videoHeight = videoHeight;
        config.videoBitrate = videoBitrate;
        config.videoFramerate = 15;
        config.videoGOP = 2;
        config.backgroundColor = 0x00000000;
        config.backgroundImage = null;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;
        config.mixUsers = new ArrayList<>();


        int mainX = mPKMainStream.getIntValue("x");
        int mainY = mPKMainStream.getIntValue("y");
        int mainW = mPKMainStream.getIntValue("width");
        int mainH = mPKMainStream.getIntValue("height");

        TRTCCloudDef.TRTCMixUser mainVideoStream = new TRTCCloudDef.TRTCMixUser();

        mainVideoStream.roomId = mRoomId;
        mainVideoStream.userId = mUserId;
        mainVideoStream.x = mainX;
        mainVideoStream.y = mainY;
        mainVideoStream.width = mainW;
        mainVideoStream.height = mainH;
        mainVideoStream.zOrder = 0;
        mainVideoStream.inputType = 1;

        config.mixUsers.add(mainVideoStream);


        int subX = mPKSubStream.getIntValue("x");
        int subY = mPKSubStream.getIntValue("y");
        int subW = mPKSubStream.getIntValue("width");
        int subH = mPKSubStream.getIntValue("height");


        TRTCCloudDef.TRTCMixUser subVideoStream = new TRTCCloudDef.TRTCMixUser();

        subVideoStream.roomId = "";
        subVideoStream.userId = subStreamUserId;
        subVideoStream.x = subX;
        subVideoStream.y = subY;
        subVideoStream.width = subW;
        subVideoStream.height = subH;
        // A higher zOrder draws over the host, so the other party's picture sits on top where the
        // rectangles overlap.
        subVideoStream.zOrder = 1;
        mainVideoStream.inputType = 1;

        config.mixUsers.add(subVideoStream);


        return config;
    }


    /**
     * Stops video and mutes audio for every registered id, including the local user's own entry if
     * addLocalView registered one. Entries with a null id are skipped. Stream type 0 is passed as
     * a literal.
     */
    @UniJSMethod
    public void stopAllLink() {
        if (mTRTCCloud == null) {
            return;
        }
        for (HashMap.Entry<String, TXCloudVideoBean> entry : mVideoBeans.entrySet()) {
            TXCloudVideoBean uniVideoBean = entry.getValue();
            String userId = uniVideoBean.getUserId();
            if (userId == null) {
                continue;

            }
            mTRTCCloud.stopRemoteView(userId, 0);
            mTRTCCloud.muteRemoteAudio(userId, true);
        }
    }

    @UniJSMethod
    public void exitRoom() {
        if (null != mTRTCCloud) {
            mTRTCCloud.exitRoom();
        }
    }

    /**
     * Removes the listener before dropping the reference, so TRTC events stop reaching this
     * component. Afterwards the TRTC-facing methods find mTRTCCloud null and skip their calls.
     */
    @Override
    @UniJSMethod
    public void destroy() {
        if (null != mTRTCCloud) {
            mTRTCCloud.setListener(null);
            mTRTCCloud = null;
        }
        // Runs even when init never created an instance.
        TRTCCloud.destroySharedInstance();
    }

    /**
     * If the camera permission is already granted, the preview starts now with the recorded camera
     * side. Otherwise request code 1001 is sent, and onRequestPermissionsResult later routes back
     * through startCamera.
     */
    @UniJSMethod
    public void requestCameraPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "requestCameraPermissions: ");
            startLocalPreview(mIsFrontCamera ? 1 : 0);
        } else {
            // 权限还没有授予，申请相机权限
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.CAMERA}, 1001);
        }
    }

    /**
     * The microphone counterpart uses request code 1002. Once the permission is granted it opens
     * local audio through startLocalAudio.
     */
    private void requestAudioPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "requestAudioPermissions: ");
            startLocalAudio();
        } else {
            // 权限还没有授予，申请麦克风权限
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
        }
    }

    /**
     * Request codes 1001 for camera and 1002 for audio must match the requestPermissions calls.
     * Each request asks for a single permission, so only grantResults[0] is read. A cancelled
     * request, such as the second of two sent back to back, has empty arrays and counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the code re-enters startCamera or startAudio, so the permission check runs
        // again and now takes the granted branch.
        if (requestCode == 1001) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 未获得相机权限
                ToastUtil.show(getContext(), "相机权限未授权");
            } else {
                startCamera();
                L.e(TAG, "onRequestPermissionsResult: startCamera");
            }
        }else if (requestCode == 1002) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 未获得麦克风权限
                ToastUtil.show(getContext(), "麦克风权限未授权");
            } else {
                startAudio();
                L.e(TAG, "onRequestPermissionsResult: startAudio");
            }
        }
    }

    /**
     * Only runs the permission check. The preview itself starts inside requestCameraPermissions.
     */
    @UniJSMethod
    public void startCamera() {
        requestCameraPermissions();
    }


    @UniJSMethod
    public void startAudio() {
        requestAudioPermissions();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current millisecond time. It returns
     * the absolute path, or null when an IOException occurs. Two saves within the same millisecond
     * get the same name, and the second overwrites the first.
     */
    private String saveBitmap(Context context, Bitmap bitmap) {
        String savePath;
        String saveRealPath;
        File filePic;
        saveRealPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "tormeria" + File.separator;

        try {
            filePic = new File(saveRealPath + System.currentTimeMillis() + ".jpg");
            if (!filePic.exists()) {
                // Creates the directory chain the first time it is needed.
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        savePath = filePic.getAbsolutePath();
        return savePath;
    }

    /**
     * Takes a JSON string with name, resource and key. An empty name goes straight to setTieZhi. A
     * name that is already downloaded is applied at once. Otherwise the package is downloaded,
     * then applied in the callback, or a toast is shown on failure.
     */
    @UniJSMethod
    public void setSticker(String sticker) {
        JSONObject jsonObject = JSONObject.parseObject(sticker);
        String name = jsonObject.getString("name");
        String downloadUrl = jsonObject.getString("resource");
        String key = jsonObject.getString("key");
        if (TextUtils.isEmpty(name)) {
            MhDataManager.getInstance().setTieZhi(name, key);
            return;
        }
        if (isTieZhiDownloaded(name)) {
            MhDataManager.getInstance().setTieZhi(name, key);
            return;
        } else {
            MHSDK.downloadSticker(name, downloadUrl, new MHSDK.TieZhiDownloadCallback() {
                @Override
                public void tieZhiDownload(String packageName, boolean success) {
                    if (success) {
                        L.e(TAG, "贴纸下载成功");
                        MhDataManager.getInstance().setTieZhi(name, key);
                    } else {
                        ToastUtil.show(getContext(), "贴纸下载失败");
                    }
                }
            });
        }
    }

    @UniJSMethod
    public void setActionSticker(JSONObject jsonObject, int key) {
        if (jsonObject == null) {
            MhDataManager.getInstance().setTieZhi("", key);
            return;
        }
        Log.e(TAG, "setActionSticker: " + jsonObject.toJSONString());
        String name = jsonObject.getString("name");
        String downloadUrl = jsonObject.getString("resource");
        if (isTieZhiDownloaded(name)) {
            MhDataManager.getInstance().setTieZhi(name, key);
        } else {
            MHSDK.downloadSticker(name, downloadUrl, new MHSDK.TieZhiDownloadCallback() {
                @Override
                public void tieZhiDownload(String packageName, boolean success) {
                    if (success) {
                        L.e(TAG, "贴纸下载成功");
                        MhDataManager.getInstance().setTieZhi(name, key);
                    } else {
                        ToastUtil.show(getContext(), "贴纸下载失败");
                    }
                }
            });
        }
    }

    @UniJSMethod
    public void setMakeup(int key, boolean isSet) {
        MhDataManager.getInstance().setMakeup(key, isSet);
    }

    /**
     * Sets MeiBai, MoPi and HongRun to 0 in the stored values, notifies the change, and then sets
     * LiangDu to 50. It returns without changes when MhDataManager has no value bean yet.
     */
    @UniJSMethod
    public void setBeautyOrigin() {
        //美颜原相
        MeiYanValueBean valueBean = MhDataManager.getInstance().getMeiYanValue();
        if (valueBean == null) {
            return;
        }
        valueBean.setMeiBai(0);
        valueBean.setMoPi(0);
        valueBean.setHongRun(0);
        //保存美颜单项数值
        MhDataManager.getInstance().useMeiYan().notifyMeiYanChanged();
        //设置亮度
        MhDataManager.getInstance().setLiangDu(50);
    }

    /**
     * This setter and the ones after it pass the value straight to MhDataManager with no range
     * check here.
     */
    @UniJSMethod
    public void setSkinWhiting(int value) {
        //美颜美白
        MhDataManager.getInstance().setMeiBai(value);
    }

    @UniJSMethod
    public void setSkinSmooth(int value) {
        //美颜磨皮
        MhDataManager.getInstance().setMoPi(value);
    }

    @UniJSMethod
    public void setSkinTenderness(int value) {
        //美颜红润
        MhDataManager.getInstance().setHongRun(value);
    }

    @UniJSMethod
    public void setBrightness(int value) {
        //亮度设值
        MhDataManager.getInstance().setLiangDu(value);
    }

    /**
     * Sets DaYan, ShouLian and XueLian to 0 and the other nine shape values to 50, then notifies
     * once. It does nothing when no value bean exists.
     */
    @UniJSMethod
    public void setShapeOrigin(int value) {
        //美型原相
        MeiYanValueBean valueBean = MhDataManager.getInstance().getMeiYanValue();
        if (valueBean == null) {
            return;
        }
        valueBean.setDaYan(0);
        valueBean.setMeiMao(50);
        valueBean.setYanJu(50);
        valueBean.setYanJiao(50);
        valueBean.setShouLian(0);
        valueBean.setZuiXing(50);
        valueBean.setShouBi(50);
        valueBean.setXiaBa(50);
        valueBean.setETou(50);
        valueBean.setChangBi(50);
        valueBean.setXueLian(0);
        valueBean.setKaiYanJiao(50);
        //保存美颜单项数值
        MhDataManager.getInstance().useMeiYan().notifyMeiYanChanged();
    }

    /**
     * Each shape setter below forwards its value unchanged to the MhDataManager setter of the same
     * name.
     */
    @UniJSMethod
    public void setBigEye(int value) {
        //美型大眼
        MhDataManager.getInstance().setDaYan(value);
    }

    @UniJSMethod
    public void setEyeBrow(int value) {
        //美型眉毛
        MhDataManager.getInstance().setMeiMao(value);
    }

    @UniJSMethod
    public void setEyeLength(int value) {
        //美型眼距
        MhDataManager.getInstance().setYanJu(value);
    }

    @UniJSMethod
    public void setEyeCorner(int value) {
        //美型眼角
        MhDataManager.getInstance().setYanJiao(value);
    }

    @UniJSMethod
    public void setFaceLift(int value) {
        //美型瘦脸
        MhDataManager.getInstance().setShouLian(value);
    }

    @UniJSMethod
    public void setMouseLift(int value) {
        //美型嘴形
        MhDataManager.getInstance().setZuiXing(value);
    }

    @UniJSMethod
    public void setNoseLift(int value) {
        //美型瘦鼻
        MhDataManager.getInstance().setShouBi(value);
    }

    @UniJSMethod
    public void setChinLift(int value) {
        //美型下巴
        MhDataManager.getInstance().setXiaBa(value);
    }

    @UniJSMethod
    public void setForeheadLift(int value) {
        //美型额头
        MhDataManager.getInstance().setETou(value);
    }

    @UniJSMethod
    public void setLengthenNoseLift(int value) {
        //美型长鼻
        MhDataManager.getInstance().setChangBi(value);
    }

    @UniJSMethod
    public void setFaceShave(int value) {
        //美型削脸
        MhDataManager.getInstance().setXueLian(value);
    }

    @UniJSMethod
    public void setEyeAlat(int value) {
        //美型开眼角
        MhDataManager.getInstance().setKaiYanJiao(value);
    }

    /**
     * Builds a one-key preset from name with progress 50 and derives its values at factor 0.5. It
     * stores them, switches MhDataManager to one-key mode and notifies.
     */
    @UniJSMethod
    public void setQuick(String name, int value) {
        //保存美颜一键美妆数值
        MeiYanOneKeyBean oneKeyBean = new MeiYanOneKeyBean(
                0,
                0,
                name
        );
        oneKeyBean.setProgress(50);
        MeiYanValueBean valueBean = oneKeyBean.calculateValue(0.5f);
        //保存美颜单项数值
        MhDataManager.getInstance().setOneKeyValue(valueBean).useOneKey().notifyMeiYanChanged();
    }

    /**
     * Maps a filter display name to an id for MhDataManager. An unknown name falls back to 1000,
     * the same id as the first case. name must not be null, because a switch on a null String
     * throws.
     */
    private int getFilterId(String name) {
        int id;
        switch (name) {
            case "无":
                id = 1000;
                break;
            case "浪漫":
                id = 1001;
                break;
            case "清新":
                id = 1002;
                break;
            case "唯美":
                id = 1003;
                break;
            case "粉嫩":
                id = 1004;
                break;
            case "怀旧":
                id = 1005;
                break;
            case "清凉":
                id = 1006;
                break;
            case "日系":
                id = 1008;
                break;
            case "城市":
                id = 1009;
                break;
            case "初恋":
                id = 1010;
                break;
            case "蓝调":
                id = 1007;
                break;
            case "美味":
                id = 1015;
                break;
            case "蜜桃粉":
                id = 1016;
                break;
            case "反差色":
                id = 1013;
                break;
            case "初心":
                id = 1011;
                break;
            case "单色":
                id = 1012;
                break;
            case "琥珀":
                id = 1014;
                break;
            case "乌托邦":
                id = 1019;
                break;
            case "日杂":
                id = 1021;
                break;
            case "拍立得":
                id = 1018;
                break;
            case "奶茶":
                id = 1017;
                break;
            case "西柚":
                id = 1020;
                break;
            case "平静":
                id = 1104;
                break;
            case "凯文":
                id = 1106;
                break;
            case "布鲁克林":
                id = 1103;
                break;
            case "黑白":
                id = 1102;
                break;
            case "黑猫":
                id = 1101;
                break;
            case "冷酷":
                id = 1105;
                break;
            case "恋爱":
                id = 1107;
                break;
            default:
                id = 1000;
        }
        return id;
    }

    @UniJSMethod
    public void setFilter(String name) {
        //切换滤镜
        int id = getFilterId(name);
        MhDataManager.getInstance().setFilter(id);
    }

    /**
     * Uses the same name-to-id lookup as setFilter, then passes value as the intensity to the
     * two-argument setFilter.
     */
    @UniJSMethod
    public void setFilterIntensity(String name, int value) {
        //滤镜调节
        int id = getFilterId(name);
        MhDataManager.getInstance().setFilter(id, value);
    }

    /**
     * MeiYanUtils.getSpeciallyIndex turns the effect name into the index that setTeXiao takes.
     */
    @UniJSMethod
    public void setSpecially(String name) {
        //切换特效
        MhDataManager.getInstance().setTeXiao(MeiYanUtils.getSpeciallyIndex(name));
    }

    /**
     * An empty name, or one equal to the beauty_origin or filter_no resource string, applies res 0
     * at position 2000. Any other name is looked up by exact match in MeiYanUtils.getWatermarks,
     * and that entry's res and position are applied.
     */
    @UniJSMethod
    public void setWaterMark(String name) {
        //切换水印
        if (!(TextUtils.isEmpty(name) || name.equals(getContext().getResources().getString(R.string.beauty_origin)) || name.equals(getContext().getResources().getString(R.string.filter_no)))) {
            List<WatermarkBean> watermarks = MeiYanUtils.getWatermarks();
            WatermarkBean target = null;
            for (WatermarkBean mark : watermarks) {
                if (mark.getName().equals(name)) {
                    target = mark;
                    break;
                }
            }
            int res = target.getRes();
            int position = target.getPos();
            MhDataManager.getInstance().setWater(res, position);
            return;
        }
        int res = 0;
        int position = 2000;
        MhDataManager.getInstance().setWater(res, position);
    }

    /**
     * Any nonzero value turns the chosen effect on and 0 turns it off. name becomes an index
     * through MeiYanUtils.getDistortionIndex.
     */
    @UniJSMethod
    public void setDistortion(String name, int value) {
        //切换哈哈镜
        boolean isDistortionEfficacy = value != 0;
        MhDataManager.getInstance().setHaHa(MeiYanUtils.getDistortionIndex(name), isDistortionEfficacy);
    }

    /**
     * These lifecycle overrides only call super and log. None of them pauses or resumes TRTC.
     */
    @Override
    public void onRenderFinish(int delayTime) {
        super.onRenderFinish(delayTime);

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

    /**
     * Clears pending runnables before super. The constructor's setup or a queued render-init event
     * then does not run after the activity is destroyed.
     */
    @Override
    public void onActivityDestroy() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onActivityDestroy();
        L.e(TAG, "onActivityDestroy: ");
    }

    /**
     * Called from TRTC's GL context creation. It creates MhDataManager state, and if a beauty
     * manager exists, posts the render-init event through mHandler so the event fires from the
     * main looper.
     */
    private void initMHBeautyManager() {
        MhDataManager.getInstance().create(getContext());
        MHBeautyManager mhBeautyManager = MhDataManager.getInstance().getMHBeautyManager();
        if (mhBeautyManager != null) {
            mhBeautyManager.setRenderInitListener(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TXLiveUtils.fireRenderInitEvent(MHPushView.this);
                        }
                    });

                }
            });
        }
        L.e(TAG, "initMHBeautyManager: ");
    }

    /**
     * Called when TRTC destroys its GL context. It releases what initMHBeautyManager created.
     */
    private void unInitMHBeautyManager() {
        MhDataManager.getInstance().release();
        L.e(TAG, "unInitMHBeautyManager: ");
    }

    private void mixTranscodingConfig() {
    }

    /**
     * Mutes the big video stream and the microphone while staying in the room. resumePush reverses
     * both.
     */
    @UniJSMethod
    public void pausePush() {
        if (null != mTRTCCloud) {
            mTRTCCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
            mTRTCCloud.muteLocalAudio(true);
        }
    }

    @UniJSMethod
    public void resumePush() {
        if (null != mTRTCCloud) {
            mTRTCCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
            mTRTCCloud.muteLocalAudio(false);
        }
    }

    /**
     * A null user id asks TRTC for the local stream. The resulting bitmap is handed to
     * PictureLocalUtil together with this component.
     */
    @UniJSMethod
    public void snapshot() {
        if (null != mTRTCCloud) {
            mTRTCCloud.snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, new TRTCCloudListener.TRTCSnapshotListener() {
                @Override
                public void onSnapshotComplete(Bitmap bitmap) {
                    PictureLocalUtil.savePictureInfo(getContext(), MHPushView.this, bitmap);
                }
            });
        }
    }

}
