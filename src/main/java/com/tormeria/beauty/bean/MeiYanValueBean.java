/*
 * Holds the fifteen beauty and shape values as plain ints, each with a getter and a setter and no
 * other logic. MhDataManager keeps one instance as the hand-set values and sends every field to
 * the renderer under its own name. MeiYanOneKeyBean builds fresh instances in which only six
 * fields are scaled. Fields a caller never sets keep their starting values.
 */
package com.tormeria.beauty.bean;

/**
 * 美颜、美型单项数值。新建时即为原相：美颜、大眼、瘦脸、削脸为 0，其余美型为 50。
 */
public class MeiYanValueBean {

    /**
     * No setter checks a range: any int, negatives included, is stored as given and reaches the
     * renderer unchanged.
     */
    private int mMeiBai;
    private int mMoPi;
    private int mHongRun;
    private int mDaYan;
    /**
     * These nine start at 50 and the other six at 0. calculateValue sets only the six, so a
     * one-key set keeps these nine at their start values, which BeautyTest checks.
     */
    private int mMeiMao = 50;
    private int mYanJu = 50;
    private int mYanJiao = 50;
    private int mShouLian;
    private int mZuiXing = 50;
    private int mShouBi = 50;
    private int mXiaBa = 50;
    private int mETou = 50;
    private int mChangBi = 50;
    private int mXueLian;
    private int mKaiYanJiao = 50;

    public int getMeiBai() {
        return mMeiBai;
    }

    public void setMeiBai(int meiBai) {
        mMeiBai = meiBai;
    }

    public int getMoPi() {
        return mMoPi;
    }

    public void setMoPi(int moPi) {
        mMoPi = moPi;
    }

    public int getHongRun() {
        return mHongRun;
    }

    public void setHongRun(int hongRun) {
        mHongRun = hongRun;
    }

    public int getDaYan() {
        return mDaYan;
    }

    public void setDaYan(int daYan) {
        mDaYan = daYan;
    }

    public int getMeiMao() {
        return mMeiMao;
    }

    public void setMeiMao(int meiMao) {
        mMeiMao = meiMao;
    }

    public int getYanJu() {
        return mYanJu;
    }

    public void setYanJu(int yanJu) {
        mYanJu = yanJu;
    }

    public int getYanJiao() {
        return mYanJiao;
    }

    public void setYanJiao(int yanJiao) {
        mYanJiao = yanJiao;
    }

    public int getShouLian() {
        return mShouLian;
    }

    public void setShouLian(int shouLian) {
        mShouLian = shouLian;
    }

    public int getZuiXing() {
        return mZuiXing;
    }

    public void setZuiXing(int zuiXing) {
        mZuiXing = zuiXing;
    }

    public int getShouBi() {
        return mShouBi;
    }

    public void setShouBi(int shouBi) {
        mShouBi = shouBi;
    }

    public int getXiaBa() {
        return mXiaBa;
    }

    public void setXiaBa(int xiaBa) {
        mXiaBa = xiaBa;
    }

    public int getETou() {
        return mETou;
    }

    public void setETou(int eTou) {
        mETou = eTou;
    }

    public int getChangBi() {
        return mChangBi;
    }

    public void setChangBi(int changBi) {
        mChangBi = changBi;
    }

    public int getXueLian() {
        return mXueLian;
    }

    public void setXueLian(int xueLian) {
        mXueLian = xueLian;
    }

    public int getKaiYanJiao() {
        return mKaiYanJiao;
    }

    public void setKaiYanJiao(int kaiYanJiao) {
        mKaiYanJiao = kaiYanJiao;
    }
}
