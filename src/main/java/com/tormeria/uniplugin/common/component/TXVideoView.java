/*
 * Subclass of TXCloudVideoView that adds only a constructor taking a context.
 */
package com.tormeria.uniplugin.common.component;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 远端用户的视频视图
 */
public class TXVideoView extends TXCloudVideoView {

    public TXVideoView(Context context) {
        super(context);
    }
}
