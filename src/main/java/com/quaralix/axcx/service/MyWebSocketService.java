package com.quaralix.axcx.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebSocketService extends IntentService{
    WebSocketConnection connection;
    String logTag="MyIntentService";
    public MyWebSocketService() {
        super("MyIntentService");

    }
    @Override
    public void onCreate() {
        Log.i(logTag,"onCreate");
        connection=new WebSocketConnection();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(logTag,"onDestroy");
        running=0;
        connection.disconnect();
        super.onDestroy();
    }
    int running=0;
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(logTag, "onHandleIntent");
        if(running!=1) {
            running=1;
            connectWebSocket();
            while (running==1) {
                try{
                    Thread.sleep(5000);
                    if(connection!=null){
                        if(!connection.isConnected()){
                            connectWebSocket();
                        }
                        connection.sendTextMessage("{type:1}");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(logTag, "onHandleIntent: "+e);
                }

            }
        }
    }

    private void connectWebSocket() {
        try {
            SharedPreferences sp=getSharedPreferences("user",MODE_PRIVATE);
            String secret=sp.getString("sercet",null);
            String token=sp.getString("token",null);
            if(secret!=null&&token!=null){
                connection.connect("ws://service.example/api/websocket"+"?"+secret+token+2, new WebSocketHandler() {
                    @Override
                    public void onOpen() {
                        System.out.println("onOpen");
                        Log.i(logTag, "onOpen");
                    }

                    @Override
                    public void onTextMessage(String payload) {
                        payload=payload.replace("/","");
                        Log.i(logTag, "onTextMessage payload = " + payload);
                        try {
                            JSONObject data=null;
                            JSONObject mojson=new JSONObject(payload);
                            String orderId="";
                            if(mojson.getString("type").equalsIgnoreCase("3")){
                                data=mojson.getJSONObject("content");
                                orderId=data.getString("title");
                            }else if(mojson.getString("type").equalsIgnoreCase("4")){
                                data=mojson.getJSONObject("content");
                                orderId="4";
                            }else if(mojson.getString("type").equalsIgnoreCase("5")){
                                data=mojson.getJSONObject("content");
                                orderId=data.getString("title");
                            }
                            if(data != null){
                                String text = data.getString("message");
                                Intent intent=new Intent("com.quaralix.axcx.ORDER_MESSAGE_RECEIVED_ACTION");
                                intent.setPackage(getPackageName());
                                intent.putExtra("order_title",orderId);
                                intent.putExtra("order_message",text);
                                sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRawTextMessage(byte[] payload) {
                        Log.i(logTag, " onRawTextMessage payload = "+payload);
                    }

                    @Override
                    public void onBinaryMessage(byte[] payload) {
                        System.out.println("onBinaryMessage size="+payload.length);
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        System.out.println("onClose reason="+reason);
                    }
                });
            }else{
                Log.i(logTag, "connect: loginId = null");
            }
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }
}
