/*
 * Stand-in for the MSA device-identifier SDK (a vendor library, not served by a registry). It
 * answers with ids made on this machine from the device build and the app package.
 */
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
