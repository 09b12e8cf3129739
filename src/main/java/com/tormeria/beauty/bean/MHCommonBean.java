/*
 * Base for beans identified by a string key that subclasses set.
 */
package com.tormeria.beauty.bean;

public abstract class MHCommonBean {
    protected String mKey;

    public String getKey() {
        return mKey;
    }
}
