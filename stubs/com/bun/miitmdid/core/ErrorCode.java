/*
 * Stand-in for the MSA device-identifier SDK (a vendor library, not served by a registry). It
 * answers with ids made on this machine from the device build and the app package.
 */
package com.bun.miitmdid.core;

/**
 * Result codes of MdidSdkHelper.InitSdk.
 */
public class ErrorCode {
    public static final int INIT_SUCCESS = 0;
}
