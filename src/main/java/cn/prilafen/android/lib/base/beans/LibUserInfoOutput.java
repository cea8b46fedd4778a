package cn.prilafen.android.lib.base.beans;

/**
 * The user's base information: the member level and the super-member status.
 */
public class LibUserInfoOutput {
    public Base base;

    public static class Base {
        public int memberLevel;
        public int superMemberStatus;
    }
}
