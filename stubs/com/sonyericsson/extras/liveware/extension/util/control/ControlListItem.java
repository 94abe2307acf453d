/*
 * Stand-in for the accessory SDK's ControlListItem, which no registry serves: one item of a list
 * or gallery on the watch.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.os.Bundle;

public class ControlListItem {
    public int layoutReference;
    public int dataXmlLayout;
    public int listItemId;
    public int listItemPosition;
    public Bundle[] layoutData;
}
