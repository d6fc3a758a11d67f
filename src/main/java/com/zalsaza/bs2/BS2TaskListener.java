/*
 * Callback interface through which tasks report start, finish, progress, results and data.
 */
package com.zalsaza.bs2;

public interface BS2TaskListener {
	void onStart();
	void onFinish();
	void onProgress(int p);
	void onResult(Result ret);
	void onData(Object data);
}
