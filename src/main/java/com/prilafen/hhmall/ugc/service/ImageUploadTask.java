/*
 * Uploads one image on ImageUploadImp's pool and returns the raw reply. A path starting with http
 * comes back unchanged; otherwise the file is compressed, processed and encoded into the imageCode
 * field beside type 2, then posted as JSON to the uploadImageEx endpoint.
 */
package com.prilafen.hhmall.ugc.service;

import android.graphics.Bitmap;

import cn.prilafen.android.lib.base.common.util.BitmapUtils;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.utils.HttpHelper;
import com.prilafen.hhmall.utils.JsonUtils;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@NBSInstrumented
public class ImageUploadTask implements Callable<String>{
    String url;
    public ImageUploadTask(String url){
        this.url = url;
    }
    @Override
    public String call() throws Exception {
        if(url.startsWith("http")){
            return url;
        }
        else {
            Bitmap bitmap = BitmapUtils.compressImage(url);
            Bitmap newBitmap = BitmapUtils2.processBitmap(bitmap);
            Map<String,Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("imageCode", BitmapUtils2.encodeBitmap(newBitmap));
            String uploadUrl = MainApi.uploadImageEx.getUrl();
            Gson gson = JsonUtils.gson;
            // The instanceof test fails only for a null gson; a non-null one serializes the params
            // through the NBS instrumentation wrapper.
            String result = HttpHelper.postForm(uploadUrl, !(gson instanceof Gson) ? gson.toJson(params) : NBSGsonInstrumentation.toJson((Gson) gson, params));
            return result;
        }
    }
}
