package android.support.v4.app;

/** Empty stand-in for the support library's FragmentManager, which Glide's classes name; the app uses none. */
public class FragmentManager {
}
