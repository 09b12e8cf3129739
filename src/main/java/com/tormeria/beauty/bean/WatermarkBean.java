/*
 * Immutable triple of a watermark's name, image resource id and position code, set once by the
 * constructor and only read afterwards.
 */
package com.tormeria.beauty.bean;

/**
 * 水印：名称、图片资源和位置。
 */
public class WatermarkBean {

    private final String mName;
    private final int mRes;
    private final int mPos;

    public WatermarkBean(String name, int res, int pos) {
        mName = name;
        mRes = res;
        mPos = pos;
    }

    public String getName() {
        return mName;
    }

    public int getRes() {
        return mRes;
    }

    public int getPos() {
        return mPos;
    }
}
