package cn.prilafen.android.pontos.model;

import java.util.HashMap;

/**
 * A page: its DSL (JSON text of the cards and cells) and the data of each data-bound item, keyed
 * by the item's id.
 */
public class PontosDslResponse {
    public String dsl;
    public HashMap<String, Object> dataInfos;

    @Override
    public String toString() {
        return "PontosDslResponse{dsl=" + dsl + ", dataInfos=" + dataInfos + "}";
    }
}
