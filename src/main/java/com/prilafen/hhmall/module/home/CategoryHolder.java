/*
 * Holds the data for one home category entry: category info, category bean, list position, product
 * response and spike product response. It has no logic. Each value is stored by its setter and
 * read back unchanged, and every field stays null, or 0 for position, until set.
 */
package com.prilafen.hhmall.module.home;

import com.prilafen.hhmall.model.CategoryBean;
import com.prilafen.hhmall.model.CategoryInfo;
import com.prilafen.hhmall.model.ProductResp;
import cn.prilafen.android.pontos.model.SpikeProductResp;

public class CategoryHolder {
    private CategoryInfo categoryInfo;
    private CategoryBean categoryBean;
    /**
     * Plain int that defaults to 0 until setPosition is called; nothing here checks its range.
     */
    private int position;
    private ProductResp productResp;
    private SpikeProductResp spikeProductResp;


    public void setSpikeProductResp(SpikeProductResp spikeProductResp) {
        this.spikeProductResp = spikeProductResp;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public CategoryBean getCategoryBean() {
        return categoryBean;
    }

    public void setCategoryBean(CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ProductResp getProductResp() {
        return productResp;
    }

    public void setProductResp(ProductResp productResp) {
        this.productResp = productResp;
    }
}
