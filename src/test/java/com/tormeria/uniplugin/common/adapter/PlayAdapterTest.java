/*
 * Checks PlayAdapter as MHPlayView wires it into its link list. It covers how a holder sizes and
 * shows a cell from a TXCloudVideoBean, how video views are attached to and detached from cells,
 * and how a cell's close button ends a link. Beans go in through the adapter and holders are read
 * back from the RecyclerView after idle, once the list has laid them out.
 */
package com.tormeria.uniplugin.common.adapter;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tormeria.uniplugin.HostTest;
import com.tormeria.uniplugin.camera.MHPlayView;
import com.tormeria.uniplugin.common.bean.TXCloudVideoBean;

import org.junit.Test;

public class PlayAdapterTest extends HostTest {

    private MHPlayView mView;
    private RecyclerView mList;

    /** The adapter as MHPlayView joins it: type 2, in the list of a subView config. */
    private PlayAdapter adapter() {
        mView = new MHPlayView(mInstance, null, attrs("androidConfig",
                "{\"linkConfig\":{\"subView\":{\"width\":120,\"cellHeight\":90}}}"));
        mView.createView();
        mActivity.setContentView(mView.getHostView());
        idle();
        mList = (RecyclerView) mView.getHostView().getChildAt(2);
        return (PlayAdapter) mList.getAdapter();
    }

    /**
     * RecyclerView returns null for a position it has not laid out, so callers idle first.
     */
    private PlayAdapter.Holder holder(int position) {
        return (PlayAdapter.Holder) mList.findViewHolderForAdapterPosition(position);
    }

    /**
     * The viewHeight of 60 applies to cells that are not full; full cells match their parent
     * instead.
     */
    private TXCloudVideoBean bean(String id, boolean full, boolean canClose, boolean isVideo) {
        TXCloudVideoBean bean = new TXCloudVideoBean();
        bean.setStreamId(id);
        bean.setViewHeight(60);
        bean.setIsFull(full);
        bean.setCanClose(canClose);
        bean.setIsVideo(isVideo);
        return bean;
    }

    @Test
    public void bindsCellsAndRemoveDetachesViews() {
        PlayAdapter adapter = adapter();
        TXCloudVideoBean sized = bean("a", false, false, false);
        TXCloudVideoBean full = bean("b", true, true, true);
        TXCloudVideoView play = new TXCloudVideoView(mActivity), push = new TXCloudVideoView(mActivity);
        full.setPlayView(play);
        full.setPushView(push);
        adapter.addVideoBean(sized);
        adapter.addVideoBean(full);
        idle();

        // Bean a has canClose false, which hides its close button, and isVideo false, which hides
        // the whole item even though the height of 60 is still applied.
        PlayAdapter.Holder h = holder(0);
        assertEquals(60, h.root.getLayoutParams().height);
        assertEquals(GONE, h.close.getVisibility());
        assertEquals(GONE, h.itemView.getVisibility());
        h = holder(1);
        ViewGroup.LayoutParams lp = h.root.getLayoutParams();
        // -1 is MATCH_PARENT, so a full bean fills the list.
        assertEquals(-1, lp.width);
        assertEquals(-1, lp.height);
        assertEquals(VISIBLE, h.close.getVisibility());
        assertEquals(VISIBLE, h.itemView.getVisibility());
        assertSame(h.itemView, play.getParent());
        assertSame(h.itemView, push.getParent());

        // Removing a bean detaches its play and push views, so they can later be added to another
        // parent.
        adapter.removeVideoBean("b");
        assertNull(play.getParent());
        assertNull(push.getParent());
        assertEquals(1, adapter.getItemCount());
        assertSame(sized, adapter.getVideoViewBeans().get(0));

        // a holder bound to another bean drops the video views of the one it showed
        adapter.addVideoBean(full);
        idle();
        // Rebinding holder 1 to position 0 makes it show bean a, so b's views leave it.
        adapter.onBindViewHolder(holder(1), 0);
        assertNull(play.getParent());
        assertNull(push.getParent());
    }

    @Test
    public void closeStopsTheLinkAndReplaysMain() {
        grant(CAMERA, RECORD_AUDIO);
        PlayAdapter adapter = adapter();
        mView.startPlay("rtmp://h/live/s1", "s1", "u1");
        mView.startLink(new JSONObject(), "l1", "lu1", "rtmp://h/live/l1", "rtmp://h/push/l1", 0);
        idle();
        mEvents.clear();
        V2TXLivePusherImpl pusher = getField(mView, "mLivePusher");

        // Closing the only cell stops the push and, with no link left, replays the main stream, as
        // stopPlayAllLink does.
        holder(0).close.performClick();
        assertEquals(0, adapter.getItemCount());
        assertFalse(pusher.isCameraOn() || pusher.isMicrophoneOn());
        assertEquals("rtmp://h/live/s1", events("onPlayUrl").get(0).detail().get("msg"));
    }
}
