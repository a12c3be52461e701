package cluster;

/**
 * The request rules of the ad slots. A slot config's reqOpzRule names how its requests are
 * optimised; 0 is none, and any rule set on it requests the slot's networks as one cluster.
 */
public class ClusterRuleManager {
    private static final ClusterRuleManager instance = new ClusterRuleManager();

    public static ClusterRuleManager getInstance() {
        return instance;
    }

    public boolean isClusterReqRule(int reqOpzRule) {
        return reqOpzRule > 0;
    }
}
