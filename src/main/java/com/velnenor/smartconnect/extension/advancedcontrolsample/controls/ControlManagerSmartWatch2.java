/*
 * Passes each host event that the service hands it straight on to one GalleryTestControl, in the
 * order the events arrive. The manager keeps no state of its own. Resume, pause, list item
 * requests, selections and clicks all go to that single control unchanged.
 */
package com.velnenor.smartconnect.extension.advancedcontrolsample.controls;

import android.content.Context;
import android.content.Intent;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;

/**
 * The control extension that the service hands to a SmartWatch 2 host: it creates the gallery
 * control and passes the host's events on to it.
 */
public class ControlManagerSmartWatch2 extends ControlExtension {
    private final GalleryTestControl mControl;

    public ControlManagerSmartWatch2(Context context, String hostAppPackageName) {
        super(context, hostAppPackageName);
        // The control is built once here, with this manager and a new empty Intent, so anything it
        // keeps lasts as long as this manager does.
        mControl = new GalleryTestControl(context, hostAppPackageName, this, new Intent());
    }

    @Override
    public void onResume() {
        mControl.onResume();
    }

    @Override
    public void onPause() {
        mControl.onPause();
    }

    @Override
    public void onRequestListItem(int layoutReference, int listItemPosition) {
        mControl.onRequestListItem(layoutReference, listItemPosition);
    }

    @Override
    public void onListItemSelected(ControlListItem listItem) {
        mControl.onListItemSelected(listItem);
    }

    @Override
    public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
        mControl.onListItemClick(listItem, clickType, itemLayoutReference);
    }
}
