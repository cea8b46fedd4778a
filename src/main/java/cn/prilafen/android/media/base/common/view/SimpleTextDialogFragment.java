package cn.prilafen.android.media.base.common.view;

// SKELETON (lib): members to be written from the callers
public class SimpleTextDialogFragment {
}
