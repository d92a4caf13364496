/*
 * Unity activity that passes game calls to the FGwan SDK and reports each result to the Unity
 * object named in objUnity through UnitySendMessage. onCreate queues creation of the SDK on the
 * main looper, and login, pay and logout also post their work there, so they rely on fg having
 * been created first. Account switching and logout send their message and then restart the
 * process. push writes a value to a file in the data directory before starting a service.
 */
package com.minodex.h1.mz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.ResultListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	
	/**
	 * Created inside a posted runnable, so it stays null until that runs, which is why the
	 * lifecycle methods check it.
	 */
	private FGwan fg;
	//回調的對象名稱
	private String objUnity = "UI Root";
	
	private String appid = "YOUR_APP_ID";
	private String appkey = "YOUR_APP_KEY";
	private boolean isInit = false;
	
	JSONObject orderObj = null;
	String orderPC = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (fg != null) {
			fg.onResume();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (fg != null) {
			// Pausing the activity calls the SDK's onStop.
			fg.onStop();
		}
	}
	
	// 初始化
	public void init() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				fg = new FGwan(MainActivity.this, appid, appkey);
				
				//换账号
				fg.setSwitchAccountListener(new ResultListener() {

					@Override
					public void onSuccess(Bundle bundle) {
						
						String strUid = bundle.getString("userid");
						String strToken = bundle.getString("token");
						
						JSONObject obj = new JSONObject();
						try {
							obj.put("uid", strUid);
							obj.put("token", strToken);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// The switch result is sent as JSON with uid and token before the restart.
						UnityPlayer.UnitySendMessage(objUnity, "reloginSuccess", obj.toString());
						//重新打开程序，从新加载资源
						restart();
						
					}

					@Override
					public void onFailture(int code, String message) {
						
						UnityPlayer.UnitySendMessage(objUnity, "reloginFailed", "");
						//重新打开程序，从新加载资源
						restart();
					}
					
				});
				
				
				isInit = true;
				
			}
		});
	}
	
	// 登录
	public void login() {
		
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				//登录需要在主线程中操作
				fg.login(new ResultListener() {
					
					@Override
					public void onSuccess(Bundle b) {
						
						String strUid = b.getString("userid");
						String strToken = b.getString("token");
						
						JSONObject obj = new JSONObject();
						try {
							obj.put("uid", strUid);
							obj.put("token", strToken);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage(objUnity, "loginSuccess", obj.toString());
						
					}

					@Override
					public void onFailture(int code, String message) {

						// Failures send an empty string, while success sends the uid and token
						// JSON.
						UnityPlayer.UnitySendMessage(objUnity, "loginFailed", "");
						
					}
				});
				
			}
		});
	}
	
	// 支付
	public void generateOrder(String objStr) {

		try {
			orderObj = new JSONObject(objStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Captured in a final local so the posted runnable uses this call's order even if a later
		// call replaces the field; if parsing failed, the field keeps its earlier value.
		final JSONObject orderObj = this.orderObj;
		
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				String zoneID = "";
				int productPrice = 0;
				String productName = "";
				
				try {
					zoneID = orderObj.get("zoneID").toString();  
					orderPC = orderObj.get("order").toString();  
					String productID = orderObj.get("productID").toString();  
					productName = orderObj.get("productName").toString();  
					// The price is parsed as a double and truncated to int, so 6.99 becomes 6.
					productPrice = (int) Double.parseDouble(orderObj.get("productPrice").toString());  
				} catch (JSONException e) {
					e.printStackTrace();
					UnityPlayer.UnitySendMessage(objUnity, "orderFailed", "");
					return;
				}  
				// Copied to a final local so the success callback reports this order even if
				// orderPC is overwritten by a later order.
				final String order = orderPC;
				
				// Server ids are the zone id prefixed with S, so zone 3 becomes S3; setZone builds
				// them the same way.
				String serverID = "S"+zoneID;
				fg.pay(productName, productPrice, orderPC, serverID, new ResultListener() {
					
					@Override
					public void onSuccess(Bundle b) {
						
						UnityPlayer.UnitySendMessage(objUnity, "orderSuccess", order);
						
						
					}

					@Override
					public void onFailture(int code, String message) {
						
						UnityPlayer.UnitySendMessage(objUnity, "orderFailed", "");
						
					}
				});
				
			}
		});
	}
	
	// 设置区
	public void setZone(String objStr) {

		// Unlike the other entry points, this runs on the calling thread, and any missing field
		// skips submitRoleInfo.
		try {
			JSONObject obj = new JSONObject(objStr); 
			String playerID = obj.get("playerID").toString();  
			String playerName = obj.get("playerName").toString();  
			String playerLevel = obj.get("playerLevel").toString();  
			String zoneID = obj.get("zoneID").toString();  
			String zoneName = obj.get("zoneName").toString();  

			String serverID = "S"+zoneID;
			fg.submitRoleInfo(serverID, zoneName, playerID, playerName, playerLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	// 用户中心
	public void goUserCenter() {
		
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
		
		
	}
	
	// bind account
	public void bindAccount() {
		
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
		
	}
	
	// logout
	public void logout() {
		
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				fg.logout(MainActivity.this, new ResultListener() {
					
					@Override
					public void onSuccess(Bundle bundle) {
						
						UnityPlayer.UnitySendMessage(objUnity, "logoutSuccess", "");
						
						//重新打开程序，从新加载资源
						restart();
					}
					
					@Override
					public void onFailture(int code, String message) {
						
						UnityPlayer.UnitySendMessage(objUnity, "logoutFailed", "");
						
						//重新打开程序，从新加载资源
						restart();
					}
				});
				
			}
		});
		
	}
	
	public void onReturn() {
		
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
		
	}
	
	
	//push notification
	public void push(String date) {
		
		// 如果应用数据目录/notify.txt文件不存在，需要新建一个空文件
		File f = new File(getApplicationInfo().dataDir+"/notify.txt");
		try {
			if(!f.exists())
			{
				f.createNewFile();
			}
			// FileWriter truncates the file, so it only ever holds the latest value followed by a
			// newline.
			BufferedWriter bw = new BufferedWriter(new FileWriter(f));
			bw.write(date);
			bw.newLine();
			bw.close();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//启动推送服务
		Intent intent = new Intent(this,PushService.class);
		// The service is started even if writing the file failed.
		startService(intent);
	}
	
	//重启应用
	public void restart(){
		
		// Relaunches the app's launch activity with CLEAR_TOP, then System.exit ends the current
		// process so resources are loaded again from scratch.
		Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		System.exit(0);
	}
	
}
