/*
 * Carries one adapter's bid request as plain public fields with fluent setters; the adapter fills
 * it and the bidding flow reads the fields straight off the object. Nothing is checked or derived:
 * each setter stores its argument as given and returns the same object. Any field left unset keeps
 * its Java default of null, 0, 0.0 or false.
 */
package bidding;

/**
 * One adapter's entry in a server-side / client-side bid request, built by the adapter's
 * preLoadBid() and read by the bidding flow. Also what u1./bid.BidRequest and the older
 * adbid./bidder./BidderTypes.Bidder name.
 */
public class BidRequest {
    /**
     * All fields are public and mutable, so whoever holds the object may still change them after
     * the setters ran. A field set twice keeps its last value.
     */
    public String appId;
    public String placementId;
    public String idVal;
    public String platId;
    public String adzTag;
    public int instl;
    public String token;
    public String sdkVer;
    public String zKey;
    public int adzType;
    public int materialType;
    /**
     * Two independent flags; both start false, and neither setter touches the other.
     */
    public boolean s2s_return_floor_price;
    public boolean bks_return_floor_price;
    /**
     * The floor price and its currency travel as separate fields: bidFloor stays 0.0 and
     * bidFloorCur null until they are set.
     */
    public double bidFloor;
    public String bidFloorCur;
    public long timestamp;
    public String bidName;
    public String wfName;
    public String impressionId;

    /**
     * Returns this, so setters chain: new BidRequest().setAppId(a).setPlacementId(p) fills two
     * fields of one object and yields that object.
     */
    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public BidRequest setIdVal(String idVal) {
        this.idVal = idVal;
        return this;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public BidRequest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public BidRequest setS2s_return_floor_price(boolean s2s_return_floor_price) {
        this.s2s_return_floor_price = s2s_return_floor_price;
        return this;
    }

    public BidRequest setBks_return_floor_price(boolean bks_return_floor_price) {
        this.bks_return_floor_price = bks_return_floor_price;
        return this;
    }

    public BidRequest setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public BidRequest setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
        return this;
    }

    public BidRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public BidRequest setWfName(String wfName) {
        this.wfName = wfName;
        return this;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }
}
