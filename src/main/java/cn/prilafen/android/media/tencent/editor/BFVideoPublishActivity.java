package cn.prilafen.android.media.tencent.editor;

// SKELETON (lib): members to be written from the callers
public class BFVideoPublishActivity {
}
