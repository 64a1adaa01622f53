package android.support.v4.app;

/** Empty stand-in for the support library's Fragment, which Glide names; the app uses none. */
public class Fragment {
}
