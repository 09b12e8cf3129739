/*
 * Keeps the whole beauty setup in one process-wide instance so that it outlives any single
 * renderer. Each setter records its value in a field, then forwards it to the MHBeautyManager if
 * one exists; before create and after release, values are only recorded. create builds a renderer
 * and replays every recorded value into it. render passes frames through the renderer, or returns
 * the input texture when there is none. A flag picks whether the hand-set or the one-key face
 * values are sent, and a separate static helper fetches text over HTTP off the main thread.
 */
package com.tormeria.beauty.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormeria.beauty.bean.MeiYanValueBean;
import com.tormeria.beauty.interfaces.CommonCallback;
import com.tormeria.beautylibrary.manager.MHBeautyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 美颜状态。每次改动都保存一份，并在渲染器存在时交给它；create 把全部状态交给新渲染器。
 */
public class MhDataManager {

    private static final String TAG = "MhDataManager";
    private static MhDataManager sInstance;

    private MHBeautyManager mBeautyManager;
    private final MeiYanValueBean mMeiYanValue = new MeiYanValueBean();
    private MeiYanValueBean mOneKeyValue;
    private boolean mUseOneKey;
    private int mLiangDu = 50;
    /**
     * These are the starting filter, intensity and watermark position that create replays if no
     * setter has run; the codes go to the renderer as they are.
     */
    private int mFilterId = 1000;
    private int mFilterIntensity = 100;
    private int mTeXiao;
    private int mWaterRes;
    private int mWaterPos = 2000;
    private int mHaHa;
    private boolean mHaHaOn;
    /**
     * Holds only the makeup keys that are on; the HashSet ignores repeated adds.
     */
    private final Set<Integer> mMakeups = new HashSet<>();
    private String mTieZhi = "";
    private String mTieZhiKey;
    /**
     * Action stickers keyed by int, one name per key; a later name for the same key replaces the
     * earlier one.
     */
    private final Map<Integer, String> mActionTieZhi = new HashMap<>();

