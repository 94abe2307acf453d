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
        Intent intent = new Intent(Control.Intents.ACTION_SHOW_LAYOUT);
        intent.putExtra(Control.Intents.EXTRA_DATA_XML_LAYOUT, layoutId);
        intent.putExtra(Control.Intents.EXTRA_LAYOUT_DATA, layoutData);
        sendToHostApp(intent);
    }

    protected void sendText(int layoutReference, String text) {
        Intent intent = new Intent(Control.Intents.ACTION_SEND_TEXT);
        intent.putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference);
        intent.putExtra(Control.Intents.EXTRA_TEXT, text);
        sendToHostApp(intent);
    }

    protected void sendImage(int layoutReference, int resourceId) {
        Intent intent = new Intent(Control.Intents.ACTION_SEND_IMAGE);
        intent.putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference);
        intent.putExtra(Control.Intents.EXTRA_DATA_URI,
                ExtensionUtils.getUriString(mContext, resourceId));
        sendToHostApp(intent);
    }

    protected void sendListCount(int layoutReference, int listCount) {
        Intent intent = new Intent(Control.Intents.ACTION_LIST_COUNT);
        intent.putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference);
        intent.putExtra(Control.Intents.EXTRA_LIST_COUNT, listCount);
        sendToHostApp(intent);
    }

    protected void sendListPosition(int layoutReference, int listPosition) {
        Intent intent = new Intent(Control.Intents.ACTION_LIST_POSITION);
        intent.putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference);
        intent.putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, listPosition);
        sendToHostApp(intent);
    }

    protected void sendListItem(ControlListItem listItem) {
        Intent intent = new Intent(Control.Intents.ACTION_LIST_ITEM);
        intent.putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, listItem.layoutReference);
        intent.putExtra(Control.Intents.EXTRA_DATA_XML_LAYOUT, listItem.dataXmlLayout);
        intent.putExtra(Control.Intents.EXTRA_LIST_ITEM_ID, listItem.listItemId);
        intent.putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, listItem.listItemPosition);
        intent.putExtra(Control.Intents.EXTRA_LAYOUT_DATA, listItem.layoutData);
        sendToHostApp(intent);
    }

    private void sendToHostApp(Intent intent) {
        intent.setPackage(mHostAppPackageName);
        mContext.sendBroadcast(intent);
    }
}
