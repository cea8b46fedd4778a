/*
 * Unpacks zipped H5 packages, either from a file path or from the app's assets, into a target
 * directory, and checks whether a preset package is already unpacked. Each unzip method walks the
 * archive's entries and silently skips any entry whose name contains "../" or whose canonical path
 * would fall outside the target. For each remaining entry it creates the missing parent folders
 * and copies the entry's bytes through a 2048-byte buffer. It returns true only if the whole loop
 * finished without an IOException. isReady looks for info.json in the package directory; if it is
 * absent, unzipH5Package unpacks the asset, reads the package info through H5PackageReader and
 * writes it out as that info.json.
 */
package cn.prilafen.android.nereus.offline;

import android.content.Context;
import android.content.res.AssetManager;

import cn.prilafen.android.nereus.model.H5Package;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class PackageChecker {

    /**
     * unzip the H5 files and write them into target directory, use ZipInputStream
     *
     * @param srcFile   the zip H5 package
     * @param targetDir the target directory
     * @return true if successful
     */
    @Deprecated
    public static boolean unzipFileStream(String srcFile, String targetDir) {
        // os holds the output of the current file entry only; the finally block closes it again so
        // that a stream left open by an exception in the copy loop is released.
        BufferedOutputStream os = null;
        ZipInputStream zis = null;
        boolean success = false;

        // prepareDirectory creates the folder and appends a trailing separator, so every later
        // targetDir + zipFileName is a path below it.
        targetDir = prepareDirectory(targetDir);
        try {
            zis = new ZipInputStream(new
                    BufferedInputStream(new FileInputStream(srcFile)));

            ZipEntry ze;
            byte[] buf = new byte[2048];
            // getNextEntry moves zis to the next entry's data, so reads from zis return only that
            // entry's bytes until -1.
            while ((ze = zis.getNextEntry()) != null) {
                // A rejected name is skipped with continue instead of failing, so the rest of the
                // archive still unpacks and the method can still return true.
                String zipFileName = ze.getName();
                //文件名过滤上跳包名
                if (zipFileName.contains("../") || !isInsideDirectory(targetDir, zipFileName)) {
                    continue;
                }

                Logger.logDebug("ze.getName() = " + zipFileName);

                // The parents must exist before the FileOutputStream opens, because opening a file
                // in a missing folder throws an IOException that would abort the remaining
                // entries.
                createParentDirectories(zipFileName, targetDir);

                if (ze.isDirectory()) {
                    File file = new File(targetDir + zipFileName);
                    file.mkdirs();
                } else {

                    Logger.logDebug("unzip file = " + targetDir + zipFileName);

                    os = new BufferedOutputStream(
                            new FileOutputStream(targetDir + zipFileName));

                    int len;
                    while ((len = zis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.flush();
                    os.close();
                }
            }
            // Only reached after every entry; an IOException partway through leaves the files
            // already written in place and returns false.
            success = true;

        } catch (IOException e) {
            Logger.logError(e.getMessage());
        } finally {
            try {
                if (zis != null) {
                    zis.closeEntry();
                    zis.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
            }
        }

        return success;

    }

    /**
     * unzip the H5 files and write them into target directory, use ZipEntry
     *
     * @param srcFile   the zip H5 package
     * @param targetDir the target directory
     * @return true if successful
     */
    public static boolean unzipFileEntries(String srcFile, String targetDir) {
        BufferedOutputStream os = null;
        ZipInputStream zis = null;
        ZipFile zf = null;
        boolean success = false;

        targetDir = prepareDirectory(targetDir);

        try {

            zis = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(srcFile)));
            // ZipFile reads the archive's central directory, so entries come from zf.entries() and
            // each file's bytes come from zf.getInputStream(ze), not from zis.
            zf = new ZipFile(new File(srcFile));

            Enumeration<? extends ZipEntry> en = zf.entries();

            ZipEntry ze;
            byte[] buf = new byte[2048];
            while (en.hasMoreElements()) {
                ze = (ZipEntry) en.nextElement();

                String zipFileName = ze.getName();
                //文件名过滤上跳包名
                if (zipFileName.contains("../") || !isInsideDirectory(targetDir, zipFileName)) {
                    continue;
                }
                Logger.logDebug("ze.getName() = " + zipFileName);

                createParentDirectories(zipFileName, targetDir);

                if (ze.isDirectory()) {
                    File file = new File(targetDir + zipFileName);
                    file.mkdirs();
                } else {
                    Logger.logDebug("unzip file = " + targetDir + zipFileName);

                    os = new BufferedOutputStream(
                            new FileOutputStream(targetDir + zipFileName));

                    // Each entry gets its own input stream, which is closed after the copy; the
                    // shared buf is reused across entries.
                    InputStream is = zf.getInputStream(ze);
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    is.close();
                    os.flush();
                    os.close();
                }
            }
            success = true;

        } catch (IOException e) {
            Logger.logError(e.getMessage());
        } finally {
            try {
                if (zis != null) {
                    zis.closeEntry();
                    zis.close();
                }
                if (zf != null) {
                    zf.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
            }
        }

        return success;
    }

    /**
     * Builds each folder level under targetDir in turn; for example "js/lib/a.js" splits into
     * three names, and the loop creates targetDir + "js/" and then targetDir + "js/lib/". A name
     * without a separator returns at once.
     */
    private static void createParentDirectories(String zipFileName, String targetDir) {
        String[] names = zipFileName.split(File.separator);
        if (names.length <= 1) {
            return;
        }
        String target = targetDir;
        for (int i = 0; i < names.length - 1; i++) {
            target += names[i] + File.separator;
            File file = new File(target);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments as well as symbolic links, so the test applies
     * to where the file would really land. For example, with base "/d/pkg", the entry "js/app.js"
     * gives "/d/pkg/js/app.js", which passes.
     */
    private static boolean isInsideDirectory(String targetDir, String zipFileName) throws IOException {
        String base = new File(targetDir).getCanonicalPath();
        String path = new File(targetDir + zipFileName).getCanonicalPath();
        // Adding the separator rejects sibling folders that share the prefix, such as "/d/pkg2/a"
        // against the base "/d/pkg".
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * Returns targetDir with exactly one trailing separator added when it is missing; mkdirs
     * failing is not checked here, and it shows up later as an IOException when a file is opened.
     */
    private static String prepareDirectory(String targetDir) {
        File f = new File(targetDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        if (!targetDir.endsWith(File.separator)) {
            targetDir += File.separator;
        }
        return targetDir;
    }

    /**
     * unzip the H5 package in assets
     *
     * @param context  context
     * @param filename zip package file name under assets dir
     * @return success or not
     */
    @Deprecated
    public static boolean unzipAsset(Context context, String filename, String targetDir) {
        // File.delete removes only a plain file or an empty directory, so existing contents stay;
        // mkdirs then makes sure the folder exists. Unlike the other two methods, targetDir is
        // used as given, so the path joins below expect it to end with a separator already.
        File f = new File(targetDir);
        f.delete();
        f.mkdirs();

        boolean success = false;

        AssetManager assetManager = context.getAssets();
        BufferedOutputStream os = null;
        ZipInputStream zis = null;
        try {
            // assetManager.open treats filename as a path relative to the assets root; a missing
            // asset throws an IOException, which gives false.
            zis = new ZipInputStream(new BufferedInputStream(assetManager.open(filename)));
            ZipEntry ze;
            byte[] buf = new byte[2048];
            while ((ze = zis.getNextEntry()) != null) {
                String zipFileName = ze.getName();
                //文件名过滤上跳包名
                if (zipFileName.contains("../") || !isInsideDirectory(targetDir, zipFileName)) {
                    continue;
                }

                Logger.logDebug("ze.getName() = " + zipFileName);

                createParentDirectories(zipFileName, targetDir);

                if (ze.isDirectory()) {
                    File file = new File(targetDir + zipFileName);
                    file.mkdirs();
                } else {

                    Logger.logDebug("unzip file = " + targetDir + zipFileName);

                    os = new BufferedOutputStream(
                            new FileOutputStream(targetDir + zipFileName));

                    int len;
                    while ((len = zis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.flush();
                    os.close();
                }
            }
            success = true;

        } catch (IOException e) {
            // Only a fixed message is logged; the exception's details are dropped.
            Logger.logError("unzip asset file error");
        } finally {
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException ioe) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
            }
        }
        return success;
    }

    /**
     * A preset package is ready once it lies unzipped from the assets, with its info.json, in the
     * folder in use; otherwise it is unzipped now.
     */
    public static boolean isReady(Context context, H5Package h5Package) {
        // The presence of info.json is the only readiness test; the other files in the folder are
        // not checked.
        if (PackageFiles.exists(PackageFiles.getDirectory(h5Package.name) + "info.json")) {
            return true;
        }
        return unzipH5Package(context, h5Package);
    }

    @Deprecated
    public static boolean unzipH5Package(Context context, H5Package h5Package) {

        // The zip path from PackageFiles is passed to unzipAsset as the asset name.
        String srcFile = PackageFiles.getZipPath(h5Package);

        // A failed unzip returns false before any info is read or written, so no info.json is
        // produced and the next isReady call tries again.
        boolean success = unzipAsset(context, srcFile, PackageFiles.getDirectory(h5Package.name));
        if (!success) {
            return success;
        }
        // get the manifest
        Map<String, String> map = H5PackageReader.readInfo(h5Package);

        // write info
        success = PackageFiles.writeInfo(map, PackageFiles.getDirectory(h5Package.name), "info.json");

        // The file is deleted only when writing info.json succeeded; on failure it is kept and
        // false is returned.
        if (success) {
            // Unused resources
            context.deleteFile(srcFile);
        }

        Logger.logDebug("解压asset资源到current目录");
        return success;
    }
}
