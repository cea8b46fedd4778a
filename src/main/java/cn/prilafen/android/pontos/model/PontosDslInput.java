package cn.prilafen.android.pontos.model;

/**
 * Body of queryDatasAndDsl: the page and whether the published (1) or the draft (0) page is
 * wanted.
 */
public class PontosDslInput {
    public int pageId;
    public int publishFlag;
}
