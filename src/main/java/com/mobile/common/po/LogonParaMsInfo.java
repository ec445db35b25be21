/*
 * Adds logon parameters on top of LogonHostInfo and gives instances value equality over those
 * parameters. Because the hash is a constant, any two instances that compare equal also hash
 * equal.
 */
package com.mobile.common.po;

import android.text.TextUtils;

import java.io.Serializable;

public class LogonParaMsInfo extends LogonHostInfo implements Serializable{


	public String client_sup_id;

	public String dev_id;
	
	public String dev_sup_id;
	
	public String client_sup_ip;
	
	public int client_sup_port;
	
	public int module_s;
	
	public int res_type;
	   
	public boolean equals(Object obj){
		   
		if(obj instanceof LogonParaMsInfo){
			LogonParaMsInfo logonpara = (LogonParaMsInfo)obj;
			// Only these seven fields count, inherited LogonHostInfo fields are ignored; a null
			// string equals only null.
			return (TextUtils.equals(logonpara.client_sup_id, this.client_sup_id) && TextUtils.equals(logonpara.dev_id, this.dev_id) && TextUtils.equals(logonpara.dev_sup_id, this.dev_sup_id) 
					&& TextUtils.equals(logonpara.client_sup_ip, this.client_sup_ip)  && logonpara.client_sup_port == this.client_sup_port 
					&& logonpara.module_s == this.module_s && logonpara.res_type == this.res_type);
		}else{
			return false;
		}
	}
	/**
	 * Returns 1 for every instance, which agrees with equals whatever the fields hold, at the cost
	 * of all entries sharing one bucket in a hash-based collection.
	 */
	public int hashCode(){
		   return 1;
	}
	
}
