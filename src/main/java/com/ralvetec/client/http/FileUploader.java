package com.ralvetec.client.http;

import android.content.Context;
import android.text.TextUtils;

import com.ralvetec.client.cache.CacheFiles;
import com.ralvetec.client.config.SearchContract;
import com.ralvetec.client.utils.CryptoUtils;
import com.ralvetec.client.utils.Encoder;
import com.ralvetec.client.utils.IoUtils;
import com.ralvetec.client.utils.KeyUtils;
import com.ralvetec.client.utils.LogUtils;
import com.ralvetec.client.utils.SymmetricCipher;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * retryCount is never reset, so both upload methods share at most three out-of-memory retries for
 * the life of one uploader.
 */
public class FileUploader {
    private int retryCount = 0;
    public String charset = "UTF-8";

    public final boolean uploadFile(Context context, String name, String key, String url, Map<String, String> header, boolean isGzipResponse) {
        while (true) {
            try {
                MultipartForm form = new MultipartForm(url, this.charset, header);
                File dir = CacheFiles.getCacheFile(context, name);
                if(isGzipResponse) {
                    ByteArrayOutputStream out = null;
                    FileInputStream ins = null;
                    try {
                        if(dir != null && dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            byte[] buffer = new byte[4096];
                            out = new ByteArrayOutputStream();

                            // Files are appended back to back in listFiles order, 4096 bytes at a
                            // time, and the combined buffer is encrypted as one payload.
                            for(int i = 0; i < files.length; ++i) {
                                ins = new FileInputStream(files[i]);

                                int len;
                                while((len = ins.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                                IoUtils.closeQuietly((Closeable) ins);
                            }

                            out.flush();
                            this.encryptAndAttach(out.toByteArray(), form);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(out);
                        IoUtils.closeQuietly((Closeable) ins);
                    }
                } else if(dir != null && dir.isDirectory()) {
                    File[] files = dir.listFiles();

                    for(int i = 0; i < files.length; ++i) {
                        form.addFile(files[i].getName(), files[i]);
                    }
                }

                // Cleanup runs before finish(), so it happens even if sending then fails.
                CacheFiles.deleteCacheDir(context, key);
                return form.finish();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                System.gc();
                if(this.retryCount < 3) {
                    ++this.retryCount;
                    continue;
                }

                LogUtils.reportError("UploadFile#excute#OutOfMemoryError", e);
            }

            return false;
        }
    }

    public final boolean uploadBytes(Map<String, byte[]> params, String url, Map<String, String> header, boolean isGzipResponse) {
        while (true) {
            try {
                MultipartForm form = new MultipartForm(url, this.charset, header);
                if(isGzipResponse) {
                    ByteArrayOutputStream baos = null;
                    try {
                        if(params != null) {
                            baos = new ByteArrayOutputStream();

                            // Values are concatenated in key iteration order, and the keys
                            // themselves are not sent in this mode.
                            for(String file : params.keySet()) {
                                baos.write(params.get(file), 0, params.get(file).length);
                            }
                        }

                        if(baos != null) {
                            this.encryptAndAttach(baos.toByteArray(), form);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(baos);
                    }
                } else if(params != null) {
                    for(String key : params.keySet()) {
                        form.addBytes(key, params.get(key));
                    }
                }

                return form.finish();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } catch (OutOfMemoryError e) {
                System.gc();
                if(this.retryCount >= 3) {
                    LogUtils.reportError("UploadFile#excute1#OutOfMemoryError fileSize="
                            + (params != null ? String.valueOf(params.size()) : null), e);
                    return false;
                }

                ++this.retryCount;
            }
        }
    }

    // Adds the encrypted payload as "c" and the encrypted key as "k".
    private void encryptAndAttach(byte[] buffer, MultipartForm mf) {
        try {
            // The signature covers the plain payload and is sealed inside the ciphertext after a
            // '.' separator.
            String digest = CryptoUtils.sign(buffer, SearchContract.SIGN_KEY);
            // A fresh key is used for each call. Only its public-key encrypted form is sent.
            String uuid = KeyUtils.generateKey();
            String ek = (new SymmetricCipher(Encoder.encode(uuid.getBytes()))).encrypt(Encoder.encode(buffer) + "." + Encoder.encode(digest.getBytes()));
            String k = CryptoUtils.encrypt(Encoder.encode(uuid.getBytes()), SearchContract.PUBLIC_KEY, this.charset);
            // If either part is empty, neither is attached.
            if(!TextUtils.isEmpty(ek) && !TextUtils.isEmpty(k)) {
                mf.addBytes("k", k.getBytes());
                mf.addBytes("c", ek.getBytes());
            }
        } catch (Exception e) {
            LogUtils.logError("UploadFile", e);
        }

    }
}
