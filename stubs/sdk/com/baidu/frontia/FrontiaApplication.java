/*
 * Stand-in for the push SDK's application base class (MainApplication extends it). The SDK's own
 * start-up has nothing to do here: the push service is the stand-in PushManager.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
