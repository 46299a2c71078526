package cn.m4399.single.basic.module;

/**
 * SDK 辅助模块
 */
public class Helper {
}
