package com.tormeria.beauty.bean;

/**
 * 一键美颜。项目里没有各个风格的数值表，所以每个名字给出同一个效果。
 */
public class MeiYanOneKeyBean {

    private int mProgress;

    /**
     * The two ints and the name select nothing here, since there is no table of looks.
     */
    public MeiYanOneKeyBean(int res1, int res2, String name) {
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * Beauty values and the shape values whose origin is 0 become round(progress × factor); the
     * shape values whose origin is 50 stay 50.
     */
    public MeiYanValueBean calculateValue(float factor) {
        int value = Math.round(mProgress * factor);
        MeiYanValueBean bean = new MeiYanValueBean();
        bean.setMeiBai(value);
        bean.setMoPi(value);
        bean.setHongRun(value);
        bean.setDaYan(value);
        bean.setShouLian(value);
        bean.setXueLian(value);
        return bean;
    }
}
