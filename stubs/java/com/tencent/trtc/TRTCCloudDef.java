// Stand-in for Tencent LiteAV SDK's TRTCCloudDef: the constants and parameter holders of TRTCCloud.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static class TRTCRenderParams {
        public int rotation;
        public int mirrorType;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoResolutionMode;
    }

    public static class TRTCParams {
        public int sdkAppId;
        public String strRoomId;
        public String userId;
        public String streamId;
        public String userSig;
        public int role;
    }

    public static class TRTCTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
        public int videoFramerate;
        public int videoGOP;
        public int backgroundColor;
        public String backgroundImage;
        public int audioSampleRate;
        public int audioBitrate;
        public int audioChannels;
        public ArrayList<TRTCMixUser> mixUsers;
    }

    public static class TRTCMixUser {
        public String roomId;
        public String userId;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int inputType;
    }

    public static class TRTCTexture {
        public int textureId;
    }

    /**
     * Holds only texture, width and height, while the SDK's frame also carries pixel format,
     * buffer type, data, rotation and timestamp.
     */
    public static class TRTCVideoFrame {
        public TRTCTexture texture;
        public int width;
        public int height;
    }
}
