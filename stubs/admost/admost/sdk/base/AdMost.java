// Stand-in for the AdMost SDK (not served by any registry): keeps the configuration it was
// started with; shows no real ads.
package admost.sdk.base;

public class AdMost {
    private static AdMost instance;
    private AdMostConfiguration configuration;

    public static AdMost getInstance() {
        if (instance == null) {
            instance = new AdMost();
        }
        return instance;
    }

    public void init(AdMostConfiguration configuration) {
        this.configuration = configuration;
    }

    public AdMostConfiguration getConfiguration() {
        return configuration;
    }

    public void startTestSuite(String[] appIds) {
    }
}
