package cn.prilafen.android.nereus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import cn.prilafen.android.nereus.config.NereusConfigBuilder;
import cn.prilafen.android.nereus.offline.PackageFiles;
import cn.prilafen.android.nereus.offline.PackageStore;
import cn.prilafen.android.nereus.offline.SignatureVerifier;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class OfflineUpdaterTest {

    @Rule
    public ServerRule server = new ServerRule();

    private KeyPair keys;

    /** Packages here are signed with a key of the test's own, which the verifier is given. */
    @Before
    public void useTestSigningKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        Field publicKey = SignatureVerifier.class.getDeclaredField("publicKey");
        publicKey.setAccessible(true);
        publicKey.set(null, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
            zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private String sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data);
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /** Offers the package on the stand-in server, as the description content and a file. */
    private void offer(String name, String version, byte[] zip, String sign) {
        JsonObject aPackage = new JsonObject();
        aPackage.addProperty("name", name);
        aPackage.addProperty("version", version);
        aPackage.addProperty("url", "https://cdn.shop.example/pages/offline/" + name + "-" + version + ".zip");
        aPackage.addProperty("sign", sign);
        aPackage.addProperty("disable", 0);
        aPackage.addProperty("prefix", "mall.example/" + name);
        aPackage.addProperty("min_version", "0.1");
        aPackage.addProperty("single_page", true);
        server.store().list("pages.offlinePackages").add(aPackage);
        server.store().object("pages.offlineFiles").addProperty(name + "-" + version + ".zip",
                java.util.Base64.getEncoder().encodeToString(zip));
    }

    /** Set up and started as WelcomeActivity does. */
    private static void startUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        Nereus.setConfig(new NereusConfigBuilder()
                .setContext(app)
                .setBaseUrl("https://api.shop.example/tnp/")
                .setReady(true)
                .setProductCode("HAOHUO")
                .setChannel("test")
                .build());
        Nereus.startOfflineUpdate();
    }

    private static String text(WebResourceResponse response) {
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aNewPackageIsDownloadedCheckedUnzippedAndServed() throws Exception {
        byte[] zip = zip("content/mall.example/h5/index.html", "<html>home</html>",
                "content/mall.example/h5/app.js", "var app = 1;");
        offer("h5", "1.0.0", zip, sign(zip));
        startUpdate();

        final String info = PackageFiles.getCurrentPackageDir("h5") + "info.json";
        server.await(() -> new File(info).exists());
        assertEquals("HAOHUO", server.lastParams("/tnp/app/offlinePackage/getDescriptionContent").get("channel").getAsString());

        PackageStore store = PackageStore.getInstance();
        WebResourceResponse script = store.interceptRequest("https://mall.example/h5/app.js?v=2");
        assertNotNull(script);
        assertEquals("application/javascript", script.getMimeType());
        assertEquals("*", script.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("var app = 1;", text(script));

        // a page route of a single-page package is served from the nearest index.html
        store.setSinglePageEnabled(true);
        assertEquals("<html>home</html>", text(store.interceptRequest("https://mall.example/h5/orders/list")));
        assertNull(store.interceptRequest("https://mall.example/other/app.js"));
        store.setEnabled(false);
        assertNull(store.interceptRequest("https://mall.example/h5/app.js"));
        store.setEnabled(true);
    }

    @Test
    public void aPackageWithAWrongSignatureIsNotInstalled() throws Exception {
        byte[] zip = zip("content/mall.example/bad/index.html", "<html>bad</html>");
        offer("bad", "1.0.0", zip, sign("something else".getBytes(StandardCharsets.UTF_8)));
        startUpdate();

        server.await(() -> {
            for (server.Call call : server.requests()) {
                if (call.path().endsWith("/bad-1.0.0.zip")) {
                    return true;
                }
            }
            return false;
        });
        Thread.sleep(500);
        assertFalse(new File(PackageFiles.getCurrentPackageDir("bad")).exists());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "nereus-download").list().length == 0);
    }
}
