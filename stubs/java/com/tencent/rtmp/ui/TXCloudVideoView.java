// Stand-in for Tencent LiteAV SDK's TXCloudVideoView: the view that a preview or a stream is rendered into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }
}
