package cn.prilafen.android.nereus.offline;

import android.content.Context;

import cn.prilafen.android.nereus.Nereus;
import cn.prilafen.android.nereus.model.H5Package;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Where the offline packages lie, under the app's files folder: "packages/<name>/" holds the
 * package in use, "packages-next/<name>/" one merged from a patch until the next start promotes
 * it, "packages-temp/<name>/" a downloaded patch. A package folder holds info.json (the package's
 * description) and content/ (its files by host and path, e.g. content/mall.example/h5/index.html).
 * Every folder path ends in "/".
 */
public class PackageFiles {

    public static <T> T readUpdate(String assetName, Class<T> type, Context context) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                return H5PackageReader.fromJson(new String(readAll(in), "UTF-8"), type);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Logger.logError("read asset " + assetName + " failed");
            return null;
        }
    }

    public static String getRootPath(String basePath) {
        return Nereus.getContext().getFilesDir().getAbsolutePath() + File.separator + basePath + File.separator;
    }

    public static String getPackageDirFor(String basePath, String name) {
        return getRootPath(basePath) + name + File.separator;
    }

    public static String getCurrentPackageDir(String name) {
        return getPackageDirFor("packages", name);
    }

    public static String getNextPackageDir(String name) {
        return getPackageDirFor("packages-next", name);
    }

    /** the folder of a preset package unzipped from the assets: the one in use */
    public static String getDirectory(String name) {
        return getCurrentPackageDir(name);
    }

    /** the folder a patch of the package is downloaded to */
    public static String getPackageRoot(H5Package aPackage) {
        return getPackageDirFor("packages-temp", aPackage.name);
    }

    public static String getCurrentContentPath(H5Package aPackage) {
        return getCurrentPackageDir(aPackage.name) + "content" + File.separator;
    }

    public static String getNextContentPath(H5Package aPackage) {
        return getNextPackageDir(aPackage.name) + "content" + File.separator;
    }

    /** the preset zip of a package, in the assets */
    public static String getZipPath(H5Package aPackage) {
        return aPackage.name + ".zip";
    }

    /** the info.json of the package folder dirName under basePath */
    public static String joinPath(String basePath, String dirName) {
        return getPackageDirFor(basePath, dirName) + "info.json";
    }

    public static String resolveResourcePath(H5Package aPackage, String authority, String path) {
        return getCurrentContentPath(aPackage) + authority + path;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file or a whole folder. */
    public static boolean delete(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Copies the folder src, with all it holds, to dest; false when src is missing or a copy fails. */
    public static boolean copyDir(String src, String dest) {
        File from = new File(src);
        if (!from.isDirectory()) {
            return false;
        }
        File to = new File(dest);
        to.mkdirs();
        File[] children = from.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            boolean copied = child.isDirectory()
                    ? copyDir(child.getPath(), new File(to, child.getName()).getPath())
                    : copyFile(child.getPath(), to.getPath());
            if (!copied) {
                return false;
            }
        }
        return true;
    }

    /** Copies the file src into the folder destDir, under its own name. */
    public static boolean copyFile(String src, String destDir) {
        try {
            File dir = new File(destDir);
            dir.mkdirs();
            InputStream in = new FileInputStream(src);
            try {
                write(readAll(in), new File(dir, new File(src).getName()));
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Logger.logError("copy " + src + " failed");
            return false;
        }
    }

    public static <T> T readJson(String path, Class<T> type) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return H5PackageReader.fromJson(new String(readAll(in), "UTF-8"), type);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Logger.logError("read " + path + " failed");
            return null;
        }
    }

    public static boolean writeFile(String text, String dir, String name) {
        try {
            new File(dir).mkdirs();
            write(text.getBytes("UTF-8"), new File(dir, name));
            return true;
        } catch (IOException e) {
            Logger.logError("write " + dir + name + " failed");
            return false;
        }
    }

    public static boolean writeInfo(Map<String, String> info, String dir, String name) {
        return writeFile(new JSONObject(info).toString(), dir, name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    private static void write(byte[] data, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
