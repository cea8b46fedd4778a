package cn.prilafen.android.lib.base.view.impl;

// SKELETON (lib): members to be written from the callers
public class FatFishLoadingDialog {
}
