/* Stand-in for Mintegral's MBAdChoice: the small "AdChoices" mark of a native ad. */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {
    public MBAdChoice(Context context) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setCampaign(Campaign campaign) {
    }
}
