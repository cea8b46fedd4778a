/*
 * Downloads one video off the main thread with VideoDownloader, then reports either the resulting
 * File or a failure to the listener on the main thread.
 */
package com.prilafen.hhmall.net;

import android.os.AsyncTask;
import android.util.Log;

import com.prilafen.hhmall.utils.VideoDownloader;

import java.io.File;

public class DownloadTask extends AsyncTask<String,Integer,Object> {
    public DownloadTask(VideoDownloader.DownloadListener downloadListener){
        super();
        this.downloadListener=downloadListener;
    }
    VideoDownloader.DownloadListener downloadListener;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... url) {
        File file = VideoDownloader.downloadVideo(url[0]);
        if(file!=null){
            return file;
        }else{
            // Returns an empty string as the failure marker, which onPostExecute tells apart from
            // a File.
            return "";
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Any result other than the empty marker is the File returned by doInBackground.
        if (result.equals("")){
            downloadListener.downloadFail("fail");
        }else {
            downloadListener.downloadSuccess((File) result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("tag","====》canceled");
    }
}
