/*
 * Mutable box around one int, so a callee can write a value that its caller reads.
 */
package cn.prilafen.android.stages_search.holder;

/**
 * @description 模拟C++引用类型,替换基本数据类型
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
