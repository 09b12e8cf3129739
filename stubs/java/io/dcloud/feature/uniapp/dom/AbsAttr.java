// Stand-in for the uni-app runtime's component attributes: the attribute names and their values.
package io.dcloud.feature.uniapp.dom;

import java.util.HashMap;

public class AbsAttr extends HashMap<String, Object> {
}
