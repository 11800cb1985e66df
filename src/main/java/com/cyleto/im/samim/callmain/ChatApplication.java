/*
 * Opens a Socket.IO connection when constructed and applies incoming WebRTC signalling to a shared
 * peer connection. The server address comes from PGNets.SERVER with its port swapped. The socket,
 * the connection and the SDP observer sit in static fields, so other code reaches them without an
 * instance. Each "chat" event is acknowledged and then parsed as JSON. messageType 49 adds a
 * remote ICE candidate, 47 and 48 set the remote session description, and 47 also creates an
 * answer.
 */
package com.cyleto.im.samim.callmain;

import com.cyleto.im.samim.nets.PGNets;
import android.app.Activity;
import android.util.Log;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

public class ChatApplication {
	

	public static PeerConnectionFactory pcFactory = null;  //工厂类，需要它来创建pc实例
	/**
	 * Remote ICE candidates and descriptions from "chat" events are applied to this connection, so
	 * it must be assigned before such an event arrives.
	 */
	public static PeerConnection pc = null;   
	
	public static Socket socket = null;
	public static Activity context = null;
	/**
	 * One observer serves both setRemoteDescription and createAnswer, so both report their results
	 * to the same object.
	 */
	public static RtcSdpObserver observer =new RtcSdpObserver();
	
	public ChatApplication(){
         /*2.建立socket连接*/
		  try {
			 
		        IO.Options opts = new IO.Options();

		        opts.forceNew = false;  //可以复用socket  
		        opts.reconnection = true;  //断线后需要自动接连
		        // The regex replaces the trailing port and slash. A SERVER ending in ":8080/" ends
		        // in ":9092" instead, and the query string follows it directly.
		        socket = IO.socket(PGNets.SERVER.replaceAll(":\\d+/$", ":9092") + "?token=YOUR_TOKEN&device=3",opts);
		    } catch (URISyntaxException e) {
		        e.printStackTrace();
		    }
		  /*2.1监听socket的连接*/
		    socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
		        @Override
		        public void call(Object... args) {
		            
		        	Log.d("debug---", "连接建立 "+'\r'+'\n');
		            
		            
		        }
		    }).on("echo", new Emitter.Listener() {

		        @Override
		        public void call(Object... args) {
		            /*2.2收到服务器的聊天信息*/
		        	Log.i("收到服务器的聊天消息：",String.valueOf(args[0]));
		            // The server's acknowledgement callback is expected as the last argument, and
		            // calling it confirms receipt.
		            Ack ack = (Ack)args[args.length - 1];
		            ack.call();
		        }
		    }).on("chat", new Emitter.Listener() {

		        @Override
		        public void call(Object... args) {
		            /*2.2收到服务器的聊天信息*/
		            Ack ack = (Ack)args[args.length - 1];
		            // The message is acknowledged before parsing, so one that later fails to parse
		            // still counts as received.
		            ack.call();
		           

		            String msg=String.valueOf(args[0]);
		            try {
		            	JSONObject js=new JSONObject(msg);
		            	int i_type= js.getInt("messageType");
		            
		            	// content holds a second JSON document as a string, so it is parsed a
		            	// second time.
		            	JSONObject contentjs =new JSONObject(js.getString("content"));
		            	/*2.3对远端的ice解析*/
		            	if(i_type==49){
		            		Log.i("info","=======app49");
		            		   IceCandidate candidate = new IceCandidate(contentjs.getString("sdpMid"), contentjs.getInt("sdpMLineIndex"),
		 				                   contentjs.getString("candidate"));
			            	   pc.addIceCandidate(candidate);
		            	}
		            	/*2.4对远端sdp进行解析*/
		            	else if(i_type==47||i_type==48){
		            		/*2.41解析对方sdp*/
		            		Log.i("info", "call: ==="+js.toString());
	            	 		 SessionDescription sdp = new SessionDescription(
				                    SessionDescription.Type.fromCanonicalForm(contentjs.getString("type")),
				                    contentjs.getString("sdp")
				           );
	 				         /*2.4设置对方sdp*/ 
	 				        pc.setRemoteDescription(observer, sdp);
	 				        /*2.42需要返回自己的sdp*/
			            	Log.i("info","=======app48");
			            
		            		// Both 47 and 48 set the remote description, but only 47 goes on to
		            		// create an answer.
		            		if(i_type==47){
 					           pc.createAnswer(observer,RtcUtil.getPcConstraints());  //建立回应
		            		}
			            }

		            } catch (Exception e) {
		            	  // Any parse or WebRTC error is printed and the message is dropped.
		            	  e.printStackTrace();	
		            	 
		            }      
		        
		            
		       
		            
		        }
		    }).on("disconnect", new Emitter.Listener() {

		        @Override
		        public void call(Object... args) {
		            Log.d("debug---", "连接断开");
		
		        }
		    });
		    //连接
		    socket.connect();
	}

	




}
