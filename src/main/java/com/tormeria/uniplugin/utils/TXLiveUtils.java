/*
 * Converts the integer options a uni-app page passes in into the values the Tencent live SDK
 * expects, and sends results back to the page as component events. Each converter is a plain
 * mapping in which unmatched inputs fall to a fixed default, so out-of-range numbers never throw.
 * Each fire method builds a map with one "detail" entry and calls fireEvent on the given
 * component. Except for the two sticker events, each then logs the same map as JSON through L.e.
 */
package com.tormeria.uniplugin.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tormeria.uniplugin.log.L;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Module:   TXLiveUtils
 *
 * @Description 腾讯直播插件的工具类
 * <p>
 * Function: 提供给组件的工具类
 */
public class TXLiveUtils {
    private static final String TAG = TXLiveUtils.class.getName();
    /**
     * These names are passed to fireEvent by the non-sticker fire methods below and are what the
     * page listens for.
     */
    public static final String SNAP_SHOT = "onSnapShot";
    public static final String RENDER_INIT = "onRenderInit";
    public static final String PLAY_STATUS = "onPlayStatus";
    public static final String PLAY_RESULT = "onPlayResult";
    public static final String PLAY_URL = "onPlayUrl";
    public static final String PUSH_STATUS = "onPushStatus";
    public static final String PUSH_RESULT = "onPushResult";
    public static final String PUSH_URL = "onPushUrl";
    public static final String INIT_SDK = "onInitSDK";

    /**
     * 线路模式转换
     *
     * @param audioRouteType 线路模式，0-扬声器，1-听筒
     * @return TXAudioRoute
     */
    public static TXDeviceManager.TXAudioRoute getAudioRoute(int audioRouteType) {
        // 0 selects the speakerphone, and every other value, including negatives, selects the
        // earpiece.
        TXDeviceManager.TXAudioRoute route = TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone;
        if (audioRouteType == 0) {
            route = TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone;
        } else {
            route = TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece;
        }
        return route;
    }

    /**
     * 直播模式转换
     *
     * @param liveMode 直播模式，1-RTMP模式，2-RTC模式
     * @return TXLiveMode
     */
    public static V2TXLiveDef.V2TXLiveMode getLiveMode(int liveMode) {
        // 1 gives RTMP; 2 and every other value give RTC, so RTC is the fallback.
        V2TXLiveDef.V2TXLiveMode mode = V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC;
        if (liveMode == 1) {
            mode = V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP;
        } else if (liveMode == 2) {
            mode = V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC;
        }
        return mode;
    }

    /**
     * 分辨率模式转换
     *
     * @param type 分辨率模式,1-标准分辨率模式，2-高清分辨率模式
     * @return int
     */
    public static int getVideoResolutionMode(int type) {
        // Only 1 maps to 0; any other input, 0 included, maps to 1.
        int resolutionMode = 0;//标准分辨率模式
        if (type == 1) {
            resolutionMode = 0;
        } else {
            resolutionMode = 1;//高清分辨率模式
        }
        return resolutionMode;
    }

    /**
     * The event argument is stored under "name" and is not the event name. The fired event is
     * always "onStickerList" with status 0, and unlike most fire methods nothing is logged.
     */
    public static void fireInitSDKTiezhiEvent(UniComponent mUniComponent, String event, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", "onStickerList");
        detail.put("status", 0);
        detail.put("msg", msg);
        detail.put("name", event);
        map.put("detail", detail);
        mUniComponent.fireEvent("onStickerList", map);
    }

    /**
     * Same payload shape as fireInitSDKTiezhiEvent, but fired and labelled as "onActionStickers".
     */
    public static void fireInitSDKTiezhiActionEvent(UniComponent mUniComponent, String event, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", "onActionStickers");
        detail.put("status", 0);
        detail.put("msg", msg);
        detail.put("name", event);
        map.put("detail", detail);
        mUniComponent.fireEvent("onActionStickers", map);
    }

