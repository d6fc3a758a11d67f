/*
 * Reports metrics as JSON over HTTP POST and forwards quality samples to an optional QosImManager.
 * submitMetrics runs on a pool task: each metrics item becomes one entry in the "_dm" array and
 * one QosImModel. The models go to the manager if one is set, and the JSON, with client fields
 * "ca" and "cb", is posted through ImStatisticHttpRequest. reportLogin builds one fixed entry and
 * posts it on the calling thread. Both share one HttpClient that is built on first use.
 */
package com.im.statistic;

import com.duowan.mobile.utils.IMLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.login.ImLoginEvent;
import com.bratevik.base.ProtoThreadPool;

import java.util.ArrayList;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ImStatisticHttpMgr {

    /**
     * getHttpClient builds this once, and every request shares it through its thread-safe
     * connection manager.
     */
    private static DefaultHttpClient httpClient; 
    public static final int MAX_CONN_PER_ROUTE = 10;
    public static final int CONN_TIMEOUT = 10000;
    public static final int SOCKET_BUFFER_SIZE = 8192;
    public static final int MAX_CONN_TOTAL = 10;
    public static final int SO_TIMEOUT = 10000;
    
	private static QosImManager qosManager = null;
    
    /**
     * The method is synchronized so that concurrent first callers build only one client; later
     * calls return the cached instance.
     */
    private static synchronized DefaultHttpClient getHttpClient(){
    	if(httpClient != null)
    		return httpClient;
    	
    	HttpParams params = new BasicHttpParams();
		params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		// The same 10000 ms value is used as the wait for a pooled connection, the connect timeout
		// and the socket read timeout.
		ConnManagerParams.setTimeout(params, CONN_TIMEOUT);
		// The per-route and total limits are both 10, so a single host can take the whole pool.
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONN_PER_ROUTE));
		ConnManagerParams.setMaxTotalConnections(params, MAX_CONN_TOTAL);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
		
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    	
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		
		return httpClient;
    }
    
    public static void submitMetrics(final ArrayList<ImLoginEvent.MetricsReportIterm> items){
    	// The work, including the blocking POST with up to three attempts, runs as a
    	// ProtoThreadPool task, so the caller returns at once; items is read when the task runs,
    	// not when this method is called.
    	ProtoThreadPool.getInstance().addTask(new Runnable(){
			
			@Override
			public void run() {
				String json;
				JsonObject root = new JsonObject();
				JsonArray dms = new JsonArray();
				ArrayList<QosImModel> models = new ArrayList<QosImModel>();
				for(ImLoginEvent.MetricsReportIterm iterm : items){
					JsonObject dm = new JsonObject();
					dm.addProperty("_t", iterm.tag);
					dm.addProperty("_u", iterm.uri);
					dm.addProperty("_c", iterm.code);
					dm.addProperty("_d", iterm.duration);
					// Success is written as the string "y" or "n" rather than as a JSON boolean.
					dm.addProperty("_s", iterm.success ? "y" : "n");
					dms.add(dm);
					
					// The QoS sample takes its own key and success flag from qosKey and
					// qosSuccess, but the same duration as the JSON entry.
					models.add(new QosImModel(iterm.qosKey, iterm.qosSuccess, iterm.duration));
				}
				
				// With no manager set, the samples are dropped while the HTTP report is still
				// sent.
				if(qosManager != null) {
					IMLog.info("QosImManager", "submit size:%d", models.size());
					
					qosManager.submitModels(models);
				}
				
				root.add("_dm", dms);
				root.addProperty("ca", "Android");
				root.addProperty("cb", IImProtoMgr.getInstance().getClientInfo());
				
				json = root.toString();
				
				ImStatisticHttpRequest request = new ImStatisticHttpRequest(getHttpClient(), json);
				request.execute();
			}
		});
    }
    
    /**
     * Unlike submitMetrics, this posts on the calling thread, so it blocks through up to three
     * attempts. The uri, code and duration are fixed, and only the success flag varies.
     */
    public static void reportLogin(boolean suc){
    	String json;
		JsonObject root = new JsonObject();
		JsonArray dms = new JsonArray();
		JsonObject dm = new JsonObject();
		dm.addProperty("_t", "");
		dm.addProperty("_u", "Login");
		dm.addProperty("_c", "200");
		dm.addProperty("_d", 50);
		dm.addProperty("_s", suc ? "y" : "n");
		dms.add(dm);
		root.add("_dm", dms);
		root.addProperty("ca", "weidu1");
		root.addProperty("cb", "weidu2");
    	
		json = root.toString();
		ImStatisticHttpRequest request = new ImStatisticHttpRequest(getHttpClient(), json);
		request.execute();
    }

	/**
	 * Passing null turns off QoS forwarding in submitMetrics.
	 */
	public static synchronized void setQosManager(QosImManager manager) {

		ImStatisticHttpMgr.qosManager = manager;
	}
}
