package cn.prilafen.android.lib.base.beans;

// SKELETON (lib): members to be written from the callers
public class DomainRouteMap {
}
