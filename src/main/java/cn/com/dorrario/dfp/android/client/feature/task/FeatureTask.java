package cn.com.dorrario.dfp.android.client.feature.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.dorrario.dfp.android.client.core.DfpClient;
import cn.com.dorrario.dfp.android.client.network.BlockingFingerprintClient;
import cn.com.dorrario.dfp.android.obj.RequestInfo;
import cn.com.dorrario.dfp.android.utilities.BSLog;
import cn.com.dorrario.dfp.android.utilities.CustomerConfig;

/**
 * Run by FRMS.startup: collects the device's features and, when no fresh fingerprint is stored and
 * a URL is set, asks for one without waiting for it.
 */
public class FeatureTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public FeatureTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        DfpClient client = DfpClient.getInstance();
        RequestInfo info = new RequestInfo(CustomerConfig.custId, client.getFeatures(context));
        String url = BlockingFingerprintClient.getInstance().getUrl();
        if (client.getCachedFingerprint(context) == null && url != null && !url.isEmpty()) {
            BSLog.d("prefetch fingerprint");
            BlockingFingerprintClient.getInstance().fetchAsync(context, info);
        }
        return null;
    }
}
