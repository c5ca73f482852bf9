// Stand-in for the AdMost SDK (not served by any registry): an ad of a zone that loads on the
// main looper and, when shown, plays through at once (shown, completed, dismissed).
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import admost.sdk.listener.AdMostAdListener;

public class AdMostInterstitial {
    private static final String ADAPTER = "stand-in";
    private final String zoneId;
    private final AdMostAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loading;
    private boolean loaded;
    private boolean destroyed;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void refreshAd(boolean force) {
        if (destroyed || loading || (loaded && !force)) return;
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (destroyed) return;
                loaded = true;
                listener.onReady(ADAPTER, zoneId.hashCode());
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onShown(ADAPTER);
        listener.onComplete(ADAPTER);
        listener.onDismiss(ADAPTER);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
