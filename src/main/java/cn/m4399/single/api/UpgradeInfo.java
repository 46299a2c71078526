package cn.m4399.single.api;

/**
 * 升级检查的结果
 */
public interface UpgradeInfo {
}
