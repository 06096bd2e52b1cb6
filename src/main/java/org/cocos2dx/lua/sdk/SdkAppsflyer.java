/*
 * Forwards analytics commands from the game to the AppsFlyer library as JSON strings. initSdk
 * starts tracking and keeps the activity in mContext. doSDKLogic then passes mContext to every
 * trackEvent call, so initSdk must run first. Callers reach the one shared object through
 * getInstance.
 */
package org.cocos2dx.lua.sdk;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class SdkAppsflyer
{
    /**
     * Key passed to startTracking; it is read only once, inside initSdk.
     */
    private String afid = "YOUR_APPSFLYER_DEV_KEY";
    AppActivity mContext;
    public void initSdk(AppActivity context){
        mContext = context;
        AppsFlyerLib.getInstance().startTracking(context.getApplication(), afid);
    }
    private static SdkAppsflyer instance = null;
    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static SdkAppsflyer getInstance()
    {
        if (instance == null)
        {
            instance = new SdkAppsflyer();
        }
        return instance;
    }

    /**
     * Parses data and dispatches on cmd: 1001 sends a custom event and 1002 sends a purchase. Any
     * other cmd is ignored. Any parse or key error is printed, and nothing is reported back to the
     * caller.
     */
    public void doSDKLogic(String data){
        try
        {
            JSONObject json = new JSONObject(data);
            System.out.println("APPSFLYER "+json.toString());
            int cmd = json.getInt("cmd");
            if (cmd == 1001){
                JSONObject eventJson = json.getJSONObject("param");
                
                String eventID = eventJson.getString("eventId");
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Every eventInfo entry is copied with getString, so the map holds strings. For
                // example, {"eventId":"lv","eventInfo":{"n":"5"}} becomes trackEvent(mContext,
                // "lv", {n:"5"}).
                JSONObject infoObj = eventJson.getJSONObject("eventInfo");
                Iterator<String>  iter  =  infoObj.keys();
                while(iter.hasNext())  
                {  
                    String key = iter.next();  
                    System.out.println(" EVENT KEY =  "+key);
                    map.put(key,infoObj.getString(key));
                }  

                AppsFlyerLib.getInstance().trackEvent(mContext,eventID, map);
            }
            else if(cmd == 1002){
                JSONObject payInfo = json.getJSONObject("param");
                // This payload uses the key "orderID" with a capital D. A missing key throws and
                // is caught below.
                String orderId = payInfo.getString("orderID");
                HashMap<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_content_id", orderId);
                AppsFlyerLib.getInstance().trackEvent(mContext,"af_purchase", eventValue);
            }
        }
        catch (Exception ee)
        { 
            ee.printStackTrace();
        }
    }
}
