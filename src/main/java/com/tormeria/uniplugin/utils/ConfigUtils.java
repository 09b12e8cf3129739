/*
 * Holds the license, beauty, app and stream settings as mutable static strings that other classes
 * read directly. They start from BuildConfig. setConfig overwrites all ten from the component's
 * attributes and keeps the context for getLicenceInfo.
 */
package com.tormeria.uniplugin.utils;

import android.content.Context;

import com.tormeria.beauty.BuildConfig;
import com.tencent.rtmp.TXLiveBase;

import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * 组件配置: each value comes from the component's attribute, or from BuildConfig when the
 * attribute is absent.
 */
public class ConfigUtils {

    public static String TX_LIVE_LICENCEURL = BuildConfig.LICENSE_URL;
    public static String TX_LIVE_KEY = BuildConfig.LICENSE_URL_KEY;
    public static String MH_APPID = BuildConfig.APP_ID;
    public static String MH_KEY = BuildConfig.MH_KEY;
    public static String SDK_APPID = BuildConfig.SDK_APPID;
    public static String SECRET_KEY = BuildConfig.SECRET_KEY;
    public static String PUSH_DOMAIN = BuildConfig.PUSH_DOMAIN;
    public static String PLAY_DOMAIN = BuildConfig.PLAY_DOMAIN;
    public static String PUSH_APP_NAME = BuildConfig.PUSH_APP_NAME;
    public static String PUSH_KEY = BuildConfig.PUSH_KEY;

    private static Context mContext;

    public static void setConfig(Context context, AbsComponentData absComponentData) {
        mContext = context;
        AbsAttr attrs = absComponentData.getAttrs();
        // An absent attribute restores the BuildConfig value, not the previous one, so each call
        // replaces the whole set from the latest attributes.
        TX_LIVE_LICENCEURL = getAttr(attrs, "licenceUrl", BuildConfig.LICENSE_URL);
        TX_LIVE_KEY = getAttr(attrs, "licenceKey", BuildConfig.LICENSE_URL_KEY);
        MH_APPID = getAttr(attrs, "mhAppId", BuildConfig.APP_ID);
        MH_KEY = getAttr(attrs, "mhKey", BuildConfig.MH_KEY);
        SDK_APPID = getAttr(attrs, "sdkAppId", BuildConfig.SDK_APPID);
        SECRET_KEY = getAttr(attrs, "secretKey", BuildConfig.SECRET_KEY);
        PUSH_DOMAIN = getAttr(attrs, "pushDomain", BuildConfig.PUSH_DOMAIN);
        PLAY_DOMAIN = getAttr(attrs, "playDomain", BuildConfig.PLAY_DOMAIN);
        PUSH_APP_NAME = getAttr(attrs, "pushAppName", BuildConfig.PUSH_APP_NAME);
        PUSH_KEY = getAttr(attrs, "pushKey", BuildConfig.PUSH_KEY);
    }

    private static String getAttr(AbsAttr attrs, String name, String defaultValue) {
        Object value = attrs.get(name);
        // Any non-null value is turned into text, so a number attribute 42 becomes "42".
        return value == null ? defaultValue : value.toString();
    }

    public static String getLicenceInfo() {
        // Uses the context saved by setConfig; if this is called before setConfig, the context
        // passed is null.
        return TXLiveBase.getInstance().getLicenceInfo(mContext);
    }
}
