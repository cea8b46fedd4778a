/*
 * Marker Handler2 implementation holding only a package-visible name field.
 */
package cn.prilafen.android.lib.base.handler;

public class DefaultHandler implements Handler2 {

    String name = "DefaultHandler";
}
