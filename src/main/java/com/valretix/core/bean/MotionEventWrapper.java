/*
 * Holds one tap's down and up coordinates as four public floats.
 */
package com.valretix.core.bean;

/**
 * 一次点击的按下和抬起坐标
 */
public class MotionEventWrapper {
    public float downX;
    public float downY;
    public float upX;
    public float upY;
}
