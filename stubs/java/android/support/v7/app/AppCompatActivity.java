// Stand-in written for this project that replaces android.support.v7.app.AppCompatActivity
// from the appcompat-v7 library (this is not the library's code). The app only needs a
// FragmentActivity base class; getSupportFragmentManager() comes from r7's FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * No AppCompat delegate, unlike the library.
 */
public class AppCompatActivity extends FragmentActivity {
}
