package v1;

import java.util.ArrayList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ad slot from the SDK's ad configuration: its code, type, the mediation it runs on
 * (adzUnionType 3 = AppLovin MAX) and the unit ids and parameters that go with it.
 * The same bean stands for config.AdzConfig.
 */
public class AdzConfig {
    /** Slot code, e.g. "INTERSTITAL", "VIDEO", "BANNER". */
    public String adzCode;
    public String adzId;
    /** Unit id(s) of the mediation network for this slot. */
    public String adzUnionIdVals;
    /** Show limits "a,b,c,d"; "0,0,0,0" or null means no limit is counted. */
    public String timesLimit;
    /** 0 banner, 1 interstitial, 4 video, 5 native. */
    public int adzType;
    public int adzUnionType;
    public HashMap<String, String> customParams = new HashMap<>();
    /** Price ceiling per network adzPlat; revenue above it is not reported as a purchase. */
    public HashMap<Integer, Double> priceFilterMap = new HashMap<>();
    public String setId;
    public String flowGroupId;
    public String rotaId;
    /** Seconds a show may take before it counts as timed out. */
    public int showOutTime;
    /** The cluster request channel of this slot; MaxAdsHelper's auto-retry rule reads it. */
    public int reqOpzRule;
    /** The ad networks of a slot that the adapters serve, tried in this order. */
    public List<AdzConfig2> adPlatConfigs = new ArrayList<>();
}
