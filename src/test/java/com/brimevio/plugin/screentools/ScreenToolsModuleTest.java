/*
 * Checks that banScreenshots sets FLAG_SECURE for true, clears it for false, and leaves it alone
 * for other values.
 */
package com.brimevio.plugin.screentools;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.tormeria.uniplugin.HostTest;

import org.junit.Test;

public class ScreenToolsModuleTest extends HostTest {

    /**
     * Each call makes a new module, but all calls share one Activity window, so the flag carries
     * over between calls and the order of the asserts matters; the result is FLAG_SECURE or 0.
     */
    private int ban(Object isSecure) {
        ScreenToolsModule module = new ScreenToolsModule();
        module.mWXSDKInstance = new WXSDKInstance(mActivity);
        JSONObject options = new JSONObject();
        options.put("isSecure", isSecure);
        module.banScreenshots(options);
        return mActivity.getWindow().getAttributes().flags & FLAG_SECURE;
    }

    @Test
    public void banScreenshotsSetsAndClearsFlagSecure() {
        assertEquals(FLAG_SECURE, ban(true));
        // A value that is no boolean is caught and leaves the flag as it was.
        assertEquals(FLAG_SECURE, ban("maybe"));
        assertEquals(0, ban(false));
        assertEquals(0, ban("maybe"));
    }
}
