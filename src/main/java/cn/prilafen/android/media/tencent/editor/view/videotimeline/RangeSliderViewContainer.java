package cn.prilafen.android.media.tencent.editor.view.videotimeline;

// SKELETON (lib): members to be written from the callers
public class RangeSliderViewContainer {
}
