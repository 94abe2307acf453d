/*
 * Drives a paged quick-settings gallery on a watch screen. The constructor reads the current phone
 * states into boolean flags, and onResume draws the battery level, the operator name and the page
 * count. The host then requests each page through onRequestListItem, which builds four toggle
 * slots per page via createControlListItem and updateUI. updateUI records in resMap which toggle
 * sits in which image slot of which page, and onListItemClick reads that map back to flip the
 * matching setting. The setter helpers change the system setting and then update the shared flag,
 * and a one-shot timer re-runs onResume so the screen is redrawn from those flags.
 */
package com.velnenor.smartconnect.extension.advancedcontrolsample.controls;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import net.lanlera.android.commander.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryTestControl extends ManagedControlExtension {
	public static final String EXTRA_INITIAL_POSITION = "EXTRA_INITIAL_POSITION";
	/**
	 * Index of the gallery page last selected or clicked; it starts below zero so onResume can
	 * tell that no page has been shown yet and fall back to page 0.
	 */
	protected int mLastKnowPosition = -1;
    private String[] mGalleryContent = new String[] {
            "Detail Item 1", "Detail Item 2", "Detail Item 3",
            "Detail Item 4", "Detail Item 5", "Detail Item 6",
            "Detail Item 7", "Detail Item 8", "Detail Item 9", "Detail Item 10"
    };
    
    /**
     * Compared with the value returned by WifiApManager.getWifiApState in the constructor to
     * decide whether the hotspot starts out on.
     */
    private final int AP_HOTSPOT_ENABLED = 13;

    private final int AP_HOTSPOT_DISABLED = 11;
	private final String TAG ="Commander SM";
	/**
	 * The order of this array fixes the page layout, since entries are cut into pages of
	 * togglesPerPage; index 5, "sync", lands on page 1 in the second slot.
	 */
	private String[] mToggles={"wifi","data","bluetooth","sound","hotspot", "sync", "airplane","empty"};
	/**
	 * Matches the four text/image slot pairs that updateUI assigns per page.
	 */
	private final int togglesPerPage = 4;
	private Context mContext=null;
	private boolean isResumed=false;
	private WifiManager wifi;
	/**
	 * Maps keys of the form imageSlotId_pagePosition to toggle names; updateUI writes it for every
	 * slot it draws and onListItemClick reads it, so a click only resolves on a page that has been
	 * built at least once.
	 */
	JSONObject resMap=new JSONObject();
	private boolean isWifiEnabled;
	private boolean isDataEnabled=false;
	private boolean isGPSEnabled=false;
	private boolean isBluetoothEnabled=false;
	private boolean isHotspotEnabled=false;
	private boolean isSyncEnabled=false;
	private boolean isAirplaneEnabled=false;
	private int ringerMode=AudioManager.RINGER_MODE_NORMAL;
	private ControlListItem mItem =null;

    /**
     * Reads every tracked state once at construction; after this the flags change only when this
     * class toggles them, not when the system changes them.
     */
    public GalleryTestControl(Context context, String hostAppPackageName,
            ControlManagerSmartWatch2 controlManager,
            Intent intent) {
        super(context, hostAppPackageName, controlManager,
                intent);
        mContext=context;
        Log.i(TAG, "IS data enabled === " + isDataEnabled);
        wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        isWifiEnabled = wifi.isWifiEnabled();
        // A missing "mobile_data" entry counts as enabled because the default passed is 1.
        isDataEnabled = Settings.Secure.getInt(mContext.getContentResolver(),"mobile_data", 1)==1;
        isGPSEnabled = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        isBluetoothEnabled = mBluetoothAdapter.isEnabled();
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        ringerMode = am.getRingerMode();
        // Any exception from WifiApManager is printed and the hotspot flag stays at its initial
        // false.
        try {
        	WifiApManager wam = new WifiApManager(mContext);
        	if(wam.getWifiApState()==AP_HOTSPOT_ENABLED)
        		isHotspotEnabled=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        isSyncEnabled = ContentResolver.getMasterSyncAutomatically();
	    // Airplane mode counts as on for any non-zero value and as off when the setting is absent.
	    isAirplaneEnabled = Settings.System.getInt(context.getContentResolver(), 
	    		  Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	    		
    }

    @Override
    public void onResume() {
        Log.d("AdvancedControlExtension", "onResume");
        showLayout(R.layout.layout_test_gallery,null);
        // Page 0 is used on first display; later resumes keep the page stored by selection or
        // click.
        if(mLastKnowPosition<0)
        	mLastKnowPosition=0;
        
        // The checks below run in rising order and each later match overwrites the earlier image,
        // so 65% sends images 1, 2 and 3 and ends on icon_battery_3, while 20% or less sends no
        // battery image at all.
        int batteryPerc = (int)getBatteryLevel();
        sendText(R.id.battery_perc, batteryPerc+"%");
        if(batteryPerc > 20)
        	sendImage(R.id.img_battery, R.drawable.icon_battery_1);
        if(batteryPerc > 40)
        	sendImage(R.id.img_battery, R.drawable.icon_battery_2);
        if(batteryPerc > 60)
        	sendImage(R.id.img_battery, R.drawable.icon_battery_3);
        if(batteryPerc > 80)
        	sendImage(R.id.img_battery, R.drawable.icon_battery_4);
        
        TelephonyManager teleman = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = teleman.getNetworkOperatorName();
        sendText(R.id.operator_name,operatorName);
        
        // With eight toggles and four per page this gives 8 / 4 = 2 pages; the guard keeps at
        // least one page when the array is shorter than a page.
        int numScreens = (int) Math.ceil((mToggles.length / togglesPerPage));
        if(numScreens == 0)
        	numScreens = 1;
        sendListCount(R.id.gallery,numScreens);
        getIntent().getIntExtra(EXTRA_INITIAL_POSITION, 0);
        // Shows the page kept in mLastKnowPosition, which onPause also stores into the intent
        // extra.
        sendListPosition(R.id.gallery, mLastKnowPosition );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the current page in the launch intent so it travels with that intent past this
        // pause.
        getIntent().putExtra(EXTRA_INITIAL_POSITION, mLastKnowPosition);
    }

    @Override
    public void onRequestListItem(int layoutReference, int listItemPosition) {
        Log.d("AdvancedControlExtension", "onRequestListItem() - position "
                + listItemPosition);
        // no action needed for other layouts, since other layouts use static content
        if (layoutReference != -1 && listItemPosition != -1) {
            // Only the gallery list is answered, and a null item is not sent.
            if (layoutReference == R.id.gallery) {
                ControlListItem item = createControlListItem(listItemPosition);
                if (item != null) {
                    sendListItem(item);
                }
            }
        }
    }

    @Override
    public void onListItemSelected(ControlListItem listItem) {
    	super.onListItemSelected(listItem);
        // Keeps the focused page so onResume and onPause can restore and save it.
        mLastKnowPosition = listItem.listItemPosition;
    }

    @Override
    public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
        Log.d("AdvancedControlExtension",
                new StringBuilder("Item clicked. Position ")
                        .append(listItem.listItemPosition)
                        .append(", itemLayoutReference ")
                        .append(itemLayoutReference)
                        .append(". Type was: ")
                        .append(clickType == Control.Intents.CLICK_TYPE_SHORT ? "SHORT"
                                : "LONG").toString());
    	 // Long clicks are only logged; only short clicks change a setting.
    	 if (clickType == Control.Intents.CLICK_TYPE_SHORT) {
                 mLastKnowPosition = listItem.listItemPosition;
                
                 try {
	    			// The key joins the clicked slot's layout reference with the page, so the
	    			// image slot img_2 on page 1 finds "sync". A click on a text slot, or on a
	    			// page not yet built, has no key, and get then throws JSONException, which the
	    			// catch below only prints.
	    			String toggle=(String)resMap.get(itemLayoutReference +"_"+ mLastKnowPosition);
	    			if(toggle.equals("wifi")){
	    				// The radio is set from its live state, while the cached flag is simply
	    				// inverted.
	    				wifi.setWifiEnabled(!wifi.isWifiEnabled());
	    				isWifiEnabled = !isWifiEnabled;
	    			}
	    			// This branch and the bluetooth, hotspot and airplane branches choose the new
	    			// state by inverting the cached flag, not by re-reading the system setting.
	    			if(toggle.equals("data")){
	    				if(isDataEnabled){
	    					setMobileDataEnabled(mContext, false);
	    				}else{
	    					setMobileDataEnabled(mContext, true);
	    				}
	    			}
	    			if(toggle.equals("bluetooth")){
	    				if(isBluetoothEnabled){
	    					setBluetoothEnabled(mContext, false);
	    					isBluetoothEnabled=false;
	    				}else{
	    					setBluetoothEnabled(mContext, true);
	    					isBluetoothEnabled=true;
	    				}
	    			}
	    			if(toggle.equals("sound")){
	    				toggleSoundMode(mContext);
	    			}
	    			if(toggle.equals("hotspot")){
	    				setHotspotEnabled(mContext, !isHotspotEnabled);
	    			}
	    			if(toggle.equals("sync")){
	    				ContentResolver.setMasterSyncAutomatically(!isSyncEnabled);
	    				isSyncEnabled = !isSyncEnabled;
	    			}
	    			if(toggle.equals("airplane")){
	    				setAirplaneEnabled(mContext, !isAirplaneEnabled);
	    			}
	    			final GalleryTestControl control = this;
	    			final Timer autoUpdate = new Timer();
	    			// The timer fires once right away (delay 0) on its own thread, re-runs
	    			// onResume to redraw from the updated flags, and cancels itself inside that
	    			// first run, so the 6000 ms period never leads to a second run.
	    			autoUpdate.schedule(new TimerTask() {
	    			    @Override
	    			    public void run() {
	    			        Log.i(TAG, "Ran timer");
	    			        control.onResume();
	    			        autoUpdate.cancel();
	    			    }
	    			}, 0l, 6000);
	    			Log.i(TAG, "Toggle: "+toggle);
                 } catch (JSONException e) {
 					e.printStackTrace();
 				}
         }        
}
    
    /**
     * Builds one gallery page. For page 1 this covers toggles 4 to 7, so posEnd is 8 and the item
     * gets 8 bundle slots, one text and one image bundle per toggle; the last page is trimmed when
     * the array runs out.
     */
    protected ControlListItem createControlListItem(int position) {
    	
    	Log.i(TAG, "Creating item as position: "+position);
        ControlListItem item = new ControlListItem();
        item.layoutReference = R.id.gallery;
        item.dataXmlLayout = R.layout.item_gallery;
        item.listItemId = position;
        item.listItemPosition = position;

        int posStart = position * togglesPerPage;
        int posEnd = posStart + togglesPerPage;
        if(posEnd > mToggles.length)
        	posEnd = mToggles.length;
        
        int numBundles = (posEnd - posStart) * 2;

    	item.layoutData=new Bundle[numBundles];
        
    	// updateUI fills the array in place and returns the same item.
    	item = updateUI(item,position);
    	this.mItem = item;
    	return item;
    }
    
    /**
     * Fills item.layoutData for the given page from the cached flags; the item's array must
     * already hold two slots per toggle on that page, as createControlListItem sizes it.
     */
    protected ControlListItem updateUI(ControlListItem item, int position){
    	int posStart = position * togglesPerPage;
        int posEnd = posStart + togglesPerPage;
        if(posEnd > mToggles.length)
        	posEnd = mToggles.length;
        // j counts slots within the page, from 0 to 3, and picks the matching txt/img view pair.
        int j = 0;
        int txt_id = 0;
		int img_id = 0;
        for (int i = posStart ; i < posEnd ; i++)
        {
        	
        	if(j == 0){ txt_id = R.id.txt_1; img_id = R.id.img_1;}
        	if(j == 1){ txt_id = R.id.txt_2; img_id = R.id.img_2;}
        	if(j == 2){ txt_id = R.id.txt_3; img_id = R.id.img_3;}
        	if(j == 3){ txt_id = R.id.txt_4; img_id = R.id.img_4;}
        	String toggle = mToggles[i];
        	String toggleName = "";
        	// A toggle that matches none of the names below keeps this default icon and an empty
        	// label, while "empty" is drawn with a blank image and no text.
        	int icon = R.drawable.icon_toggle;
        	if(toggle.equals("wifi")){
        		toggleName = "WiFi";
        		icon = R.drawable.icon_wifi_off;
        		Log.i(TAG, "Is wifi enabled: "+isWifiEnabled);
        		if(isWifiEnabled)
        			icon = R.drawable.icon_wifi_on;
        	}
        	if(toggle.equals("gps")){
        		toggleName = "GPS";
        		icon = R.drawable.icon_gps_off;
        		Log.i(TAG, "Is GPS enabled: "+isGPSEnabled);
        		if(isGPSEnabled)
        			icon = R.drawable.icon_gps_on;
        	}
        	// Silent and vibrate each replace the default sound icon; any other ringer mode shows
        	// sound on.
        	if(toggle.equals("sound")){
        		toggleName = "Sound";
        		icon = R.drawable.icon_sound_on;
        		if(ringerMode == AudioManager.RINGER_MODE_SILENT)
        			icon = R.drawable.icon_mute_on;
        		if(ringerMode == AudioManager.RINGER_MODE_VIBRATE)
        			icon = R.drawable.icon_vibrate_on;
        	}
        	if(toggle.equals("data")){
        		toggleName = "Mobile Data";
        		icon = R.drawable.icon_data_off;
        		Log.i(TAG, "Is data enabled: "+isDataEnabled);
        		if(isDataEnabled)
        			icon = R.drawable.icon_data_on;
        	}
        	if(toggle.equals("bluetooth")){
        		toggleName = "Bluetooth";
        		icon = R.drawable.icon_bluetooth_off;
        		Log.i(TAG, "Is bluetoothenabled: "+isBluetoothEnabled);
        		if(isBluetoothEnabled)
        			icon = R.drawable.icon_bluetooth_on;
        	}
            if(toggle.equals("hotspot")){
            	toggleName = "Wifi HotSpot";
            	icon = R.drawable.icon_hotspot_off;
        		Log.i(TAG, "Is hotspot enabled: "+isHotspotEnabled);
        		if(isHotspotEnabled)
        			icon = R.drawable.icon_hotspot_on;
        	}
        	if(toggle.equals("sync")){
            	toggleName = "Data Sync";
            	icon = R.drawable.icon_sync_off;
        		Log.i(TAG, "Is sync enabled: "+isSyncEnabled);
        		if(isSyncEnabled)
        			icon = R.drawable.icon_sync_on;
        	}
        	if(toggle.equals("airplane")){
            	toggleName = "Airplane mode";
            	icon = R.drawable.icon_airplane_off;
        		Log.i(TAG, "Is airplane enabled: "+isAirplaneEnabled);
        		if(isAirplaneEnabled)
        			icon = R.drawable.icon_airplane_on;
        	}
        	if(toggle.equals("empty")){
        		toggleName = "";
        		icon = R.drawable.empty;
        	}
        	try {
        			// Records which toggle sits in this image slot on this page; for slot j=2 on
        			// page 0 the key is the numeric id of img_3 followed by "_0", mapped to
        			// "bluetooth". Repeated requests for a page overwrite the same keys.
        			resMap.put(img_id +"_"+ position, toggle);
        		} catch (JSONException e) {
					e.printStackTrace();
        	}
        	
        	Bundle headerBundle = new Bundle();
    		headerBundle.putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, txt_id);
    		headerBundle.putString(Control.Intents.EXTRA_TEXT, toggleName);
    		
    		// set data for image, this is done in the same way as with header.
            Bundle iconBundle = new Bundle();
            iconBundle.putString(Control.Intents.EXTRA_DATA, toggle);
            iconBundle.putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, img_id);
            iconBundle.putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, icon));
            
            Log.i(TAG, "Header bundle: "+ headerBundle);
            // Even indexes hold the label bundle and odd ones the icon bundle of the same slot, so
            // slot j=1 uses indexes 2 and 3.
            item.layoutData[ j*2 ] = headerBundle;
            item.layoutData[ j*2 + 1 ] = iconBundle;
            j++;
        }
    	
    	return item;
    }
    
    /**
     * Invokes ConnectivityManager's setMobileDataEnabled by reflection. The flag is updated only
     * if invoke returns without throwing; otherwise the error is printed and the flag keeps its
     * old value.
     */
    private void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // hidden API, reached through reflection
            final Method setMobileDataEnabledMethod = ConnectivityManager.class
                    .getDeclaredMethod("setMobileDataEnabled", boolean.class);
            // Lets invoke call the method even though it is not public.
            setMobileDataEnabledMethod.setAccessible(true);

            setMobileDataEnabledMethod.invoke(conman, enabled);
            isDataEnabled = enabled;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Broadcasts a GPS change intent carrying the requested state in "enabled" and records that
     * state in isGPSEnabled.
     */
    private void setGPSEnabled(Context context, boolean enabled) {
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
        intent.putExtra("enabled", enabled);
        context.sendBroadcast(intent);
        isGPSEnabled = enabled;
    }
    
    /**
     * Asks the default adapter to switch on or off and records the requested state right away,
     * without waiting for the adapter to finish.
     */
    private void setBluetoothEnabled(Context context, boolean enabled) {
    	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    	if(enabled)
    		mBluetoothAdapter.enable();
    	else
    		mBluetoothAdapter.disable();
    	isBluetoothEnabled = enabled;
    }
    
    /**
     * Cycles normal to vibrate to silent to normal based on the cached ringerMode; because that
     * field is not changed until the end, only one of the three checks matches per call.
     */
    private void toggleSoundMode(Context context){
    	AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mgr.getRingerMode();
		if(ringerMode==AudioManager.RINGER_MODE_NORMAL)
			mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		if(ringerMode==AudioManager.RINGER_MODE_VIBRATE)
			mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		if(ringerMode==AudioManager.RINGER_MODE_SILENT)
			mgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		
		// Re-reads the mode from the system so the cached value reflects what actually took
		// effect.
		ringerMode = mgr.getRingerMode();
    }
    
    /**
     * The flag changes only when setWifiApState returns without throwing.
     */
    private void setHotspotEnabled(Context context, boolean enabled) {
		try {
        	WifiApManager wam = new WifiApManager(mContext);
			wam.setWifiApState(enabled);
			isHotspotEnabled = enabled;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Writes the airplane setting first, then broadcasts the change, and finally records the
     * requested state in the cached flag.
     */
    private void setAirplaneEnabled(Context c, boolean enabled){
    	// toggle airplane mode
	    Settings.System.putInt(
	        c.getContentResolver(),
	        Settings.Global.AIRPLANE_MODE_ON,
	        enabled ? 1:0);
	
	    // Post an intent to reload
	    Intent newIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	    newIntent.putExtra("state", enabled);
	    c.sendBroadcast(newIntent);
	    // When airplane mode is switched on, this also asks the Bluetooth adapter to turn on,
	    // without updating isBluetoothEnabled.
	    if(enabled){
	    	BluetoothAdapter mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
	    	mBluetoothAdapter.enable();
	    }
	    isAirplaneEnabled = enabled;
    }
    
    /**
     * Reads the sticky battery broadcast: registering a null receiver returns the last
     * ACTION_BATTERY_CHANGED intent without keeping a registration.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // fall back to a middle value when the level is unknown
        if(level == -1 || scale == -1) {
            return 50.0f;
        }

        // Scale is taken as full charge, so level 36 of scale 200 gives 18.0, which onResume
        // truncates to 18.
        return ((float)level / scale) * 100.0f; 
    }
}
