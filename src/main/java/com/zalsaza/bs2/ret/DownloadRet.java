/*
 * Call result that also keeps the raw response body bytes, whatever the status code, so check
 * getStatusCode before using getData.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;

public class DownloadRet extends CallRet {
	
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	byte[] data;
	
    public DownloadRet() {

    }

    public DownloadRet(HttpResponse response) {
        parseResponse(response);
    }

    
    @Override
    public void parseResponse(HttpResponse response) {
        super.parseResponse(response);
        this.data = response.getBody();
    }


}
