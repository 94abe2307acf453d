/*
 * Stand-in for the accessory SDK's ControlExtension, which no registry serves: a control on the
 * watch. The host's events arrive as callbacks that do nothing here; what the control shows goes
 * to the host as one intent per call, sent to the host's package.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;

public class ControlExtension {
    private final Context mContext;
    private final String mHostAppPackageName;

    /**
     * This stub takes a null context without a check, unlike the SDK's ControlExtension, which
     * throws IllegalArgumentException for one.
     */
    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRequestListItem(int layoutReference, int listItemPosition) {
    }

    public void onListItemSelected(ControlListItem listItem) {
    }

    public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
    }

    protected void showLayout(int layoutId, Bundle[] layoutData) {
        sendToHostApp(new Intent(Control.Intents.ACTION_SHOW_LAYOUT)
                .putExtra(Control.Intents.EXTRA_DATA_XML_LAYOUT, layoutId)
                .putExtra(Control.Intents.EXTRA_LAYOUT_DATA, layoutData));
    }

    protected void sendText(int layoutReference, String text) {
        sendToHostApp(toView(Control.Intents.ACTION_SEND_TEXT, layoutReference)
                .putExtra(Control.Intents.EXTRA_TEXT, text));
    }

    protected void sendImage(int layoutReference, int resourceId) {
        sendToHostApp(toView(Control.Intents.ACTION_SEND_IMAGE, layoutReference)
                .putExtra(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, resourceId)));
    }

    protected void sendListCount(int layoutReference, int listCount) {
        sendToHostApp(toView(Control.Intents.ACTION_LIST_COUNT, layoutReference)
                .putExtra(Control.Intents.EXTRA_LIST_COUNT, listCount));
    }

    protected void sendListPosition(int layoutReference, int listPosition) {
        sendToHostApp(toView(Control.Intents.ACTION_LIST_POSITION, layoutReference)
                .putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, listPosition));
    }

    protected void sendListItem(ControlListItem listItem) {
        sendToHostApp(toView(Control.Intents.ACTION_LIST_ITEM, listItem.layoutReference)
                .putExtra(Control.Intents.EXTRA_DATA_XML_LAYOUT, listItem.dataXmlLayout)
                .putExtra(Control.Intents.EXTRA_LIST_ITEM_ID, listItem.listItemId)
                .putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, listItem.listItemPosition)
                .putExtra(Control.Intents.EXTRA_LAYOUT_DATA, listItem.layoutData));
    }

    /** An intent for the view that the layout reference names. */
    private static Intent toView(String action, int layoutReference) {
        return new Intent(action).putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference);
    }

    /**
     * This stub sends the bare intent to the host package. The SDK also adds the extension's own
     * package name as an extra and broadcasts with the host-app permission.
     */
    private void sendToHostApp(Intent intent) {
        intent.setPackage(mHostAppPackageName);
        mContext.sendBroadcast(intent);
    }
}
