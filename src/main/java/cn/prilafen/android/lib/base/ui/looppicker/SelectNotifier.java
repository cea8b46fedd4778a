package cn.prilafen.android.lib.base.ui.looppicker;

/**
 * Tells the wheel's listener the selected line.
 */
final class SelectNotifier implements Runnable {

    private final LoopView loopView;

    SelectNotifier(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public void run() {
        if (loopView.listener != null) {
            loopView.listener.onSelect(loopView.getSelectedItem(),
                    loopView.items == null ? 0 : loopView.items.size());
        }
    }
}
