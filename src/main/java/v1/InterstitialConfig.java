package v1;

/** An interstitial slot. The same bean stands for config.InterstitialConfig. */
public class InterstitialConfig extends AdzConfig {
}
