/*
 * Lists the resource kinds, each pairing a lowercase name with an integer code: NONE uses -1 and
 * the others run from 0 to 4.
 */
package com.tormeria.beautylibrary.resource.bean;

public enum ResourceType {
    /**
     * 资源类型
     */
    NONE("none", -1),
    STICKER("sticker", 0),
    FILTER("filter", 1),
    EFFECT("effect", 2),
    MAKEUP("makeup", 3),
    MULTI("multi", 4);

    private String name;
    private int type;

    ResourceType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Enum constants are single shared instances, so this setter and setType change the value
     * every user of the constant sees.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
