// Stand-in for the uni-app runtime's page instance: it holds the page's Activity and hands each
// event a component fires on to the host, here a listener given by whoever plays the runtime.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

public class UniSDKInstance {

    private final Context mContext;
    private final BiConsumer<String, Map<String, Object>> mEventListener;

    public UniSDKInstance(Context context, BiConsumer<String, Map<String, Object>> eventListener) {
        mContext = context;
        mEventListener = eventListener;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mEventListener.accept(type, params);
    }
}
