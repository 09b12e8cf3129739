// Stand-in for the Weex runtime's module base class: the runtime sets the instance it runs in.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
