/*
 * Base of the SDK's screens. Nothing builds a template around another activity, so a template is
 * the activity itself.
 */
package com.common.common.act.v2.template;

import android.app.Activity;

public class ActivityTemplate extends Activity {

    public Activity getAct() {
        return this;
    }
}
