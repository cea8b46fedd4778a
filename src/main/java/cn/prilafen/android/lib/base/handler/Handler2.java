package cn.prilafen.android.lib.base.handler;

/**
 * 处理器标记接口
 *
 * @ClassName Handler2
 */
public interface Handler2 {
}
