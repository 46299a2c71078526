/*
 * Immutable pair of a result code and the goods name shown in the pay notification.
 */
package cn.m4399.single;

/**
 * 通知栏显示的支付结果
 */
class PayResult {
    final int code;
    final String goodsName;

    PayResult(int code, String goodsName) {
        this.code = code;
        this.goodsName = goodsName;
    }
}
