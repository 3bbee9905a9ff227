// Stand-in for the Duoku channel SDK's sign-in screen (not rebuilt): a plain activity.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
