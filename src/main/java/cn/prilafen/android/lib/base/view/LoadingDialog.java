package cn.prilafen.android.lib.base.view;

/**
 * The busy indicator that screens show while they wait; a Dialog implements it.
 */
public interface LoadingDialog {

    void show();

    void dismiss();

    boolean isShowing();

    void setCanceledOnTouchOutside(boolean cancel);
}
