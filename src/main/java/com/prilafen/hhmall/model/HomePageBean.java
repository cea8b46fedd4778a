/*
 * Carries the whole home page payload and moves it between Android components as a Parcel:
 * subscribe name, banners, icon bars, announcement, middle ad, category products and material
 * banners. The Parcel constructor and writeToParcel walk the seven fields in one fixed order. Each
 * list goes through its element type's CREATOR and each single object through
 * read/writeParcelable. The nested AdBean repeats the pattern for its own three strings.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomePageBean implements Parcelable {

    private String subscribeName;
    private List<BannerBean> banner;
    private List<HomeMenuBean> bars;
    private AnnouceBean announce;
    /**
     * Public with no getter or setter, unlike the other fields, so callers read and assign it
     * directly; it is still parcelled as the fifth item.
     */
    public AdBean bannerMiddle;
    /**
     * Declared as ArrayList rather than List, and its getter and setter keep that concrete type.
     */
    private ArrayList<CategoryInfo> categoryProducts;
    private List<BannerBean> materialEntities;

    /**
     * Reads must follow writeToParcel exactly: one string, two typed lists, two parcelables, then
     * two typed lists. A list written as null comes back null through createTypedArrayList, and a
     * null written by writeParcelable reads back as null.
     */
    protected HomePageBean(Parcel in) {
        subscribeName = in.readString();
        // banner and materialEntities both use BannerBean.CREATOR, so both lists hold the same
        // element type.
        banner = in.createTypedArrayList(BannerBean.CREATOR);
        bars = in.createTypedArrayList(HomeMenuBean.CREATOR);
        // The class loader lets readParcelable resolve the concrete class whose name
        // writeParcelable stored in the Parcel.
        announce = in.readParcelable(AnnouceBean.class.getClassLoader());
        bannerMiddle = in.readParcelable(AdBean.class.getClassLoader());
        categoryProducts = in.createTypedArrayList(CategoryInfo.CREATOR);
        materialEntities = in.createTypedArrayList(BannerBean.CREATOR);
    }

    public static final Creator<HomePageBean> CREATOR = new Creator<HomePageBean>() {
        @Override
        public HomePageBean createFromParcel(Parcel in) {
            return new HomePageBean(in);
        }

        @Override
        public HomePageBean[] newArray(int size) {
            return new HomePageBean[size];
        }
    };

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<HomeMenuBean> getBars() {
        return bars;
    }

    public void setBars(List<HomeMenuBean> bars) {
        this.bars = bars;
    }

    public AnnouceBean getAnnounce() {
        return announce;
    }

    public void setAnnounce(AnnouceBean announce) {
        this.announce = announce;
    }

    public ArrayList<CategoryInfo> getCategoryProducts() {
        return categoryProducts;
    }

    public void setCategoryProducts(ArrayList<CategoryInfo> categoryProducts) {
        this.categoryProducts = categoryProducts;
    }

    public List<BannerBean> getMaterialEntities() {
        return materialEntities;
    }

    public void setMaterialEntities(List<BannerBean> materialEntities) {
        this.materialEntities = materialEntities;
    }

    @Override
    public String toString() {
        // Only banner, bars and announce appear; the other four fields are left out. announce is
        // checked before its toString is called, which would throw on null.
        return "HomePageBean{" +
                "banner=" + (banner == null ? "null" : banner) +
                ", bars=" + (bars == null ? "null" : bars) +
                ", annouce=" + (announce == null ? "null" : announce.toString()) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subscribeName);
        parcel.writeTypedList(banner);
        parcel.writeTypedList(bars);
        // The flags argument is passed on, so nested objects are written under the same context as
        // this one.
        parcel.writeParcelable(announce, i);
        parcel.writeParcelable(bannerMiddle, i);
        parcel.writeTypedList(categoryProducts);
        parcel.writeTypedList(materialEntities);
    }

    /**
     * 中间图广告
     */
    public static class AdBean implements Parcelable {

        public String image;
        public String redirectUrl;
        public String titleIconUrl;

        /**
         * AdBean reads in the order its writeToParcel writes: image, redirectUrl, titleIconUrl.
         */
        protected AdBean(Parcel in) {
            image = in.readString();
            redirectUrl = in.readString();
            titleIconUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
            dest.writeString(redirectUrl);
            dest.writeString(titleIconUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
            @Override
            public AdBean createFromParcel(Parcel in) {
                return new AdBean(in);
            }

            @Override
            public AdBean[] newArray(int size) {
                return new AdBean[size];
            }
        };
    }
}
