/*
 * Answers whether the device has a connected network, using the context given at construction.
 */
package telvevan.sokonect.soko.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class connectionDetector {

    private Context context;

    public connectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network this gives false rather than a null pointer error.
        return info != null && info.isConnected();
    }
}
