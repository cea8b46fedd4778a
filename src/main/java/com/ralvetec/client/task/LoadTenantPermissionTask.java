/*
 * Fetches a tenant's permission data as a JSON string through TenantPermissionApi on a background
 * thread and broadcasts it on the EventBus as EVENT_PERMISSION_JSON. A failed request is logged
 * and yields null.
 */
package com.ralvetec.client.task;

import com.ralvetec.client.api.TenantPermissionApi;
import com.ralvetec.client.base.BaseAsyncTask;
import com.ralvetec.client.event.EventBus;
import com.ralvetec.client.event.EventType;
import com.ralvetec.client.utils.LogUtils;

public class LoadTenantPermissionTask extends BaseAsyncTask {

    private String tenantId;

    public LoadTenantPermissionTask(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return getTenantPermission();
    }

    private String getTenantPermission() {
        try {
            return TenantPermissionApi.getTenantPermissionInfo(tenantId);
        } catch (Exception e) {
            LogUtils.error("LoadTenantPermissionTask getTenantPermissonInfo error", e);
        }
        // Null here is still passed to onPostExecute and posted.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String json = (String) result;
        super.onPostExecute(json);
        // Posted on every completion, so subscribers receive null after a failure and must handle
        // it.
        EventBus.getInstance().post(EventType.EVENT_PERMISSION_JSON, json);
    }
}
