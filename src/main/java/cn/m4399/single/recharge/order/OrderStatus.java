/*
 * Maps an order status code to four resource names: icon drawable, subject, supplementary text and
 * description. Each call returns a new array. Codes 0, 1, 2 and 4 have their own sets. Code 3 and
 * every other value, including -1, use the failed set.
 */
package cn.m4399.single.recharge.order;

/**
 * 订单状态：0 成功，1 处理中，2 已取消，3 失败，4 已中止
 */
public class OrderStatus {
    /**
     * @return 状态的图标、标题、补充说明和描述的资源名
     */
    public static String[] texts(int status) {
        // Code 3 has no case of its own and ends in default together with unknown codes.
        switch (status) {
            case 0:
                return new String[] {"m4399single_pay_success", "m4399single_pay_subject_order_success", "",
                        "m4399single_pay_desc_order_success"};
            case 1:
                return new String[] {"m4399single_pay_processing", "m4399single_pay_subject_order_processing",
                        "m4399single_pay_misc_order_processing", "m4399single_pay_desc_order_processing"};
            case 2:
                return new String[] {"m4399single_pay_failure", "m4399single_pay_subject_order_cancelled", "",
                        "m4399single_pay_desc_order_cancelled"};
            case 4:
                return new String[] {"m4399single_pay_failure", "m4399single_pay_subject_order_aborted", "",
                        "m4399single_pay_desc_order_aborted"};
            default:
                return new String[] {"m4399single_pay_failure", "m4399single_pay_subject_order_failed",
                        "m4399single_pay_misc_order_failed", "m4399single_pay_desc_order_failed"};
        }
    }
}
