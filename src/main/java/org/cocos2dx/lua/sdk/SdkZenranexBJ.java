/*
 * Bridges Lua and the Zenranex SDK in both directions. handle receives JSON from Lua with a
 * numeric cmd and calls the SDK's user, pay and share APIs. mILJSDKListener turns SDK callbacks
 * into JSON strings that go back through mActivity.sendMsg2Lua. Every outgoing message has the
 * form {"id":"locojoybj","cmd":N,"param":{...}}, where N is 2000 for init, 2001 for login, 2002
 * for payment, 2003 for share, 2005 for bind and 2006 for logout. Payment and missing-order
 * queries are posted to the UI thread, while binding is posted to the GL thread.
 */
package org.cocos2dx.lua.sdk;

import android.util.Log;
import android.widget.Toast;

import com.zenranex.sdk.LJSDK;
import com.zenranex.sdk.callback.ILJSDKListener;
import com.zenranex.sdk.plugin.LJPayAPI;
import com.zenranex.sdk.plugin.LJSharedAPI;
import com.zenranex.sdk.plugin.LJUserAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

/**
 * Lazily created singleton that bridges Lua and the Zenranex SDK. Call setmActivity before anything
 * else, because every callback and thread post goes through mActivity.
 */
public class SdkZenranexBJ
{
    private AppActivity mActivity;
    public void setmActivity(AppActivity activity){
        mActivity = activity;
    }
    private static SdkZenranexBJ instance = null;
    /**
     * Lazily creates the single bridge on the first call; every later call returns that object, so
     * mActivity set once stays shared.
     */
    public static SdkZenranexBJ getInstance()
    {
        if (instance == null)
        {
            instance = new SdkZenranexBJ();
        }
        return instance;
    }
    /**
     * Each callback builds a HashMap of param, id and cmd and wraps it in a JSONObject, so the
     * nested param object is serialized inside the string sent to Lua.
     */
    ILJSDKListener mILJSDKListener =new ILJSDKListener()
    {
        @Override
        public void onLoginResult(Object data, String loginType) {
            System.out.println("onLoginResult:"+data.toString());
			try
			{
                // code, session, accountid, token and the bind object are all required. If any is
                // missing, or bind is not an object, the code jumps to the catch below.
                JSONObject json = new JSONObject(data.toString());
				String code = json.getString("code");
				String session = json.getString("session");
	            String accountId = json.getString("accountid");
                String token = json.getString("token");
                JSONObject bind = json.getJSONObject("bind");

				HashMap<String,Object> resultMap = new HashMap<String,Object>();
				JSONObject map = new JSONObject();
		        map.put("code", code);
                map.put("session", session);
                map.put("token", token);
                map.put("accountid", accountId);
                map.put("bind", bind);
		        // A successful result reaches Lua, for example, as
		        // {"param":{"code":"1","session":...,"bind":{...}},"id":"locojoybj","cmd":2001}.
		        resultMap.put("param", map);
		        resultMap.put("id", "locojoybj");
		        resultMap.put("cmd", 2001);
        		
		        JSONObject jsonObject = new JSONObject(resultMap);
		        mActivity.sendMsg2Lua(jsonObject.toString());

                // Each successful login, after it is forwarded, also starts a missing-order query.
                query();
			}
			catch (Exception ee)
			{
                
                // On failure Lua still gets cmd 2001, with code set to the integer 0. The success
                // path forwards the SDK's code as a string, so Lua sees a different type here.
                System.out.println("login error");
                try{
    				HashMap<String,Object> resultMap = new HashMap<String,Object>();
    				JSONObject map = new JSONObject();
    		        map.put("code", 0);
    		        resultMap.put("param", map);
    		        resultMap.put("id", "locojoybj");
    		        resultMap.put("cmd", 2001);
            		
    		        JSONObject jsonObject = new JSONObject(resultMap);
    		        mActivity.sendMsg2Lua(jsonObject.toString());
                }catch(Exception e){

                }
			}
        }


        @Override
        public void onInitResult(Boolean isSuccess, Object result) {
        	// code is sent as the string "1" on success and "0" on failure; result is not used.
        	String code;
            if (isSuccess){
        		code = "1";
            	System.out.println("sdk初始化成功");
            }
            else{
            	code = "0";
            	System.out.println("sdk初始化失败");
            }

            try
            {
				HashMap<String,Object> resultMap = new HashMap<String,Object>();
				JSONObject map = new JSONObject();
		        map.put("code", code);
		        resultMap.put("param", map);
		        resultMap.put("id", "locojoybj");
		        resultMap.put("cmd", 2000);
        		
		        JSONObject jsonObject = new JSONObject(resultMap);
		        mActivity.sendMsg2Lua(jsonObject.toString());
            } 
            catch (Exception e) {e.printStackTrace();}
        }

        @Override
        public void onPayResult(Boolean isSuccess, int type, Object result) {
            System.out.println("onPayResult:"+result.toString());
            // Only the type 173 branch reports to Lua, as cmd 2002. Types 171 and 172 are only
            // logged, and any other type is ignored.
            switch (type) {
                case 171://漏单查询
                {
                    try{
                        if(isSuccess){
                           System.out.println("查漏单成功--"+result.toString());
                        }
                    }catch(Exception e){}
                }
                break;
                case 172://查询所有商品信息
                {
                    try{
                        if(isSuccess){
                            System.out.println("查询所有商品信息成功--"+result.toString());
                        }else{
                            System.out.println("查询所有商品信息失败--"+result.toString());
                        }
                    }catch(Exception e){
                        System.out.println("查询所有商品信息失败--"+result.toString());
                    }
                }
                break;
                case 173:
                    try{
                        // Starts as "1" and changes to "0" only when isSuccess is false.
                        String dataStr = "1";
                        if(isSuccess){
                            System.out.println("支付成功--"+result.toString());
                        }else{
                            System.out.println("支付失败--"+result.toString());
                            dataStr = "0";
                        }
                        HashMap<String,Object> resultMap = new HashMap<String,Object>();
                        JSONObject map = new JSONObject();
                        map.put("code", dataStr);
                        resultMap.put("param", map);
                        resultMap.put("id", "locojoybj");
                        resultMap.put("cmd", 2002);

                        JSONObject jsonObject = new JSONObject(resultMap);
                        mActivity.sendMsg2Lua(jsonObject.toString());
                    }catch(Exception e){
                        // If building or sending the message throws, the failure is only logged
                        // and Lua gets no 2002 message for this payment.
                        System.out.println("支付失败--"+result.toString());
                    }

                    break;
                default:
                    break;
             }

        }

        @Override
        public void onShare(Boolean isShare, String type, Object result) {
            System.out.println("onShare:"+result.toString());
           
           	// Same pattern as init: "1" or "0" under cmd 2003. type and result only reach the log.
           	String code;
            if (isShare){
        		code = "1";
            	System.out.println("分享成功");
            }
            else{
            	code = "0";
            	System.out.println("分享失败");
            }

            try
            {
				HashMap<String,Object> resultMap = new HashMap<String,Object>();
				JSONObject map = new JSONObject();
		        map.put("code", code);
		        resultMap.put("param", map);
		        resultMap.put("id", "locojoybj");
		        resultMap.put("cmd", 2003);
        		
		        JSONObject jsonObject = new JSONObject(resultMap);
		        mActivity.sendMsg2Lua(jsonObject.toString());
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindResult(Object data, String bindType) {

            System.out.println("locojoy绑定："+data);
            try {
                JSONObject obj = new JSONObject(data.toString());
                System.out.println(obj);

                // The cast needs code to be a JSON string. A numeric code throws
                // ClassCastException, which the catch prints, so no message is sent.
                String code = (String) obj.get("code");
                // Only a code of "1" is forwarded as cmd 2005. Every other result is logged, and
                // Lua receives no failure message.
                if ("1".equals(code)) {

                    HashMap<String,Object> resultMap = new HashMap<String,Object>();
    				JSONObject map = new JSONObject();
    		        map.put("code", code);
    		        resultMap.put("param", map);
    		        resultMap.put("id", "locojoybj");
    		        resultMap.put("cmd", 2005);
            		
    		        JSONObject jsonObject = new JSONObject(resultMap);
    		        mActivity.sendMsg2Lua(jsonObject.toString());

                } else {
                    System.out.println("bandingshibai");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		@Override
		public void onLogout() {
			System.out.println("log out");
			HashMap<String,Object> resultMap = new HashMap<String,Object>();
			JSONObject map = new JSONObject();
	        // Logout sends an empty param object under cmd 2006.
	        resultMap.put("param", map);
	        resultMap.put("id", "locojoybj");
	        resultMap.put("cmd", 2006);
    		
	        JSONObject jsonObject = new JSONObject(resultMap);
	        mActivity.sendMsg2Lua(jsonObject.toString());
					
		}
    
    };

    /**
     * Lua triggers this through cmd 1000. mILJSDKListener is registered only here, after init.
     */
    public void initSdk() {
        LJSDK.getInstance().init(mActivity);
        LJSDK.getInstance().setSDKListener(mILJSDKListener);
    }
    public void initGoogleClient() {
    }


    //由lua调运过来
    public void handle(String arg){
        // Dispatches on cmd. 1000 runs init. 1001, 1002 and 1003 log in with "quick", "facebook"
        // and "token". 1010 pays and 1011 queries missing orders. 1012 requests an achievement,
        // 1020 shares, 1040 binds and 1041 logs out. 3003 shows a toast. Unknown cmd values are
        // ignored, and JSON errors are printed.
        System.out.println(arg);
        try
        {
            JSONObject json = new JSONObject(arg);
            int cmd = json.getInt("cmd");
            switch (cmd) {
            case 1000:
                initSdk();
                break;
            case 1001:
                System.out.println("login quest");
                LJUserAPI.getInstance().loginCustom("quick");
                break;
            case 1002:
                LJUserAPI.getInstance().loginCustom("facebook");
                break;
            case 1003:
                LJUserAPI.getInstance().loginCustom("token");
                break;
            case 1010:
                // pay gets the raw string and parses it again to read param.sku.
                pay(arg);
                break;
            case 1011:
                query();
                break;
            case 1012:
                {
                    JSONObject params = json.getJSONObject("param");
                    String achievementID = params.getString("achievement");
                    mActivity.requestGoogleAchievement(achievementID);
                    break;
                }
            case 1020:
                {
                    JSONObject params = json.getJSONObject("param");
                    // link, title, content and extension are all required. A missing one throws
                    // before share is called, and the outer catch prints it.
                    String url = params.getString("link");
                    String title = params.getString("title");
                    String content = params.getString("content");
                    // The extension field is sent as imageUrl. peopleIds is null and type is fixed
                    // to "FB_Share_Link".
                    String img = params.getString("extension");

                    HashMap<String, Object> shareParams = new HashMap<String,Object>();
                    shareParams.put("url",url);
                    shareParams.put("title",title);
                    shareParams.put("contentDescription", content);
                    shareParams.put("imageUrl",img);
                    shareParams.put("peopleIds",null);
                    shareParams.put("type","FB_Share_Link");

                    LJSharedAPI.getInstance().share(shareParams);
                }
                break;
            case 1040:
                bindAccount();
                break;
            case 1041:
                LJUserAPI.getInstance().logout();
                break;
            case 3003:
            Toast.makeText(mActivity, "ddddddddddddddd", Toast.LENGTH_LONG).show();
            break;
            default:
                break;
                
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread through mActivity. It is called for cmd 1011 and after every
     * successful login. Only the six SKUs listed below are included in the query.
     */
    public void query()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("查询漏单");

                ArrayList<String> skus = new ArrayList<String>();
                skus.add("com.cyletec.msonline.gpbuy1");
                skus.add("com.cyletec.msonline.gpbuy3");
                skus.add("com.cyletec.msonline.gpbuy4");
                skus.add("com.cyletec.msonline.gpbuy5");
                skus.add("com.cyletec.msonline.gpbuy6");
                skus.add("com.cyletec.msonline.gpbuy7");

                LJPayAPI.getInstance().queryMissingOrder(skus);
            }
        });
    }

    public void pay(String arg)
    {
        System.out.println("pay info = "+arg);
        // skuStr is a final copy of temp because the anonymous Runnable can capture only a final
        // or effectively final local, and temp is reassigned.
        final String skuStr;
        String temp = "";
        try
        {
            JSONObject json = new JSONObject(arg);            
            JSONObject jsonArg = json.getJSONObject("param");
            temp = jsonArg.getString("sku");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        skuStr = temp;

        Log.d("pay SKU ========== ",skuStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("payType", "google_pay");
                params.put("self", "{serverId:1}");
                // The user id is read when the Runnable runs on the UI thread, not when pay is
                // called.
                params.put("roleid", LJUserAPI.getInstance().getUserId());
                // Apart from roleid and sku, every field is a constant string sent the same way
                // with every purchase.
                params.put("channelid", "221501902");
                params.put("serverid", "9999");
                params.put("sku", skuStr);
                params.put("viplevel", "2");
                params.put("level", "2");   
                LJPayAPI.getInstance().pay(params);
            }
        });
        

    }
    /**
     * Unlike pay and query, this is posted to the GL thread. A success is reported to Lua by
     * onBindResult as cmd 2005.
     */
    public void bindAccount(){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LJUserAPI.getInstance().bindCustom("facebook");
            }
        });
    }

    

}
