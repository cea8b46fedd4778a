package cn.prilafen.android.pontos.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Body of queryDatasByIds: the data sources wanted, each with its page; the answer holds each
 * source's list under its id.
 */
public class PontosPageInput {

    public List<SinglePage> idInfos;

    public static PontosPageInput getPageInput(int id) {
        return getPageInput(id, 1, 20);
    }

    public static PontosPageInput getPageInput(int id, int page, int size) {
        PontosPageInput input = new PontosPageInput();
        input.idInfos = new ArrayList<>();
        input.idInfos.add(new SinglePage(id, page, size, true));
        return input;
    }

    public static class SinglePage {
        public int id;
        public int pageNum;
        public int pageSize;
        /** false: the whole list, with no paging */
        public boolean paging;
        public HashMap<String, Object> customParams;

        public SinglePage(int id, int pageNum, int pageSize, boolean paging) {
            this.id = id;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.paging = paging;
        }
    }
}
