// Stand-in for the Duoku channel SDK's payment screen (not rebuilt): a plain activity.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKPaycenterActivity extends Activity {
}
