package v1;

/** A rewarded video slot. The same bean stands for config.VideoAdConfig. */
public class VideoAdConfig extends AdzConfig {
}
