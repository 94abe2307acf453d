/*
 * Stand-in for the accessory SDK's Control API, which no registry serves: the click types and
 * the intents, with their extras, that pass between the host app and this extension.
 */
package com.sonyericsson.extras.liveware.aef.control;

public interface Control {

    interface Intents {
        int CLICK_TYPE_SHORT = 0;
        int CLICK_TYPE_LONG = 1;

        /* Host to extension. */
        String ACTION_RESUME = "com.sonyericsson.extras.liveware.aef.control.RESUME";
        String ACTION_PAUSE = "com.sonyericsson.extras.liveware.aef.control.PAUSE";
        String ACTION_REQUEST_LIST_ITEM = "com.sonyericsson.extras.liveware.aef.control.REQUEST_LIST_ITEM";
        String ACTION_LIST_ITEM_SELECTED = "com.sonyericsson.extras.liveware.aef.control.LIST_ITEM_SELECTED";
        String ACTION_LIST_ITEM_CLICK = "com.sonyericsson.extras.liveware.aef.control.LIST_ITEM_CLICK";

        /* Extension to host. */
        String ACTION_SHOW_LAYOUT = "com.sonyericsson.extras.liveware.aef.control.SHOW_LAYOUT";
        String ACTION_SEND_TEXT = "com.sonyericsson.extras.liveware.aef.control.SEND_TEXT";
        String ACTION_SEND_IMAGE = "com.sonyericsson.extras.liveware.aef.control.SEND_IMAGE";
        String ACTION_LIST_COUNT = "com.sonyericsson.extras.liveware.aef.control.LIST_COUNT";
        String ACTION_LIST_POSITION = "com.sonyericsson.extras.liveware.aef.control.LIST_POSITION";
        String ACTION_LIST_ITEM = "com.sonyericsson.extras.liveware.aef.control.LIST_ITEM";

        String EXTRA_HOST_PACKAGE_NAME = "host_package_name";
        String EXTRA_DATA_XML_LAYOUT = "data_xml_layout";
        String EXTRA_LAYOUT_DATA = "layout_data";
        String EXTRA_LAYOUT_REFERENCE = "layout_reference";
        String EXTRA_ITEM_LAYOUT_REFERENCE = "item_layout_reference";
        String EXTRA_LIST_ITEM_ID = "list_item_id";
        String EXTRA_LIST_ITEM_POSITION = "list_item_position";
        String EXTRA_LIST_COUNT = "list_count";
        String EXTRA_CLICK_TYPE = "click_type";
        String EXTRA_TEXT = "text";
        String EXTRA_DATA = "data";
        String EXTRA_DATA_URI = "data_uri";
    }
}
