package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity (not served here): a framework Activity
 * whose support action bar is the framework's own.
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        // This sets the framework action bar. The real method sets a support ActionBar.
        setActionBar(toolbar);
    }
}
