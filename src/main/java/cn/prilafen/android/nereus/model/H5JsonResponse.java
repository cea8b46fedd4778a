package cn.prilafen.android.nereus.model;

/**
 * Reply of the description content API: {"data":{"packages":[...]}, ...}.
 */
public class H5JsonResponse {
    public H5Update data;
}
