/*
 * Exposes a UI-thread method to the Weex script side that sets or clears the window's secure flag,
 * which decides whether the current activity's screen can be captured.
 */
package com.brimevio.plugin.screentools;

import android.app.Activity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class ScreenToolsModule extends WXModule {

    @JSMethod(uiThread = true)
    public void banScreenshots(JSONObject options) {
        try {
            // The host context is cast to Activity, so this module expects to run inside an
            // activity rather than another kind of context.
            if (options.getBoolean("isSecure")) {
                //禁止截屏
                boolean flag = (((Activity) mWXSDKInstance.getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
                if (!flag) {
                    ((Activity) mWXSDKInstance.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }

            }else {
                //允许截屏
                boolean flag = (((Activity) mWXSDKInstance.getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
                if (flag) {
                    ((Activity) mWXSDKInstance.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
