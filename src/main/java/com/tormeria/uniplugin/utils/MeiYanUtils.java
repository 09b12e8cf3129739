/*
 * Holds the beauty-panel option lists in static fields and maps option names to numbers.
 * initMeiYanData must run first: it fills the effect and distortion name arrays and the five-entry
 * watermark list, then asks ThemisUtil for a device level. The getters return those same objects.
 * The two index lookups search the arrays by name. getFilterId needs no state and maps a filter
 * name through a fixed switch.
 */
package com.tormeria.uniplugin.utils;

import android.content.Context;

import com.tormeria.beauty.R;
import com.tormeria.beauty.bean.WatermarkBean;
import com.tormeria.beautylibrary.utils.ThemisUtil;
import com.tormeria.uniplugin.log.L;

import java.util.ArrayList;
import java.util.List;

public class MeiYanUtils {

    private static final String TAG = MeiYanUtils.class.getName();

    /**
     * Keeps its previous value, 0 before any successful call, when judgeDeviceLevel throws inside
     * initMeiYanData.
     */
    private static int mDeviceLevel;
    private static String mSpeciallyNames[];
    private static String mDistortionNames[];

    private static List<WatermarkBean> mWatermarks;

    /**
     * Each call builds fresh arrays and a fresh list, so references taken from the getters before
     * a repeat call keep pointing at the old objects.
     */
    public static void initMeiYanData(Context context){
        //特效
        mSpeciallyNames = new String[]{"无", "灵魂出窍", "抖动", "闪白", "毛刺", "幻觉", "马赛克1", "马赛克2", "马赛克3", "马赛克4"};
        //哈哈镜
        mDistortionNames = new String[]{"无", "外星人", "梨梨脸", "瘦瘦脸", "镜像脸", "片段脸", "水面倒影", "螺旋镜面", "鱼眼相机", "左右镜像"};
        //水印
        mWatermarks = new ArrayList<>();
        // The ids 2000 to 2004 follow list position, so entry i carries 2000 + i, the same id
        // TXLiveUtils.getWatermarkPos returns for index i; the first entry passes 0 instead of a
        // mipmap resource.
        mWatermarks.add(new WatermarkBean("无", 0, 2000));
        mWatermarks.add(new WatermarkBean("水印1", R.mipmap.ic_water_res_0, 2001));
        mWatermarks.add(new WatermarkBean("水印2", R.mipmap.ic_water_res_1, 2002));
        mWatermarks.add(new WatermarkBean("水印3", R.mipmap.ic_water_res_2, 2003));
        mWatermarks.add(new WatermarkBean("水印4", R.mipmap.ic_water_res_3, 2004));
        // A failure here is only logged, so the lists built above stay usable even when the device
        // level cannot be read.
        try {
            mDeviceLevel = ThemisUtil.judgeDeviceLevel(context);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG,"judgeDeviceLevel error");
        }
    }

    /**
     * Returns the field itself, not a copy, and null until initMeiYanData has run; the other two
     * getters behave the same way.
     */
    public static String[] getSpeciallyNames() {
        return mSpeciallyNames;
    }

    public static String[] getDistortionNames() {
        return mDistortionNames;
    }

    public static List<WatermarkBean> getWatermarks() {
        return mWatermarks;
    }

    /**
     * 返回选中的指定滤镜id
     *
     * @param filterName 滤镜名称
     * @return 滤镜id
     */
    public static int getFilterId(String filterName) {
        // Switching on a String calls its hashCode, so a null filterName throws
        // NullPointerException rather than reaching the default. Matching is exact: "浪漫" gives
        // 1001, while an unknown name falls through to 1000.
        switch (filterName) {
            case "浪漫":
                return 1001;
            case "清新":
                return 1002;
            case "唯美":
                return 1003;
            case "粉嫩":
                return 1004;
            case "怀旧":
                return 1005;
            case "清凉":
                return 1006;
            case "蓝调":
                return 1007;
            case "日系":
                return 1008;
            case "城市":
                return 1009;
            case "初恋":
                return 1010;
            case "初心":
                return 1011;
            case "单色":
                return 1012;
            case "反差色":
                return 1013;
            case "琥珀":
                return 1014;
            case "美味":
                return 1015;
            case "蜜桃粉":
                return 1016;
            case "奶茶":
                return 1017;
            case "拍立得":
                return 1018;
            case "乌托邦":
                return 1019;
            case "西柚":
                return 1020;
            case "日杂":
                return 1021;
            case "黑猫":
                return 1101;
            case "黑白":
                return 1102;
            case "布鲁克林":
                return 1103;
            case "平静":
                return 1104;
            case "冷酷":
                return 1105;
            case "凯文":
                return 1106;
            case "恋爱":
                return 1107;
        }
        return 1000;
    }

    /**
     * 特效列表获取选择的特效索引，(根据字符串获取对应索引)
     *
     * @param speciallyName 特效名称
     * @return 特效索引，未找到时为0
     */
    public static int getSpeciallyIndex(String speciallyName) {
        // Index 0 is the "无" entry, so a missing name, a null name or a call before initMeiYanData
        // all return the same 0 as choosing that entry.
        try {
            if (mSpeciallyNames != null) {
                for (int position = 0; position < mSpeciallyNames.length; position++) {
                    if (mSpeciallyNames[position].equals(speciallyName)) {
                        return position;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG,"getSpeciallyIndex: " + e.getMessage());
        }
        return 0;
    }

    /**
     * 哈哈镜列表获取选择的特效索引
     *
     * @param distortionName 哈哈镜名称
     * @return 哈哈镜索引，未找到时为0
     */
    public static int getDistortionIndex(String distortionName) {
        // This is the same linear search as getSpeciallyIndex over the distortion names; for
        // example "外星人" sits at position 1 and returns 1, and any miss returns 0.
        try {
            if (mDistortionNames != null) {
                for (int position = 0; position < mDistortionNames.length; position++) {
                    if (mDistortionNames[position].equals(distortionName)) {
                        return position;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG,"getDistortionIndex: " + e.getMessage());
        }
        return 0;
    }

}
