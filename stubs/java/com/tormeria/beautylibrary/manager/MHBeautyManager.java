// Stand-in for the beauty SDK's renderer: it keeps every effect value it is handed and returns
// each frame's texture unchanged.
package com.tormeria.beautylibrary.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Records the latest value from each setter for the getters to read, and the getters return the
 * maps and set themselves, not copies. The render-init listener runs at most once, on the first
 * render, and only if it was set before that render; release drops it, but render still returns
 * the texture.
 */
public class MHBeautyManager {

    private final Map<String, Integer> mBeauty = new HashMap<>();
    private int mFilterId;
    private int mFilterIntensity;
    private int mEffect;
    private int mWatermarkRes;
    private int mWatermarkPos;
    private int mDistortion;
    private boolean mDistortionOn;
    private final Set<Integer> mMakeups = new HashSet<>();
    private String mSticker;
    private String mStickerKey;
    private final Map<Integer, String> mActionStickers = new HashMap<>();
    private Runnable mRenderInitListener;
    private boolean mRendered;
    private boolean mReleased;

    public MHBeautyManager(Context context) {
    }

    /**
     * 美颜、美型和亮度的单项数值，按名字保存。
     */
    public void setBeauty(String name, int value) {
        mBeauty.put(name, value);
    }

    public Map<String, Integer> getBeauty() {
        return mBeauty;
    }

    public void setFilter(int id, int intensity) {
        mFilterId = id;
        mFilterIntensity = intensity;
    }

    public int getFilterId() {
        return mFilterId;
    }

    public int getFilterIntensity() {
        return mFilterIntensity;
    }

    public void setEffect(int index) {
        mEffect = index;
    }

    public int getEffect() {
        return mEffect;
    }

    public void setWatermark(int res, int pos) {
        mWatermarkRes = res;
        mWatermarkPos = pos;
    }

    public int getWatermarkRes() {
        return mWatermarkRes;
    }

    public int getWatermarkPos() {
        return mWatermarkPos;
    }

    public void setDistortion(int index, boolean on) {
        mDistortion = index;
        mDistortionOn = on;
    }

    public int getDistortion() {
        return mDistortion;
    }

    public boolean isDistortionOn() {
        return mDistortionOn;
    }

    public void setMakeup(int key, boolean on) {
        if (on) {
            mMakeups.add(key);
        } else {
            mMakeups.remove(key);
        }
    }

    public Set<Integer> getMakeups() {
        return mMakeups;
    }

    public void setSticker(String name, String key) {
        mSticker = name;
        mStickerKey = key;
    }

    public String getSticker() {
        return mSticker;
    }

    public String getStickerKey() {
        return mStickerKey;
    }

    /**
     * 动作贴纸，每个 key 一个；空名字清除该 key。
     */
    public void setSticker(String name, int key) {
        if (name == null || name.isEmpty()) {
            mActionStickers.remove(key);
        } else {
            mActionStickers.put(key, name);
        }
    }

    public Map<Integer, String> getActionStickers() {
        return mActionStickers;
    }

    public void setRenderInitListener(Runnable listener) {
        mRenderInitListener = listener;
    }

    /**
     * 原样返回输入纹理；第一帧时运行一次渲染初始化监听。
     */
    public int render(int textureId, int width, int height) {
        if (!mRendered) {
            mRendered = true;
            if (mRenderInitListener != null) {
                mRenderInitListener.run();
            }
        }
        return textureId;
    }

    public void release() {
        mReleased = true;
        mRenderInitListener = null;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
