package com.valretix.core.strategy;

/**
 * 原生/模板广告事件。Types: 1 loaded, 2 load failed, 3 bind or render, 4 shown, 5 click, 6 close,
 * -1 error.
 */
public class AdEvent {
    private final int type;
    private final Object[] extras;

    public AdEvent(int type, Object... extras) {
        this.type = type;
        this.extras = extras;
    }

    public int getType() {
        return type;
    }

    public Object[] getExtras() {
        return extras;
    }
}
