package v1;

/** A splash slot; hotsplash 1 marks the splash shown when the app comes back to the front. */
public class SplashConfig extends AdzConfig {
    public int hotsplash;
}
