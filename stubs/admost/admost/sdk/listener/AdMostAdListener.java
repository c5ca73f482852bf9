// Stand-in for the AdMost SDK (not served by any registry): the listener AdMostModule implements.
package admost.sdk.listener;

public interface AdMostAdListener {
    void onReady(String adapterName, int instanceId);

    void onFail(int instanceId);

    void onClicked(String adapterName);

    void onShown(String adapterName);

    void onDismiss(String adapterName);

    void onStatusChanged(int running);

    void onComplete(String adapterName);
}
