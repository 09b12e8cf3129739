/*
 * Shows a list of linked video streams in a RecyclerView, one item per TXCloudVideoBean that
 * carries a stream's play or push TXCloudVideoView and its layout flags. Callers add, replace or
 * remove beans, and each change calls notifyDataSetChanged so every item is bound again.
 * onBindViewHolder moves the bean's video views into the item layout, and Holder.setData sizes and
 * shows or hides it. Clicks on an item or on its video view go to the OnItemClick listener. The
 * close button reaches MHPlayView.stopPlayLink only when the type is 2, so setMHPlayView must be
 * called before any close click in that mode.
 */
package com.tormeria.uniplugin.common.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.beauty.R;
import com.tormeria.uniplugin.camera.MHPlayView;
import com.tormeria.uniplugin.camera.MHPushView;
import com.tormeria.uniplugin.common.bean.TXCloudVideoBean;
import com.tormeria.uniplugin.common.interfaces.OnItemClick;
import com.tormeria.uniplugin.log.L;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.List;

public class PlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final String TAG = PlayAdapter.class.getName();

    /**
     * getVideoViewBeans returns this list itself, so changes made through it reach the
     * RecyclerView only at the next notify call.
     */
    List<TXCloudVideoBean> mVideoViewBeans = new ArrayList<>();

    private OnItemClick mOnItemClick;
    private RecyclerView mRecyclerView;

    /**
     * Only the value 2 is tested; it turns on the close button's stop action.
     */
    private int mType;
    private MHPushView mMHPushView;
    private MHPlayView mMHPlayView;

    public void setOnItemClick(OnItemClick itemClick){
        this.mOnItemClick = itemClick;
    }

    public void setRecyclerView(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
    }

    public void setMHPushView(MHPushView mHPushView){
        this.mMHPushView = mHPushView;
    }

    public void setMHPlayView(MHPlayView mHPlayView){
        this.mMHPlayView = mHPlayView;
    }

    public void setType(int type){
        this.mType = type;
    }

    public List<TXCloudVideoBean> getVideoViewBeans(){
        return mVideoViewBeans;
    }

    /**
     * The elements are copied into the adapter's own list, so later edits to the caller's list do
     * not show. A null argument throws from addAll after the list has already been cleared.
     */
    public void setVideoViewBeans(List<TXCloudVideoBean> list){
        mVideoViewBeans.clear();
        mVideoViewBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加 视频连接
     * @param v2TXLivePlayer
     * @param playUrl
     * @param trtcCloud
     * @param pushUrl
     * @param playView
     */
    public void addVideoBean(V2TXLivePlayer v2TXLivePlayer, String playUrl, TRTCCloud trtcCloud, String pushUrl, TXCloudVideoView playView, int height, String streamId, String userId, boolean isFull ,boolean canClose,boolean isVideo) {

        // Only this overload marks the bean as playing; the overload that takes a ready bean adds
        // it unchanged.
        TXCloudVideoBean videoBean = createVideoBean(v2TXLivePlayer,playUrl,trtcCloud,pushUrl,playView,height,streamId,userId,isFull,canClose,isVideo);
        videoBean.setIsPlay(true);
        mVideoViewBeans.add(videoBean);
        notifyDataSetChanged();
    }

    public void addVideoBean(TXCloudVideoBean videoBean) {
        mVideoViewBeans.add(videoBean);
        notifyDataSetChanged();
    }

    /**
     * 获取 连接播放 视图
     * @param streamId
     * @return
     */
    public TXCloudVideoBean getVideoBean(String streamId) {

        TXCloudVideoBean videoBean = null;
        if (mVideoViewBeans != null) {
            // There is no break, so if stream ids repeat, the last matching bean is returned. The
            // result is null when nothing matches.
            for (TXCloudVideoBean bean: mVideoViewBeans) {
                if (bean.getStreamId().equals(streamId)) {
                    videoBean = bean;
                }
            }
        }
        return videoBean;

    }

    public void removeVideoBean(String streamId) {
        // A null or empty id returns without a refresh.
        if (TextUtils.isEmpty(streamId))return;
        // If several beans share the id, only the last one is removed and the earlier ones stay.
        TXCloudVideoBean videoBean = getVideoBean(streamId);
        TXCloudVideoView pushView = null;
        TXCloudVideoView playView = null;
        if (videoBean != null){
            playView = videoBean.getPlayView();
            pushView = videoBean.getPushView();
        }

        // A view can have only one parent, so the play and push views are detached here. This lets
        // them be added again elsewhere without an IllegalStateException.
        if (playView != null && playView.getParent() != null){
            ViewGroup parent = (ViewGroup) playView.getParent();
            if (parent != null){
                parent.removeView(playView);
            }
        }

        if (pushView != null && pushView.getParent() != null){
            ViewGroup parent = (ViewGroup) pushView.getParent();
            if (parent != null){
                parent.removeView(pushView);
            }
        }

        if (videoBean != null){
            mVideoViewBeans.remove(videoBean);
        }
        // The refresh runs even when no bean matched.
        notifyDataSetChanged();
    }

    public void clearVideoBeans(){
        mVideoViewBeans.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated layout is cast to ViewGroup because onBindViewHolder adds video views into
        // it.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_link_video,parent,false);
        Holder holder = new Holder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after items move. A
                // negative value means the holder is no longer bound, and the click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos >= 0){
                    TXCloudVideoBean bean = mVideoViewBeans.get(pos);
                    if (mOnItemClick != null){
                        mOnItemClick.OnItemClick(bean);
                    }
                }
            }
        });

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0){
                    TXCloudVideoBean bean = mVideoViewBeans.get(pos);

                    // With type 2, mMHPlayView must already be set, or this call throws.
                    if (mType == 2){
                        mMHPlayView.stopPlayLink(bean.getStreamId());
                    }
                }
            }
        });
        L.e(TAG, "onCreateViewHolder: itemView->"+itemView.toString() );
        L.e(TAG, "onCreateViewHolder: holder->"+holder.toString() );
        return holder;
    }

    /**
     * 创建 视频 实体类
     * @param v2TXLivePlayer
     * @param playUrl
     * @param trtcCloud
     * @param pushUrl
     * @param playView
     * @param streamId
     * @param userId
     * @return
     */
    private TXCloudVideoBean createVideoBean(V2TXLivePlayer v2TXLivePlayer, String playUrl, TRTCCloud trtcCloud, String pushUrl, TXCloudVideoView playView,int height,String streamId, String userId, boolean isFull,boolean canClose,boolean isVideo){
        // No push view is set here, so beans made through addVideoBean carry only a play view
        // unless one is set later.
        TXCloudVideoBean videoBean = new TXCloudVideoBean();

        videoBean.setPlayUrl(playUrl);
        videoBean.setPlayView(playView);
        videoBean.setTrtcCloud(trtcCloud);
        videoBean.setPushUrl(pushUrl);
        videoBean.setViewHeight(height);
        videoBean.setStreamId(streamId);
        videoBean.setUserId(userId);
        videoBean.setPlayer(v2TXLivePlayer);
        videoBean.setIsFull(isFull);//自适应屏幕 宽高
        videoBean.setCanClose(canClose); //是否显示小红叉
        videoBean.setIsVideo(isVideo);//是否显示 播放视图
        // The bean is stamped with the wall-clock time in milliseconds when it is created.
        videoBean.setTime(System.currentTimeMillis());
        return videoBean;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayAdapter.Holder){

            TXCloudVideoBean bean = mVideoViewBeans.get(position);
            Holder myholder = (Holder) holder;
            // The bean keeps a reference to the holder it was last bound to.
            bean.setHolder(myholder);
            myholder.setData(bean);
            L.e(TAG, "onBindViewHolder: holder->"+myholder.toString() );
            ViewGroup itemView = (ViewGroup) myholder.itemView;
            // A recycled holder still holds the video views of the bean it showed before; addView
            // tags each video view 1001, so those are taken out first.
            for (int i = itemView.getChildCount() - 1; i >= 0; i--) {
                if (Integer.valueOf(1001).equals(itemView.getChildAt(i).getTag())) {
                    itemView.removeViewAt(i);
                }
            }
            TXCloudVideoView playView = bean.getPlayView();
            if (playView != null){
                addView(itemView,bean,playView);
            }
            // The push view is added after the play view, so it is drawn above it when both exist.
            TXCloudVideoView pushView = bean.getPushView();
            if (pushView != null){
                addView(itemView,bean,pushView);
            }

            // Video views added after inflation would cover the close button. Moving the button to
            // the end of the child order draws it on top and lets it take touches first.
            myholder.close.bringToFront();

            L.e(TAG, "onBindViewHolder: itemView->"+itemView.toString() );
        }
    }

    /**
     * Tag 1001 marks the view so the next bind of this holder can find and remove it. It is sized
     * to fill the item.
     */
    public void addView(ViewGroup itemView, TXCloudVideoBean videoBean,TXCloudVideoView playView){
        playView.setTag(1001);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        playView.setLayoutParams(params);
        if (playView != null && playView.getParent() != null){
            ViewGroup parent = (ViewGroup) playView.getParent();
            if (parent != null){
                parent.removeView(playView);
            }
        }
        itemView.addView(playView);
        // The listener is replaced on every bind and captures this bean, so a click reports the
        // bean bound most recently.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null){
                    mOnItemClick.OnItemClick(videoBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoViewBeans.size();
    }

    /**
     * close and root are looked up once by id when the holder is created and reused on each bind.
     */
    public class Holder extends RecyclerView.ViewHolder{

        public TextView close;
        public FrameLayout root;
        public Holder(@NonNull View itemView) {
            super(itemView);
            close = itemView.findViewById(R.id.close);
            root = itemView.findViewById(R.id.root);

        }

        public void setData(TXCloudVideoBean bean){
            // A full item fills its parent both ways; otherwise the width fills and the height is
            // viewHeight with itemMargin on top, e.g. 300 px high with a 10 px top margin.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int itemMargin = bean.getItemMargin();
            // A non-video bean still takes a list position; GONE only hides the item.
            if (bean.isVideo()){
                itemView.setVisibility(View.VISIBLE);
            }else{
                itemView.setVisibility(View.GONE);
            }
            // The close button shows only when the bean allows closing.
            if (bean.getCanClose()){
                close.setVisibility(View.VISIBLE);
            }else{
                close.setVisibility(View.GONE);
            }
            if (bean.getIsFull()){
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width,height);
                root.setLayoutParams(params);
            }else{
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width,bean.getViewHeight());
                params.setMargins(0,itemMargin,0,0);
                root.setLayoutParams(params);
            }
        }
    }

    public void pushToPlayView(String from ,String to){

    }

    public void playToPushView(String from,String to){

    }

    public void playToPlayView(String from,String to){

    }
}
