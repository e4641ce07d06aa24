// Stand-in for appcompat's ActionBarActivity (android.support.v7, not served): a FragmentActivity that adds nothing.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
