/*
 * Immutable record of a reading's type code, value text and time text. PrintfManager indexes its
 * name and unit tables by the type, so only 0, 1 and 2 print.
 */
package com.galmedex.electronic.entity;

/**
 * 一条记录：类型（0 台秤，1 钩秤，2 卷尺）、数值和时间
 */
public class Scale {

    private final int type;
    private final String value;
    private final String time;

    public Scale(int type, String value, String time) {
        this.type = type;
        this.value = value;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
