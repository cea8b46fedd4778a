/*
 * Parcelable home category payload: first and second level category lists, banner, icon and
 * special promotion lists of BannerBean, a home notice, and main block items. Parceling writes six
 * typed lists in a fixed order, and the protected constructor reads them back in that same order,
 * each with its element type's CREATOR. The accessors hand out the stored lists directly.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoryBean implements Parcelable {
    private List<CategoryInfo> categoryList;
    private List<CategoryInfo> secondCategoryList;
    private List<BannerBean> bannerList;
    private List<BannerBean> iconList;
    private List<BannerBean> specialPromotionList;
    private HomeNoticeBean homeNotice;
    private List<HomeMainCategoryDynamicItemBean> mainBlockList;

    /**
     * The order must match writeToParcel exactly (categories, second categories, banners, icons,
     * special promotions, main blocks); a list written as null comes back as null, not empty.
     */
    protected CategoryBean(Parcel in) {
        categoryList = in.createTypedArrayList(CategoryInfo.CREATOR);
        secondCategoryList = in.createTypedArrayList(CategoryInfo.CREATOR);
        bannerList = in.createTypedArrayList(BannerBean.CREATOR);
        iconList = in.createTypedArrayList(BannerBean.CREATOR);
        specialPromotionList = in.createTypedArrayList(BannerBean.CREATOR);
        mainBlockList = in.createTypedArrayList(HomeMainCategoryDynamicItemBean.CREATOR);
    }

    /**
     * Used by Parcel and Bundle code to rebuild a single CategoryBean or to size an array of them.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeTypedList writes a count first, then each element's own writeToParcel output,
        // so every element type here must parcel itself consistently.
        dest.writeTypedList(categoryList);
        dest.writeTypedList(secondCategoryList);
        dest.writeTypedList(bannerList);
        dest.writeTypedList(iconList);
        dest.writeTypedList(specialPromotionList);
        dest.writeTypedList(mainBlockList);
    }

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }

    public List<CategoryInfo> getSecondCategoryList() {
        return secondCategoryList;
    }

    public void setSecondCategoryList(List<CategoryInfo> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerBean> getIconList() {
        return iconList;
    }

    public void setIconList(List<BannerBean> iconList) {
        this.iconList = iconList;
    }

    public List<BannerBean> getSpecialPromotionList() {
        return specialPromotionList;
    }

    public void setSpecialPromotionList(List<BannerBean> specialPromotionList) {
        this.specialPromotionList = specialPromotionList;
    }

    public HomeNoticeBean getHomeNotice() {
        return homeNotice;
    }

    public void setHomeNotice(HomeNoticeBean homeNotice) {
        this.homeNotice = homeNotice;
    }

    public List<HomeMainCategoryDynamicItemBean> getMainBlockList() {
        return mainBlockList;
    }

    public void setMainBlockList(List<HomeMainCategoryDynamicItemBean> mainBlockList) {
        this.mainBlockList = mainBlockList;
    }
}
