// Stand-in for the beauty SDK's server addresses: the base comes from the system property
// mh.server, by default this machine.
package com.tormeria.beautylibrary.utils;

public class UrlUtils {

    public static String getMotionListUrl() {
        return System.getProperty("mh.server", "http://127.0.0.1:8080") + "/motion/list";
    }
}
