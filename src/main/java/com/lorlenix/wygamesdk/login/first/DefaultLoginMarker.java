/*
 * Empty LoginMarker implementation that declares no members of its own.
 */
package com.lorlenix.wygamesdk.login.first;

public class DefaultLoginMarker implements LoginMarker {
}
