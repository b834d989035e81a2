// Stand-in for the StartApp ad SDK, which no registry serves: holds no ads and loads none.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }
}
