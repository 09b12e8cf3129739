/*
 * Checks the static helpers of the utils package. It covers the integer-to-SDK mappings and event
 * payloads of TXLiveUtils, the name tables of MeiYanUtils, and AddressUtils building addresses
 * from values stored by ConfigUtils.setConfig. It also covers the success and failure events of
 * PictureLocalUtil.savePictureInfo. Expected addresses are rebuilt independently, so a change in
 * either format fails here: the RTMP txSecret from an MD5 digest, and the RTC user signature by
 * inflating it and recomputing its HMAC-SHA256. ConfigUtils keeps its values in static fields, so
 * each address test sets them first.
 */
package com.tormeria.uniplugin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.device.TXDeviceManager.TXAudioRoute;
import com.tencent.live2.V2TXLiveDef.V2TXLiveMode;
import com.tencent.live2.V2TXLiveDef.V2TXLivePushStatus;
import com.tencent.rtmp.TXLiveBase;
import com.tormeria.beauty.BuildConfig;
import com.tormeria.beauty.R;
import com.tormeria.beauty.bean.WatermarkBean;
import com.tormeria.uniplugin.HostTest;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtilsTest extends HostTest {

    /**
     * A bare component used only as the target of fired events; it has no host view.
     */
    private UniComponent<View> component() {
        return new UniComponent<View>(mInstance, null, null) {
            @Override
            protected View initComponentHostView(Context context) {
                return null;
            }
        };
    }

    /** pairs of input → expected output. */
    private static void map(IntUnaryOperator f, int... pairs) {
        // An odd count fails with ArrayIndexOutOfBoundsException on the last input.
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals("input " + pairs[i], pairs[i + 1], f.applyAsInt(pairs[i]));
        }
    }

    @Test
    public void txLiveMappings() {
        assertEquals(TXAudioRoute.TXAudioRouteSpeakerphone, TXLiveUtils.getAudioRoute(0));
        assertEquals(TXAudioRoute.TXAudioRouteEarpiece, TXLiveUtils.getAudioRoute(1));
        assertEquals(TXAudioRoute.TXAudioRouteEarpiece, TXLiveUtils.getAudioRoute(2));
        assertEquals(V2TXLiveMode.TXLiveMode_RTMP, TXLiveUtils.getLiveMode(1));
        assertEquals(V2TXLiveMode.TXLiveMode_RTC, TXLiveUtils.getLiveMode(2));
        assertEquals(V2TXLiveMode.TXLiveMode_RTC, TXLiveUtils.getLiveMode(0));
        map(TXLiveUtils::getVideoResolutionMode, 1, 0, 2, 1, 0, 1);
        // The last pairs probe the fallback: 0 and 21, outside 1 to 20, both map to 110.
        map(TXLiveUtils::getVideoResolution, 1, 1, 4, 7, 5, 50, 12, 64, 13, 100, 17, 108, 20, 114, 0, 110, 21, 110);
        map(TXLiveUtils::getRenderMirror, 1, 0, 2, 1, 3, 2, 0, 2);
        // Inputs 1 to 4 map to 0 to 3, and anything else maps to 0.
        map(TXLiveUtils::getRenderOrientation, 1, 0, 2, 1, 3, 2, 4, 3, 5, 0, 0, 0);
        map(TXLiveUtils::getHardwareAcceleration, 1, 0, 2, 1, 0, 1);
        // Inputs 0 to 4 map to 2000 to 2004, and 5 and -1 fall back to 2000.
        map(TXLiveUtils::getWatermarkPos, 0, 2000, 1, 2001, 4, 2004, 5, 2000, -1, 2000);
        // booleans as 0/1
        map(m -> TXLiveUtils.getMute(m) ? 1 : 0, 1, 1, 2, 0, 0, 1);
        // getEnableAEC is true only for 1, whereas getMute is true for 1 and also for 0.
        map(m -> TXLiveUtils.getEnableAEC(m) ? 1 : 0, 1, 1, 0, 0, 2, 0);
        map(m -> TXLiveUtils.getEncoderMirror(m) ? 1 : 0, 1, 0, 2, 1, 0, 0);
        String[] names = {"Disconnected", "Connecting", "ConnectSuccess", "Reconnecting"};
        // names is indexed by ordinal, so this holds only while the enum declares its four states
        // in that order.
        for (V2TXLivePushStatus status : V2TXLivePushStatus.values()) {
            assertEquals(names[status.ordinal()], TXLiveUtils.getPushStatus(status));
        }
        // null yields the spelling UnKown as it stands.
        assertEquals("UnKown", TXLiveUtils.getPushStatus(null));
    }

    @Test
    public void fireEventShapes() {
        // The int code arrives as a string, and the null last argument adds no key to the detail.
        TXLiveUtils.firePushStatusEvent(component(), "Connecting", 1102, "{}", null);
        TXLiveUtils.fireInitSDKTiezhiEvent(component(), "cat", "ok");
        assertEquals(Map.of("event", "Connecting", "code", "1102", "msg", "{}"), events(TXLiveUtils.PUSH_STATUS).get(0).detail());
        // The sticker event carries status 0 as an int, unlike the string code of the push status
        // event.
        assertEquals(Map.of("event", "onStickerList", "status", 0, "msg", "ok", "name", "cat"), events("onStickerList").get(0).detail());
    }

    @Test
    public void meiYanTables() {
        MeiYanUtils.initMeiYanData(mActivity);
        assertEquals(2, MeiYanUtils.getSpeciallyIndex("抖动"));
        assertEquals(9, MeiYanUtils.getSpeciallyIndex("马赛克4"));
        // A name from the other table, or null, gives 0, so the two lookups do not share names.
        assertEquals(0, MeiYanUtils.getSpeciallyIndex("外星人"));
        assertEquals(0, MeiYanUtils.getSpeciallyIndex(null));
        assertEquals(9, MeiYanUtils.getDistortionIndex("左右镜像"));
        assertEquals(1, MeiYanUtils.getDistortionIndex("外星人"));
        assertEquals(0, MeiYanUtils.getDistortionIndex("抖动"));
        assertEquals(0, MeiYanUtils.getDistortionIndex(null));
        List<WatermarkBean> marks = MeiYanUtils.getWatermarks();
        // Index 0 has no resource, and each position equals getWatermarkPos of the same index.
        int[] res = {0, R.mipmap.ic_water_res_0, R.mipmap.ic_water_res_1, R.mipmap.ic_water_res_2, R.mipmap.ic_water_res_3};
        assertEquals(5, marks.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(TXLiveUtils.getWatermarkPos(i), marks.get(i).getPos());
            assertEquals(res[i], marks.get(i).getRes());
        }
        assertEquals(1001, MeiYanUtils.getFilterId("浪漫"));
        assertEquals(1021, MeiYanUtils.getFilterId("日杂"));
        assertEquals(1101, MeiYanUtils.getFilterId("黑猫"));
        assertEquals(1107, MeiYanUtils.getFilterId("恋爱"));
        assertEquals(1000, MeiYanUtils.getFilterId("原图"));
    }

    @Test
    public void rtmpAddresses() throws Exception {
        ConfigUtils.setConfig(mActivity, attrs("pushDomain", "push.test", "playDomain", "play.test", "pushAppName", "live", "pushKey", "k9"));
        // Push URLs expire one day after creation, and txTime is that expiry in upper-case hex
        // seconds, allowed to drift by 2.
        long expiry = System.currentTimeMillis() / 1000 + 86400;
        Matcher m = Pattern.compile("rtmp://push\\.test/live/s1\\?txSecret=(\\w+)&txTime=([0-9A-F]+)")
                .matcher(AddressUtils.generatePushUrl("s1", "u1", 1));
        assertTrue(m.matches());
        assertEquals(expiry, Long.parseLong(m.group(2), 16), 2);
        // txSecret is the MD5 of pushKey, stream name and hex time joined (k9 + s1 + txTime),
        // written as 32 lowercase hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("k9s1" + m.group(2)).getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), m.group(1));
        // Play URLs carry no secret.
        assertEquals("rtmp://play.test/live/s1", AddressUtils.generatePlayUrl("s1", "u1", 1));
    }

    @Test
    public void rtcAddressesCarryUserSig() throws Exception {
        ConfigUtils.setConfig(mActivity, attrs("sdkAppId", "1400000001", "secretKey", "s3cret"));
        String query = "?sdkappid=1400000001&userid=u1&usersig=";
        assertTrue(AddressUtils.generatePlayUrl("s1", "u1", 2).startsWith("trtc://cloud.tencent.com/play/s1" + query));
        String url = AddressUtils.generatePushUrl("s1", "u1", 0);
        String prefix = "trtc://cloud.tencent.com/push/s1" + query;
        assertTrue(url, url.startsWith(prefix));
        // The signature uses a URL-safe Base64 where *, - and _ stand for +, / and =, so they are
        // swapped back before decoding.
        String sig = url.substring(prefix.length()).replace('*', '+').replace('-', '/').replace('_', '=');
        Inflater inflater = new Inflater();
        // The decoded bytes are zlib-compressed JSON, read with Inflater until it reports
        // finished.
        inflater.setInput(Base64.decode(sig, Base64.DEFAULT));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (!inflater.finished()) {
            out.write(buf, 0, inflater.inflate(buf));
        }
        JSONObject json = JSON.parseObject(out.toString());
        assertEquals("2.0", json.getString("TLS.ver"));
        assertEquals("u1", json.getString("TLS.identifier"));
        assertEquals(1400000001L, json.getLongValue("TLS.sdkappid"));
        // 604800 seconds is seven days.
        assertEquals(604800L, json.getLongValue("TLS.expire"));
        long time = json.getLongValue("TLS.time");
        assertEquals(System.currentTimeMillis() / 1000, time, 2);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("s3cret".getBytes(), "HmacSHA256"));
        // The HMAC input lists identifier, sdkappid, time and expire as key:value pairs, each
        // followed by a newline, in that order.
        String content = "TLS.identifier:u1\nTLS.sdkappid:1400000001\nTLS.time:" + time + "\nTLS.expire:604800\n";
        assertEquals(Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.NO_WRAP), json.getString("TLS.sig"));
    }

    private static String[] configValues() {
        return new String[]{ConfigUtils.TX_LIVE_LICENCEURL, ConfigUtils.TX_LIVE_KEY, ConfigUtils.MH_APPID, ConfigUtils.MH_KEY, ConfigUtils.SDK_APPID,
                ConfigUtils.SECRET_KEY, ConfigUtils.PUSH_DOMAIN, ConfigUtils.PLAY_DOMAIN, ConfigUtils.PUSH_APP_NAME, ConfigUtils.PUSH_KEY};
    }

    @Test
    public void configFallsBackToBuildConfig() {
        // Attribute keys in the same order as configValues, so value vi belongs to names[i].
        String[] names = {"licenceUrl", "licenceKey", "mhAppId", "mhKey", "sdkAppId", "secretKey", "pushDomain", "playDomain", "pushAppName", "pushKey"};
        String[] pairs = new String[20];
        for (int i = 0; i < 10; i++) {
            pairs[2 * i] = names[i];
            pairs[2 * i + 1] = "v" + i;
        }
        ConfigUtils.setConfig(mActivity, attrs(pairs));
        assertArrayEquals(new String[]{"v0", "v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9"}, configValues());
        TXLiveBase.getInstance().setLicence(mActivity, ConfigUtils.TX_LIVE_LICENCEURL, ConfigUtils.TX_LIVE_KEY);
        // getLicenceInfo reports the result of the setLicence call just made for v0.
        assertEquals("no valid licence found for v0", ConfigUtils.getLicenceInfo());

        // With no attributes, every value falls back to its BuildConfig constant.
        ConfigUtils.setConfig(mActivity, attrs());
        assertArrayEquals(new String[]{BuildConfig.LICENSE_URL, BuildConfig.LICENSE_URL_KEY, BuildConfig.APP_ID, BuildConfig.MH_KEY, BuildConfig.SDK_APPID,
                BuildConfig.SECRET_KEY, BuildConfig.PUSH_DOMAIN, BuildConfig.PLAY_DOMAIN, BuildConfig.PUSH_APP_NAME, BuildConfig.PUSH_KEY}, configValues());
    }

    @Test
    public void snapshotSavedOrFailed() throws IOException {
        // This first save succeeds and fires status 0 with the success message.
        PictureLocalUtil.savePictureInfo(mActivity, component(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A null external files dir makes the save fail with -1002.
        PictureLocalUtil.savePictureInfo(new ContextWrapper(mActivity) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        }, component(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // the gallery's stream fails, e.g. on a full storage, and insertImage returns null
        ContentResolver resolver = mActivity.getApplication().getContentResolver();
        // the second image this test inserts
        shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        PictureLocalUtil.savePictureInfo(mActivity, component(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // below Android 10 the file is written under snapshot/, here a plain file, so it fails
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            File dir = new File(mActivity.getCacheDir(), "ext");
            dir.mkdirs();
            new File(dir, "snapshot").createNewFile();
            PictureLocalUtil.savePictureInfo(new ContextWrapper(mActivity) {
                @Override
                public File getExternalFilesDir(String type) {
                    return dir;
                }
            }, component(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        } finally {
            // finally restores SDK_INT, so a failing save cannot leave the older level in place
            // for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // Four saves give four events in order: one success, then three -1002 failures.
        List<Event> shots = events(TXLiveUtils.SNAP_SHOT);
        assertEquals(0, shots.get(0).detail().get("status"));
        assertEquals("截图成功", shots.get(0).detail().get("msg"));
        for (int i = 1; i < 4; i++) {
            assertEquals(-1002, shots.get(i).detail().get("status"));
            assertTrue(shots.get(i).detail().get("msg").toString().startsWith("截图失败"));
        }
    }
}
