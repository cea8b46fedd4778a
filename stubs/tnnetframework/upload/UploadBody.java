/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the multipart body of a file upload.
 */
package tnnetframework.upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadBody {
    private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public UploadBody addPart(String name, File file, String mimeType) {
        parts.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        return this;
    }

    public RequestBody build() {
        return parts.build();
    }
}
