package cn.prilafen.android.media.tencent.record.view;

// SKELETON (lib): members to be written from the callers
public class BFComposeRecordBtn {
}
