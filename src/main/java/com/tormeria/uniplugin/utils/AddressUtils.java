/*
 * Builds stream addresses from a stream id, a user id and a type. Its settings come from the
 * static ConfigUtils fields at call time, so values from setConfig are used once it has run. Type
 * 1 gives an RTMP push address signed with an MD5 token that expires after a day, and an unsigned
 * RTMP play address. Every other type gives push and play addresses in the trtc scheme, each
 * carrying a freshly generated user signature.
 */
package com.tormeria.uniplugin.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 推拉流地址: streamType 1 gives the standard live (RTMP) addresses, any other type the RTC ones.
 */
public class AddressUtils {

    public static String generatePushUrl(String streamId, String userId, int streamType) {
        if (streamType == 1) {
            // txTime: 过期时间(24小时后)的十六进制大写; txSecret: MD5(key + streamId + txTime)
            String txTime = Long.toHexString(System.currentTimeMillis() / 1000 + 24 * 60 * 60).toUpperCase();
            String txSecret = md5(ConfigUtils.PUSH_KEY + streamId + txTime);
            return "rtmp://" + ConfigUtils.PUSH_DOMAIN + "/" + ConfigUtils.PUSH_APP_NAME + "/" + streamId
                    + "?txSecret=" + txSecret + "&txTime=" + txTime;
        }
        return "trtc://cloud.tencent.com/push/" + streamId + "?sdkappid=" + ConfigUtils.SDK_APPID
                + "&userid=" + userId + "&usersig=" + genUserSig(userId);
    }

    public static String generatePlayUrl(String streamId, String userId, int streamType) {
        if (streamType == 1) {
            // The play address uses PLAY_DOMAIN with the same app name as push, and carries no
            // signature or expiry.
            return "rtmp://" + ConfigUtils.PLAY_DOMAIN + "/" + ConfigUtils.PUSH_APP_NAME + "/" + streamId;
        }
        return "trtc://cloud.tencent.com/play/" + streamId + "?sdkappid=" + ConfigUtils.SDK_APPID
                + "&userid=" + userId + "&usersig=" + genUserSig(userId);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte unsigned, so -1 becomes ff and 10 becomes 0a; the 16-byte
                // digest yields 32 lowercase hex characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 测试用 UserSig: HMAC-SHA256 of the identity fields under the secret key, packed with them as
     * zlib-deflated JSON in URL-safe base64, valid for 7 days.
     */
    private static String genUserSig(String userId) {
        long now = System.currentTimeMillis() / 1000;
        long expire = 604800;
        // Throws NumberFormatException when SDK_APPID is not a decimal number.
        long sdkAppId = Long.parseLong(ConfigUtils.SDK_APPID);
        // The signed text lists the identifier, app id, time and expiry, each line ending in a
        // newline; the JSON below repeats the same values alongside the signature.
        String content = "TLS.identifier:" + userId + "\n" + "TLS.sdkappid:" + sdkAppId + "\n"
                + "TLS.time:" + now + "\n" + "TLS.expire:" + expire + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ConfigUtils.SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", sdkAppId);
            json.put("TLS.expire", expire);
            json.put("TLS.time", now);
            json.put("TLS.sig", sig);

            Deflater deflater = new Deflater();
            deflater.setInput(json.toJSONString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            byte[] buffer = new byte[2048];
            int length = deflater.deflate(buffer);
            deflater.end();
            // Base64 output is altered by swapping + for *, / for - and = for _; for example,
            // ab+/== becomes ab*-__.
            return Base64.encodeToString(Arrays.copyOf(buffer, length), Base64.NO_WRAP)
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
