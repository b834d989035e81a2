// Stand-in for the StartApp ad SDK's banner, which no registry serves: a plain box that says "Ad".
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Activity activity) {
        super(activity);
        setText("Ad");
    }
}
