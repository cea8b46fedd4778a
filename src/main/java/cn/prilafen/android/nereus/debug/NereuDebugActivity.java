package cn.prilafen.android.nereus.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.nereus.Nereus;
import cn.prilafen.android.nereus.ResourceIds.LayoutIds;
import cn.prilafen.android.nereus.ResourceIds.ViewIds;
import cn.prilafen.android.nereus.model.H5Package;
import cn.prilafen.android.nereus.model.H5Update;
import cn.prilafen.android.nereus.offline.PackageChecker;
import cn.prilafen.android.nereus.offline.PackageFiles;
import cn.prilafen.android.nereus.offline.PackageStore;
import cn.prilafen.android.nereus.offline.RemoteUpdateFetcher;

import com.google.gson.Gson;

import java.io.File;

/**
 * Debug screen of the offline packages (opened from TestInputActivity): shows the packages in use,
 * the merged ones waiting and the server's list, the files on disk, and switches the cache.
 */
public class NereuDebugActivity extends Activity implements View.OnClickListener {

    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.nereus_activity_debug_layout);
        info = (TextView) findViewById(ViewIds.info);
        int[] buttons = {ViewIds.info, ViewIds.unzip, ViewIds.btn_merge_patch, ViewIds.btn_get_latestjson,
                ViewIds.btn_delete_cache, ViewIds.btn_enable_cache, ViewIds.btn_disable_cache,
                ViewIds.btn_enable_html_cache, ViewIds.btn_disable_index_html_cache};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        showState("");
    }

    private void showState(String message) {
        PackageStore store = PackageStore.getInstance();
        info.setText("cache " + (store.isEnabled() ? "on" : "off") + ", index.html "
                + (store.isSinglePageEnabled() ? "on" : "off") + "\n" + message);
        ((TextView) findViewById(ViewIds.current)).setText(gson.toJson(PackageStore.loadUpdate("packages")));
        ((TextView) findViewById(ViewIds.next)).setText(gson.toJson(PackageStore.loadUpdate("packages-next")));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        PackageStore store = PackageStore.getInstance();
        if (id == ViewIds.info) {
            View tree = getLayoutInflater().inflate(LayoutIds.nereus_activity_file_tree, null);
            StringBuilder text = new StringBuilder();
            appendTree(getFilesDir(), "", text);
            ((TextView) tree.findViewById(ViewIds.tv_file_tree)).setText(text);
            new AlertDialog.Builder(this).setView(tree).show();
        } else if (id == ViewIds.unzip) {
            H5Update assets = PackageFiles.readUpdate("packages.json", H5Update.class, this);
            int ready = 0;
            if (!PackageStore.isUpdateEmpty(assets)) {
                for (H5Package p : assets.packages) {
                    ready += PackageChecker.isReady(this, p) ? 1 : 0;
                }
            }
            showState("preset packages ready: " + ready);
        } else if (id == ViewIds.btn_merge_patch) {
            Nereus.startOfflineUpdate();
            showState("update started");
        } else if (id == ViewIds.btn_get_latestjson) {
            final String url = Nereus.getAppKey() + "app/offlinePackage/getDescriptionContent";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final H5Update update = new RemoteUpdateFetcher(url).fetchLatestUpdate();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) findViewById(ViewIds.latest_json)).setText(gson.toJson(update));
                        }
                    });
                }
            }).start();
        } else if (id == ViewIds.btn_delete_cache) {
            PackageFiles.delete(PackageFiles.getRootPath("packages"));
            PackageFiles.delete(PackageFiles.getRootPath("packages-next"));
            PackageFiles.delete(PackageFiles.getRootPath("packages-temp"));
            showState("packages deleted");
        } else if (id == ViewIds.btn_enable_cache || id == ViewIds.btn_disable_cache) {
            store.setEnabled(id == ViewIds.btn_enable_cache);
            showState("");
        } else if (id == ViewIds.btn_enable_html_cache || id == ViewIds.btn_disable_index_html_cache) {
            store.setSinglePageEnabled(id == ViewIds.btn_enable_html_cache);
            showState("");
        }
    }

    private static void appendTree(File file, String indent, StringBuilder text) {
        text.append(indent).append(file.getName()).append('\n');
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                appendTree(child, indent + "  ", text);
            }
        }
    }
}
