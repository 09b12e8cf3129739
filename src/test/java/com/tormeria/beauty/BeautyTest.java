/*
 * Tests the one-key scaling, the sticker list fetch against a local HTTP server, and the size of a
 * texture read-back.
 */
package com.tormeria.beauty;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormeria.beauty.bean.MeiYanOneKeyBean;
import com.tormeria.beauty.bean.MeiYanValueBean;
import com.tormeria.beauty.utils.MhDataManager;
import com.tormeria.beauty.utils.TextureUtil;
import com.tormeria.uniplugin.HostTest;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class BeautyTest extends HostTest {

    private String mBody;
    private boolean mDone;

    @Test
    public void oneKeyScalesBeautyAndKeepsShape() {
        MeiYanOneKeyBean bean = new MeiYanOneKeyBean(0, 0, "");
        bean.setProgress(33);
        MeiYanValueBean v = bean.calculateValue(0.5f);
        // 33 × 0.5 = 16.5, which Math.round takes up to 17.
        assertArrayEquals(new int[]{17, 17, 17, 17, 17, 17}, new int[]{v.getMeiBai(), v.getMoPi(), v.getHongRun(), v.getDaYan(), v.getShouLian(), v.getXueLian()});
        assertArrayEquals(new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50}, new int[]{v.getMeiMao(), v.getYanJu(), v.getYanJiao(),
                v.getZuiXing(), v.getShouBi(), v.getXiaBa(), v.getETou(), v.getChangBi(), v.getKaiYanJiao()});
    }

    private void fetch(String url) throws Exception {
        mDone = false;
        MhDataManager.getTieZhiList(url, body -> {
            // Fails if the callback runs anywhere but the main looper.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            mBody = body;
            mDone = true;
        });
        // Polls up to 300 times with 10 ms sleeps, about three seconds, idling the main looper
        // each time because the posted callback runs only then.
        for (int i = 0; i < 300 && !mDone; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(mDone);
    }

    @Test
    public void tieZhiListBodyOrNull() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/motion/list", exchange -> {
            byte[] body = "{\"list\":[\"猫\"]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/motion/list");
            assertEquals("{\"list\":[\"猫\"]}", mBody);
        } finally {
            server.stop(0);
        }
        int port;
        // Binds a free port and closes it at once, so the second fetch hits a port with no
        // listener and must receive null.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        fetch("http://127.0.0.1:" + port + "/motion/list");
        assertNull(mBody);
    }

    @Test
    public void textureReadBack() {
        // Only the returned bitmap's size is checked: 3 wide by 2 high.
        Bitmap bitmap = TextureUtil.saveTexture(1, 3, 2);
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }
}
