/*
 * Stand-in for the MSA OAID SDK's id supplier interface (the members the SDK calls).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
