package cn.m4399.single.basic.module;

/**
 * SDK 服务模块
 */
public class Services {
}
