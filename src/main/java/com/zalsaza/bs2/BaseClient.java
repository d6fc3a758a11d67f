/*
 * Opens and keeps a keep-alive TCP socket to port 80 of the configured host. It resolves the
 * host's address through NetUtils smart DNS and caches the last good IP. getIp chooses between the
 * cached address and a fresh lookup, connect retries up to three times, and disconnect closes the
 * socket and tears down the DNS setup.
 */
package com.zalsaza.bs2;

import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.bs2.util.HttpRequest;
import com.zalsaza.bs2.util.NetUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseClient {
    protected String host;
    protected String lastIp;
    protected Socket socket;
    protected AppInfo appInfo;
    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            "EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    public HttpRequest httpRequest = new HttpRequest();
    public BaseClient(AppInfo ai){
    	appInfo = ai;
    	NetUtils.initSmartDns();
    }

    /**
     * Set at the start of each lookup, so a failed lookup also restarts the 50-second window.
     */
    long lastResolveTime = 0;
    protected String resolveIp() throws UnknownHostException{
    	lastResolveTime = System.currentTimeMillis();
    	return NetUtils.resolveUrl("http://www." + host );
    }
    // Re-resolves the host when the cached address is older than 50 seconds
    protected String getIp() throws UnknownHostException{
    	String ip = "";
		// With no cached IP, a lookup failure propagates. With one, a refresh that fails falls
		// back to it, e.g. 60 s after the last lookup.
		if(!TextUtils.isEmpty(lastIp)){
			if(System.currentTimeMillis() - lastResolveTime > 50 * 1000){
				try{
					ip = resolveIp();
				}catch(Exception e){
					ip = lastIp;
				}
			}else{
				ip = lastIp;
			}
		}else{
			ip = resolveIp();
		}
		return ip;
    }
	public void connect() throws Exception{
		if(socket != null){
			try {
				socket.close();
			} catch (Exception e) {  }
			socket = null;
		}
		String ip = "";
		// Makes three attempts and treats an empty IP as a failure. The third failure is rethrown,
		// and lastIp is updated only after a socket opens.
		for(int i=0; i < 3;++i){
			try{
				ip = getIp();
				Log.i("YYTest", "-----ip:"+ip);
				if(!TextUtils.isEmpty(ip)){
					socket = new Socket(ip, 80);
					socket.setKeepAlive(true);
				} else {
					throw new UnknownHostException(host);
				}
				break;
			}catch(Exception e){
				if(i ==2){
					throw e;
				}
				continue;
			}
		}
		lastIp = ip;
	}
	public void ensureConnected() throws Exception {
		if( socket == null || !socket.isConnected()){
			connect();
		}
	}
	public void disconnect(){
		if(socket != null) {
			try {
				socket.close();
				NetUtils.cleanupSmartDns();
			} catch (IOException ie) {  
			}
			socket = null;
		}
	}
}
