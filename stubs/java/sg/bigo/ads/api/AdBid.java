/* Stand-in for Bigo Ads' AdBid: the bid of a loaded ad and the auction outcome it is told. */
package sg.bigo.ads.api;

public class AdBid {
    private final double price;
    private Boolean won;

    AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        won = true;
    }

    public void notifyLoss(double firstPrice, String firstBidder, int lossReason) {
        won = false;
    }
}
