package cn.prilafen.android.lib.base.ui.dialog;

// SKELETON (lib): members to be written from the callers
public interface ChoosePicDialogFragment {
}
