package cn.prilafen.android.lib.base.net.bean;

/**
 * A request that carries no fields of its own; the common parameters are added when it is sent.
 */
public class BaseApiParamsInput {
}
