package cn.m4399.activation;

import cn.m4399.activation.utils.support.network.HttpError;
import cn.m4399.activation.utils.support.network.Request;

/**
 * Runs one request synchronously, on the calling dispatcher thread.
 */
public interface Network {
    Response<?> performRequest(Request<?> request) throws HttpError;
}
