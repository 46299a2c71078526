package cn.m4399.single.api;

/**
 * 礼包码对话框的监听
 */
public interface GiftCodeValidateListener {
}
