// Stand-in written for this project that replaces android.support.v7.widget.AppCompatTextView
// from the appcompat-v7 library (this is not the library's code). It is a plain TextView with
// the constructor the app uses.
package android.support.v7.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * No tinting, unlike the library.
 */
public class AppCompatTextView extends TextView {

    public AppCompatTextView(Context context) {
        super(context);
    }
}
