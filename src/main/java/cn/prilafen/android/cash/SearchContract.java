package cn.prilafen.android.cash;

/**
 * Routes of the host pages the cashier sends the user to.
 */
public class SearchContract {
    public static class Routes {
        /**
         * The page that opens the combined (return) payment.
         */
        public static String groupPayOpenPage() {
            return "exampleapp://hybrid/page/scp/returnPayOpen?parameters={\"channelId\":\"NPC\"}";
        }
    }
}
