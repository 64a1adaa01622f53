package android.support.v4.app;

import android.app.Activity;

/**
 * Empty stand-in for the support library's FragmentActivity, which Glide names; no activity of the
 * app is one, so Glide takes its android.app.Activity path.
 */
public class FragmentActivity extends Activity {
}
