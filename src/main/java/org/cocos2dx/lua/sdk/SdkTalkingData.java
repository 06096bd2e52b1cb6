/*
 * Forwards account, payment and custom-event commands from the game to TalkingData's game
 * analytics. initSdk registers the app with the "GooglePlay" channel. doSDKLogic parses a JSON
 * string with a numeric cmd and a param object, and calls the matching static TalkingData API.
 * Payment is reported in two steps: cmd 1002 requests a charge and cmd 1003 marks it as done,
 * linked by the same orderId. The single instance comes from getInstance.
 */
package org.cocos2dx.lua.sdk;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SdkTalkingData {
    
    /**
     * App id passed to TalkingDataGA.init, which initSdk calls.
     */
    private String tdID = "YOUR_TALKINGDATA_APP_ID";
    public void initSdk(Context context){
        TalkingDataGA.init(context, tdID, "GooglePlay");
    }
    private static SdkTalkingData instance = null;
    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static SdkTalkingData getInstance(){
        if (instance == null)
        {
            instance = new SdkTalkingData();
        }
        return instance;
    }
    /**
     * Handles cmd 1001 (account), 1002 (charge request), 1003 (charge success) and 1004 (custom
     * event). Other cmd values are ignored. Any exception, such as a missing required key, is
     * printed and the call ends quietly.
     */
    public void doSDKLogic(String data){
        try
        {
            JSONObject json = new JSONObject(data);
            System.out.println("java talking data "+json.toString());
            int cmd = json.getInt("cmd");
            if(cmd == 1001)
            {
                JSONObject jAccount = json.getJSONObject("param");
                // playerId stays "" when the key is missing or JSON null, because isNull is true
                // in both cases.
                String playerId = "";
                if(!jAccount.isNull("playerId"))
                {
                	System.out.println("talking data playerId = " + jAccount.getString("playerId"));
                    playerId = jAccount.getString("playerId");
                }
                // setAccount returns the account object that the optional name, gender and age
                // fields below update.
                TDGAAccount account = TDGAAccount.setAccount(playerId);
                if(!jAccount.isNull("playerName"))
                {
                	System.out.println("talking data PNAME = "+ jAccount.getString("playerName"));
                	account.setAccountName(jAccount.getString("playerName"));
                }
                if(!jAccount.isNull("gender"))
                {
                	// The FEMALE start value is overwritten by every branch. Mapping: 0 gives
                	// UNKNOW, 1 gives MALE, and any other integer gives FEMALE, so 2 or -1 both
                	// give FEMALE.
                	TDGAAccount.Gender gender = TDGAAccount.Gender.FEMALE;
                	if(jAccount.getInt("gender") == 0){
                		gender = TDGAAccount.Gender.UNKNOW;
                	}else if(jAccount.getInt("gender") == 1){
                		gender = TDGAAccount.Gender.MALE;
                	}else{
                		gender = TDGAAccount.Gender.FEMALE;
                	}
                	
                    account.setGender(gender);
                }
                if(!jAccount.isNull("age"))
                {
                    account.setAge(jAccount.getInt("age"));
                }
            } else if(cmd == 1002){
                JSONObject payInfo = json.getJSONObject("param");
                String orderId = payInfo.getString("orderId");
                String iapId = payInfo.getString("iapId");
                double amount = payInfo.getDouble("currencyAmount");//真实货币价格
                double virAmount = payInfo.getDouble("virtualCurrencyAmount");//以虚拟货币计价的价格
                // Both string arguments are passed empty. For example,
                // {"orderId":"o1","iapId":"g100","currencyAmount":0.99,"virtualCurrencyAmount":100}
                // calls onChargeRequest("o1", "g100", 0.99, "", 100.0, "").
                TDGAVirtualCurrency.onChargeRequest(orderId, iapId,amount, "", virAmount, "");//充值买游戏币
            }else if(cmd == 1003 )
            {
                JSONObject payInfo = json.getJSONObject("param");
                String orderId = payInfo.getString("orderId");
                // Completes the charge that cmd 1002 opened. This payload must carry the same
                // orderId so the two calls match.
                TDGAVirtualCurrency.onChargeSuccess(orderId);//充值完成
            }
            else if(cmd == 1004)
            {
                JSONObject eventJson = json.getJSONObject("param");
                HashMap<String,Object> map = new HashMap<String,Object>();
                
                String eventID = eventJson.getString("eventId");
                JSONObject infoObj = eventJson.getJSONObject("eventInfo");
                // Each eventInfo value is stored as a string before onEvent is called. eventId and
                // eventInfo are both required, or the catch ends the call.
                Iterator<String>  iter  =  infoObj.keys();
                while(iter.hasNext())  
                {  
                    String key = iter.next();
                    System.out.println(" EVENT KEY =  "+key);
                    map.put(key,infoObj.getString(key));
                }  
                TalkingDataGA.onEvent(eventID, map);
            }
                        
            
            
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

}
