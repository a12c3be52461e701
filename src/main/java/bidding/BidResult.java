package bidding;

/**
 * The bid answer for one adapter: the ad markup (payload) to load, the price (USD eCPM) and the
 * win/loss/billing notice URLs. Also what u1./bid./BidderTypes.BidResult name.
 */
public class BidResult {
    private final String payLoad;
    private final double price;
    private final String nurl;
    private final String lurl;
    private final String burl;
    /** The bid's id at the bid server. */
    private String bidId;

    public BidResult(String payLoad, double price, String nurl, String lurl, String burl) {
        this.payLoad = payLoad;
        this.price = price;
        this.nurl = nurl;
        this.lurl = lurl;
        this.burl = burl;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public double getPrice() {
        return price;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public String getBurl() {
        return burl;
    }

    public String getBidId() {
        return bidId;
    }
}
