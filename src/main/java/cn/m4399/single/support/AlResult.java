/*
 * Holds the outcome of an operation: a code, a success flag, a message and optional typed data.
 * The two-argument constructor copies another result's code, flag and message and attaches new
 * data, possibly of a different type.
 */
package cn.m4399.single.support;

/**
 * 操作结果：结果码、是否成功、提示信息以及附带的数据
 */
public class AlResult<T> {
    /**
     * Code 4 marks a network failure: HttpRequest returns it when sending throws, and
     * isNetworkError compares against it.
     */
    public static final int CODE_NETWORK_ERROR = 4;
    /**
     * Shared success result with code 0 and no data.
     */
    public static final AlResult<Void> OK = new AlResult<>(0, true, "OK");

    private final int code;
    private final boolean success;
    private final String message;
    private final T data;

    public AlResult(int code, boolean success, String message) {
        this(code, success, message, null);
    }

    public AlResult(int code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public AlResult(AlResult<?> from, T data) {
        this(from.code, from.success, from.message, data);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isNetworkError() {
        return code == CODE_NETWORK_ERROR;
    }

    @Override
    public String toString() {
        return "AlResult{" + code + ", " + success + ", " + message + '}';
    }
}
