package com.velnenor.smartconnect.extension.advancedcontrolsample.controls;

import android.content.Context;
import android.content.Intent;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * A control run by a ControlManagerSmartWatch2, with an intent that keeps its state between
 * pause and resume.
 */
public class ManagedControlExtension extends ControlExtension {
    private final Intent mIntent;

    public ManagedControlExtension(Context context, String hostAppPackageName,
            ControlManagerSmartWatch2 controlManager, Intent intent) {
        super(context, hostAppPackageName);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
