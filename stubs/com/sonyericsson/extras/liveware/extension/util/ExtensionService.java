/*
 * Stand-in for the accessory SDK's ExtensionService, which no registry serves: the service that
 * the host app starts with its intents. It creates each host's control extension once and hands
 * it the event that the intent names.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;

import java.util.HashMap;

public abstract class ExtensionService extends Service {
    private final HashMap<String, ControlExtension> mControls = new HashMap<String, ControlExtension>();

    public abstract ControlExtension createControlExtension(String hostAppPackageName);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String hostAppPackageName = intent.getStringExtra(Control.Intents.EXTRA_HOST_PACKAGE_NAME);
        ControlExtension control = mControls.get(hostAppPackageName);
        if (control == null) {
            control = createControlExtension(hostAppPackageName);
            mControls.put(hostAppPackageName, control);
        }
        // Only the five control actions are dispatched. Any other action, such as the registration
        // and accessory-connection intents that the SDK's service also handles, does nothing here
        // beyond creating the host's control.
        String action = intent.getAction();
        if (Control.Intents.ACTION_RESUME.equals(action)) {
            control.onResume();
        } else if (Control.Intents.ACTION_PAUSE.equals(action)) {
            control.onPause();
        } else if (Control.Intents.ACTION_REQUEST_LIST_ITEM.equals(action)) {
            control.onRequestListItem(intent.getIntExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, -1),
                    intent.getIntExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, -1));
        } else if (Control.Intents.ACTION_LIST_ITEM_SELECTED.equals(action)) {
            control.onListItemSelected(getListItem(intent));
        } else if (Control.Intents.ACTION_LIST_ITEM_CLICK.equals(action)) {
            control.onListItemClick(getListItem(intent),
                    intent.getIntExtra(Control.Intents.EXTRA_CLICK_TYPE, -1),
                    intent.getIntExtra(Control.Intents.EXTRA_ITEM_LAYOUT_REFERENCE, -1));
        }
        return START_NOT_STICKY;
    }

    private ControlListItem getListItem(Intent intent) {
        ControlListItem listItem = new ControlListItem();
        listItem.layoutReference = intent.getIntExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, -1);
        listItem.listItemId = intent.getIntExtra(Control.Intents.EXTRA_LIST_ITEM_ID, -1);
        listItem.listItemPosition = intent.getIntExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, -1);
        return listItem;
    }
}
