package cn.prilafen.android.lib.base.view.impl;

import android.content.Context;

/**
 * The loading dialog in the "fat fish" look that a web page may ask for; it shows and animates
 * as {@link DefaultLoadingDialog} does, under its own style.
 */
public class FatFishLoadingDialog extends DefaultLoadingDialog {

    public FatFishLoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
