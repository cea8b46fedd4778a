/*
 * Serializable group of LocalMedia items belonging to one directory. setDir also derives the
 * display name, and the first image serves as the cover.
 */
package com.prilafen.app.photoselect_library.model;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String dir;
    public String name;
    public ArrayList<LocalMedia> imagePaths = new ArrayList<>();

    public ImageFolder() {
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // The name is the text after the last "/". "/sdcard/DCIM/Camera" gives "Camera", a path
        // without "/" gives itself (lastIndexOf returns -1), and a null dir throws
        // NullPointerException.
        int lastIndexOfNum = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOfNum + 1);
    }

    public String getCoverPath() {
        // Returns the first image's path, or "" when the folder has no images.
        if (imagePaths != null && imagePaths.size() > 0) {
            return imagePaths.get(0).getPath();
        }
        return "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageCount() {
        return imagePaths.size();
    }

    public void addImage(LocalMedia path) {
        imagePaths.add(path);
    }

    public ArrayList<LocalMedia> getImagePaths() {
        return imagePaths;
    }

}
