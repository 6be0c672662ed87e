/*
 * Empty placeholder class with no members.
 */
package com.tellalia.longdrivecabs;

public class WebView {
}
