/*
 * Mutable box around one String, so a callee can hand a value back; it starts as null.
 */
package cn.prilafen.android.stages_search.holder;

/**
 * @description 模拟C++引用类型,替换String类型
 */
public class StringHolder {
    public String value;
}
