// Stand-in for a third-party start-activity wrapper (not served): it starts the activity with
// the plain Android call.
package com.buongiorno.wrapper;

import android.app.Activity;
import android.content.Intent;

public class StartActivity {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