    //视频分辨率
    public static int getVideoResolution(int subChildrenIndex) {
        // Indexes 1 to 20 map to fixed SDK resolution codes, e.g. 5 gives 50 and 13 gives 100. 0,
        // negatives and anything above 20 fall through to 110, the same code as index 18.
        switch (subChildrenIndex) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 7;
            case 5:
                return 50;
            case 6:
                return 52;
            case 7:
                return 54;
            case 8:
                return 56;
            case 9:
                return 58;
            case 10:
                return 60;
            case 11:
                return 62;
            case 12:
                return 64;
            case 13:
                return 100;
            case 14:
                return 102;
            case 15:
                return 104;
            case 16:
                return 106;
            case 17:
                return 108;
            case 18:
                return 110;
            case 19:
                return 112;
            case 20:
                return 114;
        }
        return 110;
    }

    /**
     * 本地预览的图像镜像
     * @param localVideoMirror 本地预览的图像镜像，1-前置摄像头默认镜像，后置摄像头默认不镜像
     *                             2-前后摄像头都镜像 ，3-前后摄像头都不镜像
     * @return 镜像类型
     */
    public static int getRenderMirror(int localVideoMirror) {
        // 1 gives 0 and 2 gives 1; any other value, such as 0 or 4, also gives 2.
        int renderMirrorType = 0;//1-前置摄像头默认镜像，后置摄像头默认不镜像
        if (localVideoMirror == 1) {
            renderMirrorType = 0;
        } else if (localVideoMirror == 2) {
            renderMirrorType = 1;//前后摄像头都镜像
        } else {
            renderMirrorType = 2;//前后摄像头都不镜像
        }
        return renderMirrorType;
    }

    /**
     * Compares enum constants by identity; null or any constant not listed yields the fallback
     * string.
     */
    public static String getPushStatus(V2TXLiveDef.V2TXLivePushStatus v2TXLivePushStatus) {
        String pushStatus = "";
        if (v2TXLivePushStatus == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected) {
            pushStatus = "Disconnected";
        } else if (v2TXLivePushStatus == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
            pushStatus = "Connecting";
        } else if (v2TXLivePushStatus == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
            pushStatus = "ConnectSuccess";
        } else if (v2TXLivePushStatus == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
            pushStatus = "Reconnecting";
        } else {
            pushStatus = "UnKown";
        }
        return pushStatus;
    }

    /**
     * 旋转角度转换
     * @param renderOrientation 角度，1-90度，2-180度，3-270度，4-360度
     * @return 旋转类型
     */
    public static int getRenderOrientation(int renderOrientation) {
        // Shifts 1..4 down to 0..3, e.g. 3 gives 2; any other value gives 0, the same as 1.
        switch (renderOrientation) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
        }
        return 0;
    }

    /**
     * 是否开启硬件编码
     */
    public static int getHardwareAcceleration(int enableCodec) {
        // The mapping is inverted: 1 gives 0 and every other value gives 1.
        int encoderType = 1;
        if (enableCodec == 1) {
            encoderType = 0;
        }
        return encoderType;
    }

    public static boolean getMute(int mute) {
        // Only 2 gives false; 1, 0 and any other value keep the default true.
        boolean mode = true;
        if (mute == 1) {
            mode = true;
        } else if (mute == 2) {
            mode = false;
        }
        return mode;
    }

    /**
     * 是否开启AEC
     *
     * @param encoderAEC 1-开启，其它-关闭
     * @return 是否开启
     */
    public static boolean getEnableAEC(int encoderAEC) {
        // Any value other than 1, such as 0 or 2, gives false.
        boolean isAEC = false;
        if (encoderAEC == 1) {
            isAEC = true;
        }
        return isAEC;
    }

    /**
     * 编码镜像，仅2时开启
     *
     * @param encoderMirror 编码镜像
     * @return boolean
     */
    public static boolean getEncoderMirror(int encoderMirror) {
        boolean isMirror = false;
        if (encoderMirror == 1) {
            isMirror = false;
        } else if (encoderMirror == 2) {
            isMirror = true;
        }
        return isMirror;
    }

    /**
     * Logging uses L.e even on success, so these payloads appear at error level.
     */
    public static void fireInitSDKEvent(UniComponent mUniComponent, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", INIT_SDK);
        detail.put("msg", msg);
        map.put("detail", detail);
        mUniComponent.fireEvent(INIT_SDK, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    /**
     * The url travels in "msg"; firePlayUrlEvent below has the same shape under PLAY_URL.
     */
    public static void firePushUrlEvent(UniComponent mUniComponent, String url) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", PUSH_URL);
        detail.put("msg", url);
        map.put("detail", detail);
        mUniComponent.fireEvent(PUSH_URL, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }
    public static void firePlayUrlEvent(UniComponent mUniComponent, String url) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", PLAY_URL);
        detail.put("msg", url);
        map.put("detail", detail);
        mUniComponent.fireEvent(PLAY_URL, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    /**
     * msg is always the empty string for this event.
     */
    public static void fireRenderInitEvent(UniComponent mUniComponent) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", RENDER_INIT);
        detail.put("msg", "");
        map.put("detail", detail);
        mUniComponent.fireEvent(RENDER_INIT, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    /**
     * Here detail.event carries the status argument rather than PUSH_STATUS, which serves only as
     * the fireEvent name. The code is sent as a string, and json goes in msg.
     */
    public static void firePushStatusEvent(UniComponent mUniComponent, String status, int code, String json, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", status);
        detail.put("code", String.valueOf(code));
        detail.put("msg", json);
        map.put("detail", detail);
        mUniComponent.fireEvent(PUSH_STATUS, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    /**
     * The code is sent as the int "status", as in firePlayResultEvent and fireSnapshotEvent, so
     * the page reads results from the same key.
     */
    public static void firePushResultEvent(UniComponent mUniComponent, int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", PUSH_RESULT);
        detail.put("status", code);
        detail.put("msg", msg);
        map.put("detail", detail);
        mUniComponent.fireEvent(PUSH_RESULT, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    /**
     * Unlike firePushStatusEvent, detail.event is the fixed PLAY_STATUS, the status string goes
     * under "status", and no code field is sent.
     */
    public static void firePlayStatusEvent(UniComponent mUniComponent, String status, String json, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", PLAY_STATUS);
        detail.put("status", status);
        detail.put("msg", json);
        map.put("detail", detail);
        mUniComponent.fireEvent(PLAY_STATUS, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    public static void firePlayResultEvent(UniComponent mUniComponent, int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", PLAY_RESULT);
        detail.put("status", code);
        detail.put("msg", msg);
        map.put("detail", detail);
        mUniComponent.fireEvent(PLAY_RESULT, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    /**
     * PictureLocalUtil.savePictureInfo sends 0 after a successful save and -1002 when saving
     * threw.
     */
    public static void fireSnapshotEvent(UniComponent mUniComponent, int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("event", SNAP_SHOT);
        detail.put("status", code);
        detail.put("msg", msg);
        map.put("detail", detail);
        mUniComponent.fireEvent(SNAP_SHOT, map);
        String data = JSON.toJSONString(map);
        L.e(TAG, data);
    }

    /**
     * 获取水印位置信息
     *
     * @param watermark 水印索引
     * @return 水印id
     */
    public static int getWatermarkPos(int watermark) {
        // Indexes 0 to 4 give 2000 + index, the ids carried by the MeiYanUtils watermark list. Any
        // other index, such as 7 or -1, falls back to 2000 like index 0.
        int watermarkPos = 2000;//水印-无
        switch (watermark) {
            case 0:
                watermarkPos = 2000;//水印-无
                break;
            case 1:
                watermarkPos = 2001;
                break;
            case 2:
                watermarkPos = 2002;
                break;
            case 3:
                watermarkPos = 2003;
                break;
            case 4:
                watermarkPos = 2004;
                break;
        }
        return watermarkPos;
    }
}
