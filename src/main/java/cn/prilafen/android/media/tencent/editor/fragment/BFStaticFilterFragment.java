package cn.prilafen.android.media.tencent.editor.fragment;

// SKELETON (lib): members to be written from the callers
public class BFStaticFilterFragment {
}
