package cn.prilafen.android.lib.base.beans.user;

// SKELETON (lib): members to be written from the callers
public class ChosenCity {
}