    public static synchronized MhDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new MhDataManager();
        }
        return sInstance;
    }

    public void create(Context context) {
        // The renderer is assigned first because every setter below forwards only when
        // mBeautyManager is non-null; each replay call stores the same value again and sends it.
        mBeautyManager = new MHBeautyManager(context);
        notifyMeiYanChanged();
        setLiangDu(mLiangDu);
        setFilter(mFilterId, mFilterIntensity);
        setTeXiao(mTeXiao);
        setWater(mWaterRes, mWaterPos);
        setHaHa(mHaHa, mHaHaOn);
        // Because the set holds only keys that are on, only turn-on calls are replayed.
        for (int key : mMakeups) {
            mBeautyManager.setMakeup(key, true);
        }
        setTieZhi(mTieZhi, mTieZhiKey);
        for (Map.Entry<Integer, String> item : mActionTieZhi.entrySet()) {
            mBeautyManager.setSticker(item.getValue(), item.getKey());
        }
    }

    public MHBeautyManager getMHBeautyManager() {
        return mBeautyManager;
    }

    public void release() {
        if (mBeautyManager != null) {
            mBeautyManager.release();
            mBeautyManager = null;
        }
    }

    public int render(int textureId, int width, int height) {
        // The field is read once, so the null check and the call use the same object even if
        // release runs in between.
        MHBeautyManager manager = mBeautyManager;
        return manager == null ? textureId : manager.render(textureId, width, height);
    }

    /**
     * Returns the live hand-set object, not a copy; changes made through its setters reach the
     * renderer only at the next notifyMeiYanChanged or create.
     */
    public MeiYanValueBean getMeiYanValue() {
        return mMeiYanValue;
    }

    public MhDataManager setOneKeyValue(MeiYanValueBean bean) {
        mOneKeyValue = bean;
        return this;
    }

    /**
     * useMeiYan and useOneKey only flip the flag and return this for chaining; nothing is sent
     * until notifyMeiYanChanged runs, as in setOneKeyValue(b).useOneKey().notifyMeiYanChanged().
     */
    public MhDataManager useMeiYan() {
        mUseOneKey = false;
        return this;
    }

    public MhDataManager useOneKey() {
        mUseOneKey = true;
        return this;
    }

    /**
     * 把在用的一组数值全部交给渲染器（亮度单独保存，不在其中）。
     */
    public void notifyMeiYanChanged() {
        // With mUseOneKey true this reads mOneKeyValue, which stays null until setOneKeyValue has
        // run.
        MeiYanValueBean b = mUseOneKey ? mOneKeyValue : mMeiYanValue;
        beauty("meiBai", b.getMeiBai());
        beauty("moPi", b.getMoPi());
        beauty("hongRun", b.getHongRun());
        beauty("daYan", b.getDaYan());
        beauty("meiMao", b.getMeiMao());
        beauty("yanJu", b.getYanJu());
        beauty("yanJiao", b.getYanJiao());
        beauty("shouLian", b.getShouLian());
        beauty("zuiXing", b.getZuiXing());
        beauty("shouBi", b.getShouBi());
        beauty("xiaBa", b.getXiaBa());
        beauty("eTou", b.getETou());
        beauty("changBi", b.getChangBi());
        beauty("xueLian", b.getXueLian());
        beauty("kaiYanJiao", b.getKaiYanJiao());
    }

    private void beauty(String name, int value) {
        if (mBeautyManager != null) {
            mBeautyManager.setBeauty(name, value);
        }
    }

    /**
     * Brightness is stored outside both value sets, so it stays the same when useOneKey or
     * useMeiYan switches sets.
     */
    public void setLiangDu(int value) {
        mLiangDu = value;
        beauty("liangDu", value);
    }

    /**
     * Each face setter writes the hand-set object and sends the value at once, whichever set was
     * sent last.
     */
    public void setMeiBai(int value) {
        mMeiYanValue.setMeiBai(value);
        beauty("meiBai", value);
    }

    public void setMoPi(int value) {
        mMeiYanValue.setMoPi(value);
        beauty("moPi", value);
    }

    public void setHongRun(int value) {
        mMeiYanValue.setHongRun(value);
        beauty("hongRun", value);
    }

    public void setDaYan(int value) {
        mMeiYanValue.setDaYan(value);
        beauty("daYan", value);
    }

    public void setMeiMao(int value) {
        mMeiYanValue.setMeiMao(value);
        beauty("meiMao", value);
    }

    public void setYanJu(int value) {
        mMeiYanValue.setYanJu(value);
        beauty("yanJu", value);
    }

    public void setYanJiao(int value) {
        mMeiYanValue.setYanJiao(value);
        beauty("yanJiao", value);
    }

    public void setShouLian(int value) {
        mMeiYanValue.setShouLian(value);
        beauty("shouLian", value);
    }

    public void setZuiXing(int value) {
        mMeiYanValue.setZuiXing(value);
        beauty("zuiXing", value);
    }

    public void setShouBi(int value) {
        mMeiYanValue.setShouBi(value);
        beauty("shouBi", value);
    }

    public void setXiaBa(int value) {
        mMeiYanValue.setXiaBa(value);
        beauty("xiaBa", value);
    }

    public void setETou(int value) {
        mMeiYanValue.setETou(value);
        beauty("eTou", value);
    }

    public void setChangBi(int value) {
        mMeiYanValue.setChangBi(value);
        beauty("changBi", value);
    }

    public void setXueLian(int value) {
        mMeiYanValue.setXueLian(value);
        beauty("xueLian", value);
    }

    public void setKaiYanJiao(int value) {
        mMeiYanValue.setKaiYanJiao(value);
        beauty("kaiYanJiao", value);
    }

    /**
     * 切换滤镜，强度沿用上一次的。
     */
    public void setFilter(int id) {
        setFilter(id, mFilterIntensity);
    }

    /**
     * Both values are stored so that the one-argument overload and create reuse the latest
     * intensity; for example, setFilter(7, 60) then setFilter(9) sends 9 with 60.
     */
    public void setFilter(int id, int intensity) {
        mFilterId = id;
        mFilterIntensity = intensity;
        if (mBeautyManager != null) {
            mBeautyManager.setFilter(id, intensity);
        }
    }

    public void setTeXiao(int index) {
        mTeXiao = index;
        if (mBeautyManager != null) {
            mBeautyManager.setEffect(index);
        }
    }

    public void setWater(int res, int pos) {
        mWaterRes = res;
        mWaterPos = pos;
        if (mBeautyManager != null) {
            mBeautyManager.setWatermark(res, pos);
        }
    }

    /**
     * The index and its on/off flag are stored together, so create replays the last index with its
     * last state, even when that state is off.
     */
    public void setHaHa(int index, boolean on) {
        mHaHa = index;
        mHaHaOn = on;
        if (mBeautyManager != null) {
            mBeautyManager.setDistortion(index, on);
        }
    }

    public void setMakeup(int key, boolean on) {
        if (on) {
            mMakeups.add(key);
        } else {
            mMakeups.remove(key);
        }
        if (mBeautyManager != null) {
            mBeautyManager.setMakeup(key, on);
        }
    }

    public void setTieZhi(String name, String key) {
        mTieZhi = name;
        mTieZhiKey = key;
        if (mBeautyManager != null) {
            mBeautyManager.setSticker(name, key);
        }
    }

    /**
     * 动作贴纸，每个 key 一个；空名字清除该 key 的贴纸。
     */
    public void setTieZhi(String name, int key) {
        // Null and empty names both clear the key from the map, yet the name is still forwarded as
        // given, so the renderer sees the clear too.
        if (name == null || name.isEmpty()) {
            mActionTieZhi.remove(key);
        } else {
            mActionTieZhi.put(key, name);
        }
        if (mBeautyManager != null) {
            mBeautyManager.setSticker(name, key);
        }
    }

    /**
     * 子线程请求 url，在主线程回调内容；失败时回调 null。
     */
    public static void getTieZhiList(String url, CommonCallback<String> callback) {
        // The Handler is bound to the main looper rather than the caller's, so the callback runs
        // on the main thread whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        int n;
                        // Reads 8192 bytes at a time until end of stream; the bytes are decoded as
                        // UTF-8 only once the whole body is in, so multi-byte characters split
                        // across reads stay whole.
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, such as a refused connection or an error status that makes
                    // getInputStream throw, leaves body null, and the callback then receives null.
                    Log.e(TAG, "getTieZhiList: " + e);
                }
                // Copied into a final local because the anonymous Runnable can capture only
                // effectively final variables, and body is reassigned above.
                String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result);
                    }
                });
            }
        }).start();
    }
}
