/*
 * An empty activity that adds nothing to BaseActivity.
 */
package com.jalrador.im.ui;

import com.jalrador.job.common.ui.BaseActivity;

public class UISelectMulActivity extends BaseActivity {	}
