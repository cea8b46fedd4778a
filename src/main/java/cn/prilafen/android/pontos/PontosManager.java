/*
 * Holds one application-wide manager that initialises the Tangram SDK, with Glide loading its
 * images, plus a static string cache and an initialized flag. isInitialized reports true only
 * after initTangram has run.
 */
package cn.prilafen.android.pontos;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.util.HashMap;

/**
 * PontosSdk
 */
public class PontosManager {

    Application application;

    private static boolean initialized = false; //是否初始化标志

    private static PontosManager instance;

    /**
     * Static and shared by every caller. getCache exposes the live map, which callers use to add
     * entries.
     */
    private static HashMap<String, String> cache = new HashMap<>();

    private PontosManager(Application application) {
        this.application = application;
    }

    public static PontosManager getInstance(Application application) {
        // Only the first call's Application is kept. Later calls return that instance and ignore
        // their argument.
        if (instance == null) {
            instance = new PontosManager(application);
        }
        return instance;
    }

    /**
     * 初始化Tangram SDK
     */
    public void initTangram() {
        TangramBuilder.init(application, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE imageView, @Nullable String url) {
                Glide.with(application).load(url).into(imageView);
            }
        }, ImageView.class);
        initialized = true;
    }


    public static String getCacheValue(String key) {
        // A null or empty key returns null without a lookup.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return cache.get(key);
    }
    public static HashMap getCache() {
        return cache;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
