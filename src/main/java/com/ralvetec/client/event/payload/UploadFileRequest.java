/*
 * Payload of EVENT_UPLOAD_FILE: a task id, byte arrays keyed by string, a remark and a completion
 * flag.
 */
package com.ralvetec.client.event.payload;

import java.util.Map;

public class UploadFileRequest {
    public String taskId;
    public Map<String, byte[]> files;
    public String remark;

    /**
     * 是否要上传完成
     */
    public boolean uploadComplete = false;

}
