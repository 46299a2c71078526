/*
 * Stand-in for the MSA device-identifier SDK (a vendor library, not served by a registry). It
 * answers with ids made on this machine from the device build and the app package.
 */
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
