package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One block of the home page: a title, its pictures with their links, and its products.
 */
public class HomeMainCategoryDynamicItemBean implements Parcelable {
    /** The block's style, which picks its renderer. */
    private int type;
    private String title;
    private String subTitle;
    private String remark;
    private String moreRedirectUrl;
    private List<DetailInfo> detailList;
    private List<ProductBean> products;

    protected HomeMainCategoryDynamicItemBean(Parcel in) {
        type = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        remark = in.readString();
        moreRedirectUrl = in.readString();
        detailList = in.createTypedArrayList(DetailInfo.CREATOR);
    }

    public static final Creator<HomeMainCategoryDynamicItemBean> CREATOR = new Creator<HomeMainCategoryDynamicItemBean>() {
        @Override
        public HomeMainCategoryDynamicItemBean createFromParcel(Parcel in) {
            return new HomeMainCategoryDynamicItemBean(in);
        }

        @Override
        public HomeMainCategoryDynamicItemBean[] newArray(int size) {
            return new HomeMainCategoryDynamicItemBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /** The count-down of the block, in seconds. */
    public String getRemark() {
        return remark;
    }

    public String getMoreRedirectUrl() {
        return moreRedirectUrl;
    }

    public List<DetailInfo> getDetailList() {
        return detailList;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The products are not parcelled. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(remark);
        dest.writeString(moreRedirectUrl);
        dest.writeTypedList(detailList);
    }

    public static class DetailInfo implements Parcelable {
        private String imgUrl;
        private String redirectUrl;

        protected DetailInfo(Parcel in) {
            imgUrl = in.readString();
            redirectUrl = in.readString();
        }

        public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
            @Override
            public DetailInfo createFromParcel(Parcel in) {
                return new DetailInfo(in);
            }

            @Override
            public DetailInfo[] newArray(int size) {
                return new DetailInfo[size];
            }
        };

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgUrl);
            dest.writeString(redirectUrl);
        }
    }
}
