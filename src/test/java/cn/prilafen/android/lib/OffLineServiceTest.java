package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.h5offline.OffLineService;
import cn.prilafen.android.lib.base.h5offline.cache.OfflineCacheManager;
import cn.prilafen.android.lib.base.h5offline.util.H5PackageManager;
import testsupport.ServerRule;

/**
 * The offline web packages: the service's first start downloads the package that the stand-in
 * server describes into the waiting folder; the next start puts it in use, and the older web
 * screens' requests for its files are answered from it.
 */
@RunWith(RobolectricTestRunner.class)
public class OffLineServiceTest {
    @Rule public ServerRule server = new ServerRule();

    private void start(OffLineService service) {
        service.onStartCommand(new Intent("INIT_OFFLINE_SERVICE"), 0, 1);
    }

    @Test
    public void downloadedPackageServesThePagesFiles() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File waiting = new File(files, "h5offline/packages-next/mall/content/m.shop.example/h5/index.html");
        File inUse = new File(files, "h5offline/packages/mall/content/m.shop.example/h5/index.html");

        OffLineService service = Robolectric.buildService(OffLineService.class).create().get();
        start(service);
        server.await(waiting::isFile);
        assertTrue(server.lastParams("/h5offline/mall-1.0.1.zip") != null);

        start(service);
        server.await(() -> inUse.isFile() && !H5PackageManager.getInstance().getLocalResources().isEmpty());
        WebResourceResponse response = OfflineCacheManager.getInstance().getResponse("https://m.shop.example/h5/index.html");
        assertEquals("text/html", response.getMimeType());
        assertEquals("<html><body>offline mall</body></html>", new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next());
    }
}
