package cn.prilafen.android.user.model;

/**
 * A hotel order waiting for its review.
 */
public class EvaluateOrder {
    public String orderNo;
    public String hotelId;
    public String hotelName;
    public String roomTypeName;
    public String arrivalDate;
    public String departureDate;
    public String thumbNailUrl;
}
