package com.velnenor.smartconnect.extension.advancedcontrolsample;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.velnenor.smartconnect.extension.advancedcontrolsample.controls.ControlManagerSmartWatch2;

/**
 * The service that the host app starts: each host gets a ControlManagerSmartWatch2.
 */
public class CommanderExtensionService extends ExtensionService {

    @Override
    public ControlExtension createControlExtension(String hostAppPackageName) {
        return new ControlManagerSmartWatch2(this, hostAppPackageName);
    }
}
