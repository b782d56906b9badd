/*
 * Marker interface with no methods; DefaultLoginMarker implements it and FirstLoginPresenterImpl's
 * constructor accepts one.
 */
package com.lorlenix.wygamesdk.login.first;

public interface LoginMarker {
}
