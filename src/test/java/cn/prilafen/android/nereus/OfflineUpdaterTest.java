package cn.prilafen.android.nereus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import android.os.Looper;

import cn.prilafen.android.nereus.model.H5Package;
import cn.prilafen.android.nereus.offline.H5PackageReader;

import com.google.gson.JsonParser;

import java.time.Duration;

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
    private JsonObject offer(String name, String version, byte[] zip, String sign) {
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
        return aPackage;
    }

    /** Lets the updaters' pending patch merges (5 s after each start) run. */
    private static void passMergeDelay() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);
    }

    private static String version(String infoPath) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(new File(infoPath).toPath()), StandardCharsets.UTF_8);
            return new JsonParser().parse(text).getAsJsonObject().get("version").getAsString();
        } catch (java.io.IOException e) {
            return "";
        }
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
    public void aPackageWithoutAMinimumAppVersionIsServed() throws Exception {
        byte[] zip = zip("content/mall.example/any/app.js", "var any = 1;");
        offer("any", "1.0.0", zip, sign(zip)).remove("min_version");
        startUpdate();

        final String info = PackageFiles.getCurrentPackageDir("any") + "info.json";
        server.await(() -> new File(info).exists());
        assertEquals("var any = 1;", text(PackageStore.getInstance().interceptRequest("https://mall.example/any/app.js")));
    }

    @Test
    public void aNewerVersionIsMergedFromItsPatchAndServedAfterTheNextStart() throws Exception {
        byte[] v1 = "var v = 1; var common = 'same';".getBytes(StandardCharsets.UTF_8);
        byte[] v2 = "var v = 2; var common = 'same';".getBytes(StandardCharsets.UTF_8);
        byte[] zip1 = zip("content/mall.example/up/app.js", new String(v1, StandardCharsets.UTF_8),
                "content/mall.example/up/index.html", "<html>up</html>");
        offer("up", "1.0.0", zip1, sign(zip1));
        startUpdate();
        final String current = PackageFiles.getCurrentPackageDir("up") + "info.json";
        server.await(() -> new File(current).exists());
        passMergeDelay();

        // 1.0.1 comes as a bsdiff patch of the files that changed, against 1.0.0
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        io.sigpipe.jbsdiff.Diff.diff(v1, v2, diff);
        ByteArrayOutputStream patchZip = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(patchZip);
        zip.putNextEntry(new ZipEntry("content/mall.example/up/app.js"));
        zip.write(diff.toByteArray());
        zip.close();
        byte[] patch = patchZip.toByteArray();
        server.store().list("pages.offlinePackages").remove(0);
        byte[] zip2 = zip("content/mall.example/up/app.js", new String(v2, StandardCharsets.UTF_8));
        JsonObject next = offer("up", "1.0.1", zip2, sign(zip2));
        JsonObject patchInfo = new JsonObject();
        patchInfo.addProperty("url", "https://cdn.shop.example/pages/offline/up-1.0.0-1.0.1.patch.zip");
        patchInfo.addProperty("sign", sign(patch));
        JsonObject patches = new JsonObject();
        patches.add("1.0.0", patchInfo);
        next.add("patches", patches);
        server.store().object("pages.offlineFiles").addProperty("up-1.0.0-1.0.1.patch.zip",
                java.util.Base64.getEncoder().encodeToString(patch));

        startUpdate();
        final String temp = PackageFiles.getPackageRoot(H5PackageReader.fromJson(next.toString(), H5Package.class)) + "info.json";
        server.await(() -> new File(temp).exists());
        passMergeDelay();
        final String merged = PackageFiles.getNextPackageDir("up") + "info.json";
        server.await(() -> new File(merged).exists());
        assertEquals("1.0.0", version(current));
        assertFalse(new File(temp).exists());

        // the next start puts the merged version in use
        startUpdate();
        server.await(() -> "1.0.1".equals(version(current)));
        PackageStore store = PackageStore.getInstance();
        assertEquals("var v = 2; var common = 'same';", text(store.interceptRequest("https://mall.example/up/app.js")));
        assertEquals("<html>up</html>", text(store.interceptRequest("https://mall.example/up/index.html")));
        // only the patch was fetched, not the full package of 1.0.1
        for (server.Call call : server.requests()) {
            assertFalse(call.path().endsWith("/up-1.0.1.zip"));
        }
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
