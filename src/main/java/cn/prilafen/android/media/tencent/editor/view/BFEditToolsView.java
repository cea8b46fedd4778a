package cn.prilafen.android.media.tencent.editor.view;

// SKELETON (lib): members to be written from the callers
public interface BFEditToolsView {
}
