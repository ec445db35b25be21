package com.mobile.common.po;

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
			// Reads the argument's strings first, so those must be non-null; only these seven
			// fields count, inherited LogonHostInfo fields are ignored.
			return (logonpara.client_sup_id.equals(this.client_sup_id) && logonpara.dev_id.equals(this.dev_id) && logonpara.dev_sup_id.equals(this.dev_sup_id) 
					&& logonpara.client_sup_ip.equals(this.client_sup_ip)  && logonpara.client_sup_port == this.client_sup_port 
					&& logonpara.module_s == this.module_s && logonpara.res_type == this.res_type);
		}else{
			return false;
		}
	}
	/**
	 * Constant 1 keeps hashCode consistent with equals whatever the fields hold.
	 */
	public int hashCode(){
		   return 1;
	}
	
}
