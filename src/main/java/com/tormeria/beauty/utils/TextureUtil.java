/*
 * Reads an OpenGL texture back into a bitmap by attaching it to a temporary framebuffer, then also
 * writes a PNG copy to external storage. The GLES20 calls need a current GL context on the calling
 * thread.
 */
package com.tormeria.beauty.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class TextureUtil {

    /**
     * 从texture获取bitmap
     * @param textureId 纹理id
     * @param width 纹理宽
     * @param height 纹理高
     * @return bitmap
     */
    public static Bitmap saveTexture(int textureId, int width, int height) {
        int[] fb = new int[1];
        // 生成一个新的framebuffer
        GLES20.glGenFramebuffers(1, fb, 0);
        // 将framebufer设为当前使用
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
        // 将FBO纹理附件链到指定的纹理对象
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        // Four bytes per RGBA pixel; for example, 720 by 1280 gives 3,686,400 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(width * height * 4);
        // 读取像素
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);

        // ARGB_8888 bitmaps store pixels as RGBA bytes in memory, so the buffer is copied without
        // reordering channels.
        Bitmap originBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        originBitmap.copyPixelsFromBuffer(byteBuffer);

        // 去除 framebuffer 内存引用
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Binding framebuffer 0 first returns rendering to the default target before the temporary
        // one is freed.
        GLES20.glDeleteFramebuffers(1, fb, 0);

        try {
            // The same file name is used on every call, so each call overwrites the previous
            // image; write failures are only logged and the bitmap is still returned.
            String storeFile = Environment.getExternalStorageDirectory() + "/demo.png";
            try (FileOutputStream fosOut = new FileOutputStream(new File(storeFile))) {
                originBitmap.compress(Bitmap.CompressFormat.PNG, 100, fosOut);
                fosOut.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originBitmap;
    }
}
