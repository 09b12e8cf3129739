/*
 * Drives MHPlayView under Robolectric through its host view. Each test builds the view from
 * attribute pairs and calls its play, link and permission methods. It then checks the host
 * FrameLayout's children, the private mLivePlayer and mLivePusher read by reflection, and the
 * events the view fires. Children are read by index: 0 is the main play view and 1 a second
 * TXCloudVideoView. Child 2 is the RecyclerView of link cells and exists only when linkConfig has
 * a subView. The play and link helpers build that state; link also asserts the first push events,
 * so a test that calls it starts from a push already running.
 */
package com.tormeria.uniplugin.camera;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tormeria.uniplugin.HostTest;
import com.tormeria.uniplugin.common.adapter.PlayAdapter;
import com.tormeria.uniplugin.common.bean.TXCloudVideoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MHPlayViewTest extends HostTest {

    /**
     * The hostView test reads the width 120 and margins 7 and 9 back from the list's layout
     * params.
     */
    static final String SUB = "{\"linkConfig\":{\"subView\":{\"width\":120,\"cellHeight\":90,\"rightMargin\":7,\"bottomMargin\":9}}}";
    /**
     * LINK is the stream a link cell plays and PUSH is the URL the viewer pushes to, reported back
     * in onPushUrl. MAIN is the stream the main player replays once all links stop.
     */
    static final String MAIN = "rtmp://h/live/s1", LINK = "rtmp://h/live/l1", PUSH = "rtmp://h/push/l1";

    /**
     * Builds the view, makes its host view the activity content and calls idle, so layout and
     * posted work finish before a test asserts.
     */
    private MHPlayView play(String... attrs) {
        MHPlayView view = new MHPlayView(mInstance, null, attrs(attrs));
        view.createView();
        mActivity.setContentView(view.getHostView());
        idle();
        return view;
    }

    /**
     * Reads one key from the detail map of the i-th event with that name; a missing event fails
     * here with IndexOutOfBoundsException.
     */
    private Object detail(String event, int i, String key) {
        return events(event).get(i).detail().get(key);
    }

    /** The main stream plays, then a link starts with both permissions granted. */
    private MHPlayView link(int layoutType) {
        // Both permissions are granted first so startLink pushes at once instead of raising a
        // request; the denial path has its own test.
        grant(CAMERA, RECORD_AUDIO);
        MHPlayView view = play("androidConfig", SUB);
        view.startPlay(MAIN, "s1", "u1");
        view.startLink(new JSONObject(), "l1", "lu1", LINK, PUSH, layoutType);
        idle();
        // These three events confirm the push started, which the link tests rely on.
        assertEquals(PUSH, detail("onPushUrl", 0, "msg"));
        assertEquals(-5, detail("onPushResult", 0, "status"));
        assertEquals("Disconnected", detail("onPushStatus", 0, "event"));
        return view;
    }

    @Test
    public void hostViewWithAndWithoutSubViewAndInitSDK() {
        // The licence URL matches no licence, so onInitSDK carries that message.
        FrameLayout host = play("androidConfig", SUB, "licenceUrl", "https://l.example/x").getHostView();
        assertEquals("no valid licence found for https://l.example/x", detail("onInitSDK", 0, "msg"));
        assertEquals(3, host.getChildCount());
        assertEquals(VISIBLE, host.getChildAt(0).getVisibility());
        assertEquals(INVISIBLE, host.getChildAt(1).getVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((RecyclerView) host.getChildAt(2)).getLayoutParams();
        // -2 is WRAP_CONTENT, so the list keeps the fixed width of 120 while its height follows
        // its cells.
        assertArrayEquals(new int[]{120, -2, 7, 9, Gravity.BOTTOM | Gravity.RIGHT},
                new int[]{lp.width, lp.height, lp.rightMargin, lp.bottomMargin, lp.gravity});

        // An empty linkConfig builds no RecyclerView, leaving only the two video views.
        MHPlayView bare = play("androidConfig", "{\"linkConfig\":{}}");
        host = bare.getHostView();
        assertEquals(2, host.getChildCount());
        assertTrue(host.getChildAt(0) instanceof TXCloudVideoView && host.getChildAt(1) instanceof TXCloudVideoView);
        // with no list, a link plays into no cell but the viewer still pushes
        grant(CAMERA, RECORD_AUDIO);
        bare.startLink(new JSONObject(), "l1", "lu1", LINK, PUSH, 0);
        assertEquals(1, events("onPushResult").size());
    }

    @Test
    public void startPlayRendersIntoPlayViewAndRejectsBadUrl() {
        MHPlayView view = play("androidConfig", SUB);
        view.startPlay(MAIN, "s1", "u1");
        // getField reads the private player so the test can check the SDK object itself, not just
        // the events.
        V2TXLivePlayerImpl player = getField(view, "mLivePlayer");
        assertEquals(MAIN, detail("onPlayUrl", 0, "msg"));
        assertEquals(0, detail("onPlayResult", 0, "status"));
        assertSame(view.getHostView().getChildAt(0), player.getRenderView());
        assertEquals(1, player.isPlaying());

        // A URL with an unsupported scheme is refused, as the second onPlayResult with status -2.
        view.startPlay("ftp://x", "s1", "u1");
        assertEquals(-2, detail("onPlayResult", 1, "status"));
    }

    @Test
    public void startPlayRTCBuildsTrtcAddress() {
        // sdkAppId and secretKey are needed to sign the RTC play address.
        MHPlayView view = play("androidConfig", SUB, "sdkAppId", "1400000001", "secretKey", "k");
        view.startPlayRTC("s9", "u9", 0);
        String url = (String) detail("onPlayUrl", 0, "msg");
        // Only the prefix is compared because the usersig embeds the current time.
        assertTrue(url, url.startsWith("trtc://cloud.tencent.com/play/s9?sdkappid=1400000001&userid=u9&usersig="));
    }

    @Test
    public void pauseResumeMuteStop() {
        MHPlayView view = play("androidConfig", SUB);
        view.startPlay(MAIN, "s1", "u1");
        V2TXLivePlayerImpl player = getField(view, "mLivePlayer");
        view.pausePlay();
        assertTrue(player.isVideoPaused() && player.isAudioPaused());
        view.resumePlay();
        assertFalse(player.isVideoPaused() || player.isAudioPaused());
        // setMute follows TXLiveUtils.getMute, where 1 mutes and 2 unmutes, so only audio pauses
        // while video keeps playing.
        view.setMute(1);
        assertTrue(player.isAudioPaused());
        assertFalse(player.isVideoPaused());
        view.setMute(2);
        assertFalse(player.isAudioPaused());
        view.stopPlay();
        assertEquals(0, player.isPlaying());
    }

    @Test
    public void linkWithSmallPushThenDestroy() {
        // layoutType 0 keeps the main stream in child 0 and puts the viewer's own push view into
        // the single list cell.
        MHPlayView view = link(0);
        FrameLayout host = view.getHostView();
        RecyclerView list = (RecyclerView) host.getChildAt(2);
        PlayAdapter adapter = (PlayAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        TXCloudVideoView cellPush = adapter.getVideoViewBeans().get(0).getPushView();
        assertEquals(VISIBLE, cellPush.getVisibility());
        assertSame(list.getChildAt(0), cellPush.getParent());
        assertEquals(VISIBLE, host.getChildAt(0).getVisibility());
        assertEquals(INVISIBLE, host.getChildAt(1).getVisibility());
        V2TXLivePlayerImpl player = getField(view, "mLivePlayer");
        V2TXLivePusherImpl pusher = getField(view, "mLivePusher");
        assertTrue(pusher.isCameraOn() && pusher.isMicrophoneOn());
        assertEquals(1, player.isPlaying());

        view.destroy();
        assertFalse(pusher.isCameraOn() || pusher.isMicrophoneOn());
        assertEquals(0, player.isPlaying());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void linkWithBigPushThenStopAllReplaysMain() {
        // layoutType 1 hides child 0 and shows child 1, while the link stream plays in a cell that
        // has its own player.
        MHPlayView view = link(1);
        FrameLayout host = view.getHostView();
        RecyclerView list = (RecyclerView) host.getChildAt(2);
        PlayAdapter adapter = (PlayAdapter) list.getAdapter();
        assertEquals(INVISIBLE, host.getChildAt(0).getVisibility());
        assertEquals(VISIBLE, host.getChildAt(1).getVisibility());
        assertEquals(1, adapter.getItemCount());
        TXCloudVideoBean cell = adapter.getVideoViewBeans().get(0);
        V2TXLivePlayerImpl linkPlayer = (V2TXLivePlayerImpl) cell.getPlayer();
        assertSame(cell.getPlayView(), linkPlayer.getRenderView());
        assertSame(list.getChildAt(0), cell.getPlayView().getParent());
        assertEquals(1, linkPlayer.isPlaying());

        // Events are cleared so index 0 of onPlayUrl is the replay of MAIN after the links stop.
        mEvents.clear();
        view.stopPlayAllLink();
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, linkPlayer.isPlaying());
        assertEquals(VISIBLE, host.getChildAt(0).getVisibility());
        assertEquals(INVISIBLE, host.getChildAt(1).getVisibility());
        assertEquals(MAIN, detail("onPlayUrl", 0, "msg"));
    }

    @Test
    public void rtcLinkGivesTheViewerItsOwnCellBesideTheAnchors() {
        grant(CAMERA, RECORD_AUDIO);
        MHPlayView view = play("androidConfig", SUB, "sdkAppId", "1400000001", "secretKey", "k");
        view.startPlayRTC("anchor-9", "fan-1", 0);
        JSONObject pushConfig = new JSONObject();
        // liveMode 2 maps to the RTC mode in TXLiveUtils.getLiveMode.
        pushConfig.put("liveMode", 2);
        // The viewer's push gets its own cell, keyed by its stream id, beside the anchor's play
        // cell, so the adapter holds two beans.
        view.startLinkRTC(pushConfig, "fan-1-stream", "fan-1", 0);
        idle();
        PlayAdapter adapter = (PlayAdapter) ((RecyclerView) view.getHostView().getChildAt(2)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(VISIBLE, adapter.getVideoBean("anchor-9").getPlayView().getVisibility());
        assertEquals(VISIBLE, adapter.getVideoBean("fan-1-stream").getPushView().getVisibility());

        V2TXLivePusherImpl pusher = getField(view, "mLivePusher");
        view.stopPlayAllLink();
        assertFalse(pusher.isCameraOn() || pusher.isMicrophoneOn());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void linkWithoutPermissionsAsksAndToastsOnDenial() {
        MHPlayView view = play("androidConfig", SUB);
        // With nothing granted, startLink asks for permissions with request code 1001 instead of
        // pushing.
        view.startLink(new JSONObject(), "l1", "lu1", LINK, PUSH, 0);
        assertEquals(1001, shadowOf(mActivity).getLastRequestedPermission().requestCode);
        String[] perms = {CAMERA, RECORD_AUDIO};
        // 0 means granted and -1 denied; a denied camera shows the toast and starts no push.
        view.onRequestPermissionsResult(1001, perms, new int[]{0, -1});
        assertEquals("相机权限未授权", ShadowToast.getTextOfLatestToast());
        assertTrue(events("onPushResult").isEmpty());

        // A later all-granted result for the same code resumes the pending link, and the push
        // starts.
        view.onRequestPermissionsResult(1001, perms, new int[]{0, 0});
        assertEquals(-5, detail("onPushResult", 0, "status"));
    }
}
