/*
 * Exercises MHPushView by calling its methods and reading the resulting state back from the shared
 * TRTCCloud, its device manager and the MhDataManager singleton. TRTCCloud.sharedInstance hands
 * back one object, so tearDown destroys it after each test to keep state from carrying over. The
 * rendering helper follows the order the frame pipeline needs: init, a sized local view, the
 * camera permission and startCamera. The beauty, filter and sticker tests build on that helper
 * because they read the renderer it sets up. Status events are all fired as onPushStatus and told
 * apart by their detail.event field.
 */
package com.tormeria.uniplugin.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import com.sun.net.httpserver.HttpServer;
import com.tormeria.beauty.R;
import com.tormeria.beauty.bean.MeiYanValueBean;
import com.tormeria.beauty.utils.MhDataManager;
import com.tormeria.beautylibrary.manager.MHBeautyManager;
import com.tormeria.uniplugin.HostTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MHPushViewTest extends HostTest {

    /**
     * Adds link cell sizing and an empty pkConfig; tests that need no layout call make() with no
     * attributes.
     */
    static final String CONFIG = "{\"linkConfig\":{\"subView\":{\"cellHeight\":100,\"itemMargin\":8}},\"pkConfig\":{}}";

    @After
    public void tearDown() {
        // The shared instance keeps listeners, views and mute sets, so without this the next test
        // would start with them.
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Same setup as the play view tests: build the view, mount its host view and idle.
     */
    MHPushView make(String... pairs) {
        MHPushView view = new MHPushView(mInstance, null, attrs(pairs));
        view.createView();
        mActivity.setContentView(view.getHostView());
        idle();
        return view;
    }

    /** init, a laid-out local view and the camera granted: the frame pipeline runs and a renderer exists. */
    MHPushView rendering() {
        MHPushView view = make();
        view.init(new JSONObject());
        view.addLocalView(p("userId", "me", "width", 100, "height", 80));
        idle();
        grant(Manifest.permission.CAMERA);
        view.startCamera();
        idle();
        return view;
    }

    /**
     * Builds a JSONObject from alternating key and value arguments. Keys must be Strings, and an
     * odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static JSONObject p(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    TRTCCloud cloud() {
        return TRTCCloud.sharedInstance(mActivity);
    }

    /** detail of the last onPushStatus event with that detail.event. */
    Map<String, Object> status(String event) {
        // Keeps overwriting so the latest match wins, and returns null when no such event fired;
        // initEnterAndExitRoom relies on that null to assert that no onError occurred.
        Map<String, Object> last = null;
        for (Event e : events("onPushStatus")) {
            if (event.equals(e.detail().get("event"))) last = e.detail();
        }
        return last;
    }

    static Set<Object> users(MHPushView view) {
        // getUserList answers through a callback, so a one-element array carries the result out of
        // the lambda. The array is read right after the call, so the callback must run before
        // getUserList returns.
        Object[] out = new Object[1];
        view.getUserList(data -> out[0] = data);
        // Comparing as a set ignores order and duplicates in the data list.
        return new HashSet<>((List<?>) ((JSONObject) out[0]).get("data"));
    }

    @Test
    public void badSdkAppIdIsCaughtAndEnterRoomReportsItMissing() {
        // A non-numeric sdkAppId does not throw at setup; enterRoom later reports it as missing,
        // with code -2.
        MHPushView view = make("androidConfig", CONFIG, "sdkAppId", "x");
        view.init(new JSONObject());
        view.enterRoom("r1", "u1", "s1", "sig", 0, 0);
        idle();
        assertEquals("enterRoom: missing sdkAppId", status("onError").get("msg"));
        assertEquals("-2", status("onError").get("code"));
        assertEquals("-2", status("onEnterRoom").get("msg"));
    }

    @Test
    public void initEnterAndExitRoom() {
        MHPushView view = make("androidConfig", CONFIG, "sdkAppId", "1400");
        // encoderMirror 2 maps to true, as in TXLiveUtils.getEncoderMirror.
        view.init(p("encoderMirror", 2));
        assertTrue(cloud().isEncoderMirror());
        view.enterRoom("r1", "u1", "s1", "sig", 0, 0);
        idle();
        assertNull(status("onError"));
        // On success, onEnterRoom carries a positive number as a string.
        assertTrue(Long.parseLong((String) status("onEnterRoom").get("msg")) > 0);
        // An empty userSig is rejected even though the same room was entered a moment before.
        view.enterRoom("r1", "u1", "s1", "", 0, 1);
        idle();
        assertEquals("enterRoom: missing userSig", status("onError").get("msg"));
        view.exitRoom();
        idle();
        assertEquals("0", status("onExitRoom").get("msg"));
        view.stopPush();
        idle();
        // stopPush also fires onExitRoom, so exitRoom plus stopPush count two.
        assertEquals(2, events("onPushStatus").stream().filter(e -> "onExitRoom".equals(e.detail().get("event"))).count());
    }

    @Test
    public void localAndRemoteViews() {
        MHPushView view = make();
        FrameLayout host = view.getHostView();
        // addClick and canClick make the local view clickable, and a click reports its userId in
        // onVideoViewClick.
        view.addLocalView(p("userId", "me", "x", 5, "width", 100, "height", 80, "addClick", 1, "canClick", 1));
        view.addRemoteView(p("linkUserId", "u2", "y", 20, "width", 50, "height", 40));
        idle();
        View local = host.getChildAt(0), remote = host.getChildAt(1);
        assertEquals(100, local.getWidth());
        assertEquals(5f, local.getX(), 0);
        assertEquals(50, remote.getWidth());
        assertEquals(20f, remote.getY(), 0);
        assertEquals("u2", remote.getTag());
        assertTrue(local.performClick());
        assertEquals("me", status("onVideoViewClick").get("msg"));

        // front 1 moves the view to the top of the host's children, here index 1.
        view.setLocalView(p("width", 60, "height", 30, "front", 1));
        idle();
        assertSame(local, host.getChildAt(1));
        assertEquals(60, local.getWidth());
        view.setRemoteView(p("linkUserId", "u2", "width", 70, "height", 35, "front", 1));
        idle();
        assertSame(remote, host.getChildAt(1));
        assertEquals(70, remote.getWidth());

        assertEquals(Set.of("me", "u2"), users(view));
        // removeRemoteView only detaches the view, and the user stays in getUserList until
        // removeVideo drops it.
        view.removeRemoteView("u2");
        assertEquals(1, host.getChildCount());
        assertEquals(Set.of("me", "u2"), users(view));
        view.removeVideo("u2");
        assertEquals(Set.of("me"), users(view));
    }

    @Test
    public void previewAndAudioFollowPermissions() {
        MHPushView view = make();
        view.init(new JSONObject());
        view.addLocalView(p("userId", "me", "width", 100, "height", 80));
        // Without permissions no preview is set; the camera is requested with 1001 and then audio
        // with 1002, the last request.
        view.startPreview(0);
        assertNull(cloud().getPreviewView());
        assertEquals(1002, shadowOf(mActivity).getLastRequestedPermission().requestCode);
        view.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("相机权限未授权", ShadowToast.getTextOfLatestToast());
        // the second of two requests sent back to back is cancelled with empty arrays
        view.onRequestPermissionsResult(1002, new String[0], new int[0]);
        assertEquals("麦克风权限未授权", ShadowToast.getTextOfLatestToast());
        view.onRequestPermissionsResult(1002, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals("麦克风权限未授权", ShadowToast.getTextOfLatestToast());
        assertFalse(cloud().isLocalAudioStarted());

        // Once both are granted, replaying the results starts the deferred preview and audio, on
        // the back camera because startPreview got 0.
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        view.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        view.onRequestPermissionsResult(1002, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertSame(view.getHostView().getChildAt(0), cloud().getPreviewView());
        assertFalse(cloud().getDeviceManager().isFrontCamera());
        assertTrue(cloud().isLocalAudioStarted());
    }

    @Test
    public void remoteCalls() {
        MHPushView view = make();
        view.init(new JSONObject());
        // Remote views are only registered here; nothing renders until startRemoteView.
        view.addRemoteView(p("linkUserId", "u2"));
        view.addRemoteView(p("linkUserId", "u3"));
        Map<String, ?> views = cloud().getRemoteViews();
        Set<String> muted = cloud().getMutedRemoteAudio();
        view.startRemoteView("u2");
        view.startRemoteView("u3");
        // An id with no registered view is ignored, so only u2 and u3 appear.
        view.startRemoteView("nobody");
        assertSame(view.getHostView().getChildAt(0), views.get("u2"));
        assertEquals(Set.of("u2", "u3"), views.keySet());
        view.stopRemoteView("u3");
        assertEquals(Set.of("u2"), views.keySet());
        view.muteRemoteAudio("u2", 1);
        assertEquals(Set.of("u2"), muted);
        view.muteRemoteAudio("u2", 0);
        assertTrue(muted.isEmpty());
        // Only u2 still has a started view, and only u2 ends up muted; stopAllLink below leaves
        // both u2 and u3 in the muted set.
        view.muteAllRemoteAudio(1);
        assertEquals(Set.of("u2"), muted);
        view.muteAllRemoteAudio(0);
        assertTrue(muted.isEmpty());
        view.stopAllRemoteView();
        assertTrue(views.isEmpty());
        view.startRemoteView("u2");
        view.stopAllLink();
        assertTrue(views.isEmpty());
        assertEquals(Set.of("u2", "u3"), muted);
    }

    @Test
    public void deviceAndLocalStreamCalls() {
        MHPushView view = make();
        view.init(new JSONObject());
        view.addLocalView(p("userId", "me", "width", 10, "height", 10));
        TRTCCloud cloud = cloud();
        // 0 selects the back camera, and startLocalPreview(1) below selects the front one.
        view.switchCamera(0);
        assertFalse(cloud.getDeviceManager().isFrontCamera());
        // getAudioRoute maps 0 to the speakerphone and both 1 and 2 to the earpiece.
        view.setAudioRoute(1);
        assertEquals(TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece, cloud.getDeviceManager().getAudioRoute());
        // Nothing is read back for these two calls, so they are checked only for not throwing.
        view.setMirror(2);
        view.setDefaultStreamRecvMode(1, 0);
        view.setMute(1);
        assertTrue(cloud.isLocalAudioMuted());
        view.setMute(2);
        assertFalse(cloud.isLocalAudioMuted());

        view.startLocalPreview(1);
        assertSame(view.getHostView().getChildAt(0), cloud.getPreviewView());
        assertTrue(cloud.getDeviceManager().isFrontCamera());
        view.stopLocalPreview();
        assertNull(cloud.getPreviewView());
        view.startLocalAudio();
        assertTrue(cloud.isLocalAudioStarted());
        view.muteLocalAudio(1);
        assertTrue(cloud.isLocalAudioMuted());
        view.muteLocalAudio(0);
        assertFalse(cloud.isLocalAudioMuted());
        view.stopLocalAudio();
        assertFalse(cloud.isLocalAudioStarted());
    }

    @Test
    public void framePipelineFiresRenderInitOnce() {
        MHPushView view = rendering();
        // The camera already runs from rendering, and starting the preview again must not repeat
        // the renderer setup, so onRenderInit is counted once.
        view.startLocalPreview(1);
        idle();
        assertEquals(1, events("onRenderInit").size());
        assertEquals(1, cloud().getProcessedTextureId());
    }

    @Test
    public void snapshotAfterPreviewFiresOnSnapShot() {
        // snapshot needs the running preview; status 0 is the success value, as in the
        // PictureLocalUtil test.
        rendering().snapshot();
        idle();
        assertEquals(0, events("onSnapShot").get(0).detail().get("status"));
    }

    @Test
    public void pauseAndResumePushMuteLocalStream() {
        MHPushView view = make();
        view.init(new JSONObject());
        // pausePush mutes both local video and audio rather than leaving the room.
        view.pausePush();
        assertTrue(cloud().isLocalVideoMuted() && cloud().isLocalAudioMuted());
        view.resumePush();
        assertFalse(cloud().isLocalVideoMuted() || cloud().isLocalAudioMuted());
    }

    @Test
    public void destroyClearsListenerAndReleasesRenderer() {
        MHPushView view = rendering();
        TRTCCloud cloud = cloud();
        MHBeautyManager renderer = MhDataManager.getInstance().getMHBeautyManager();
        // destroy drops the cloud's listener, releases the renderer and clears MhDataManager's
        // reference, and the next sharedInstance returns a new cloud.
        view.destroy();
        assertNull(cloud.getListener());
        assertTrue(renderer.isReleased());
        assertNull(MhDataManager.getInstance().getMHBeautyManager());
        assertNotSame(cloud, cloud());
    }

    @Test
    public void refusedLicenceFiresNoInitEvents() {
        // With mhAppId and mhKey set, the licence is refused and no event of any kind fires.
        make("mhAppId", "app", "mhKey", "key");
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void beautyValuesAndOrigins() {
        // The renderer keys in setter order. The first fifteen match the bean getters that
        // values() reads; liangDu, set by setBrightness, is checked only in the renderer.
        String[] names = {"meiBai", "moPi", "hongRun", "daYan", "meiMao", "yanJu", "yanJiao", "shouLian", "zuiXing", "shouBi", "xiaBa", "eTou", "changBi", "xueLian", "kaiYanJiao", "liangDu"};
        MHPushView view = rendering();
        view.setSkinWhiting(11);
        view.setSkinSmooth(12);
        view.setSkinTenderness(13);
        view.setBigEye(14);
        view.setEyeBrow(15);
        view.setEyeLength(16);
        view.setEyeCorner(17);
        view.setFaceLift(18);
        view.setMouseLift(19);
        view.setNoseLift(20);
        view.setChinLift(21);
        view.setForeheadLift(22);
        view.setLengthenNoseLift(23);
        view.setFaceShave(24);
        view.setEyeAlat(25);
        view.setBrightness(26);
        MeiYanValueBean b = MhDataManager.getInstance().getMeiYanValue();
        Map<String, Integer> beauty = MhDataManager.getInstance().getMHBeautyManager().getBeauty();
        assertArrayEquals(new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25}, values(b));
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], 11 + i, (int) beauty.get(names[i]));
        }
        // Both resets write the bean and the renderer: meiBai, moPi, hongRun, daYan, shouLian and
        // xueLian go to 0 and the others to 50, including liangDu.
        view.setBeautyOrigin();
        view.setShapeOrigin(0);
        int[] origin = {0, 0, 0, 0, 50, 50, 50, 0, 50, 50, 50, 50, 50, 0, 50};
        assertArrayEquals(origin, values(b));
        for (int i = 0; i < origin.length; i++) {
            assertEquals(names[i], origin[i], (int) beauty.get(names[i]));
        }
        assertEquals(50, (int) beauty.get("liangDu"));
    }

    static int[] values(MeiYanValueBean b) {
        return new int[]{b.getMeiBai(), b.getMoPi(), b.getHongRun(), b.getDaYan(), b.getMeiMao(), b.getYanJu(), b.getYanJiao(), b.getShouLian(),
                b.getZuiXing(), b.getShouBi(), b.getXiaBa(), b.getETou(), b.getChangBi(), b.getXueLian(), b.getKaiYanJiao()};
    }

    @Test
    public void filterSpeciallyDistortionWatermarkMakeup() {
        MHPushView view = rendering();
        MHBeautyManager m = MhDataManager.getInstance().getMHBeautyManager();
        // setFilterIntensity sets filter and intensity together; the later setFilter changes only
        // the filter and keeps the 70.
        view.setFilterIntensity("日系", 70);
        assertEquals(1008, m.getFilterId());
        view.setFilter("蓝调");
        assertEquals(1007, m.getFilterId());
        assertEquals(70, m.getFilterIntensity());
        view.setSpecially("抖动");
        assertEquals(2, m.getEffect());
        // The second argument turns the distortion on with 1 and off with 0, without changing its
        // index.
        view.setDistortion("梨梨脸", 1);
        assertEquals(2, m.getDistortion());
        assertTrue(m.isDistortionOn());
        view.setDistortion("梨梨脸", 0);
        assertFalse(m.isDistortionOn());
        view.setWaterMark("水印2");
        assertEquals(R.mipmap.ic_water_res_1, m.getWatermarkRes());
        assertEquals(2002, m.getWatermarkPos());
        // An empty name clears the watermark to resource 0 at the fallback position 2000.
        view.setWaterMark("");
        assertEquals(0, m.getWatermarkRes());
        assertEquals(2000, m.getWatermarkPos());
        view.setMakeup(3, true);
        assertTrue(m.getMakeups().contains(3));
        view.setMakeup(3, false);
        assertFalse(m.getMakeups().contains(3));
    }

    @Test
    public void quickHandsOneKeyValuesToRenderer() {
        MHPushView view = rendering();
        view.setEyeBrow(7);
        view.setSkinWhiting(7);
        // The preset overrides the 7s set just before: 25 for six keys and 50 for the rest.
        view.setQuick("自然", 0);
        Map<String, Integer> beauty = MhDataManager.getInstance().getMHBeautyManager().getBeauty();
        for (String name : new String[]{"meiBai", "moPi", "hongRun", "daYan", "shouLian", "xueLian"}) {
            assertEquals(name, 25, (int) beauty.get(name));
        }
        for (String name : new String[]{"meiMao", "yanJu", "yanJiao", "zuiXing", "shouBi", "xiaBa", "eTou", "changBi", "kaiYanJiao"}) {
            assertEquals(name, 50, (int) beauty.get(name));
        }
    }

    @Test
    public void stickers() throws Exception {
        MHPushView view = rendering();
        MHBeautyManager m = MhDataManager.getInstance().getMHBeautyManager();
        // A file already under sticker/ lets setSticker apply cat even though its download URL is
        // dead.
        File cat = new File(mActivity.getFilesDir(), "sticker/cat");
        cat.getParentFile().mkdirs();
        cat.createNewFile();
        // Binding and then closing a socket leaves a local port with nothing listening, so any
        // download from it fails.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String dead = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        view.setSticker(p("name", "cat", "resource", dead + "cat", "key", "k1").toJSONString());
        assertEquals("cat", m.getSticker());
        assertEquals("k1", m.getStickerKey());
        view.setActionSticker(p("name", "cat", "resource", dead + "cat"), 5);
        assertEquals("cat", m.getActionStickers().get(5));
        // null removes the action sticker at index 5.
        view.setActionSticker(null, 5);
        assertFalse(m.getActionStickers().containsKey(5));

        // The local server returns three bytes for /dog, so that download succeeds and writes
        // sticker/dog.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dog", ex -> {
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("dog".getBytes());
            ex.close();
        });
        server.start();
        try {
            view.setSticker(p("name", "dog", "resource", "http://127.0.0.1:" + server.getAddress().getPort() + "/dog", "key", "k2").toJSONString());
            // The download runs off the main thread, so the loop polls for up to about three
            // seconds, idling so that posted callbacks run.
            for (int i = 0; i < 300 && !"dog".equals(m.getSticker()); i++) {
                Thread.sleep(10);
                idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("k2", m.getStickerKey());
        assertTrue(new File(cat.getParentFile(), "dog").exists());

        // fox is not on disk and its URL is dead, so the download fails: a toast is shown and the
        // current sticker stays dog.
        view.setSticker(p("name", "fox", "resource", dead + "fox", "key", "k3").toJSONString());
        for (int i = 0; i < 300 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("贴纸下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals("dog", m.getSticker());
    }
}
