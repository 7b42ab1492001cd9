// Stand-in for the support library's AppCompatActivity, which no registry here serves:
// a plain framework Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the real class, this needs no AppCompat theme and never throws for lack of one.
 */
public class AppCompatActivity extends Activity {
}
