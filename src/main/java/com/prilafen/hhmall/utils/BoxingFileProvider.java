/*
 * Takes all its behaviour from the support FileProvider and adds no members.
 */
package com.prilafen.hhmall.utils;

import android.support.v4.content.FileProvider;

public class BoxingFileProvider extends FileProvider {
}
