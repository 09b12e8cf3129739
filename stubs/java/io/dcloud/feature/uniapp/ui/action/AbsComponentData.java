// Stand-in for the uni-app runtime's data of a component node: its attributes.
package io.dcloud.feature.uniapp.ui.action;

import io.dcloud.feature.uniapp.dom.AbsAttr;

public class AbsComponentData {

    private final AbsAttr mAttrs;

    public AbsComponentData(AbsAttr attrs) {
        mAttrs = attrs;
    }

    public AbsAttr getAttrs() {
        return mAttrs;
    }
}
