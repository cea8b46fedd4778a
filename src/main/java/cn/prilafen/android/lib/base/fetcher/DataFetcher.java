package cn.prilafen.android.lib.base.fetcher;

// SKELETON (lib): members to be written from the callers
public abstract class DataFetcher<T, U> {
}
