// Stand-in for the beauty SDK's device grading: a level from the device's memory class.
package com.tormeria.beautylibrary.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ThemisUtil {

    /**
     * 1 为低端（≤128 MB），2 为中端（≤256 MB），3 为高端。
     */
    public static int judgeDeviceLevel(Context context) {
        int memory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        return memory <= 128 ? 1 : memory <= 256 ? 2 : 3;
    }
}
