/*
 * Result triple of a success flag, a more-data flag and a message. It is not Serializable.
 */
package com.norlemex.infos;

public class Results {
	
	private boolean ret;	
	private boolean moredata;
	private String retmsg;
	/**
	 * Leaves both flags false and retmsg null until setters run.
	 */
	public Results(){}
	/**
	 * Sets all three values at once; no argument is checked, so retmsg may be null.
	 */
	public Results(boolean ret,boolean moredata, String retmsg) {
		super();
		this.ret = ret;	
		this.moredata=moredata;
		this.retmsg = retmsg;
		
		
	}
	public boolean isRet() {
		return ret;
	}
	public void setRet(boolean ret) {
		this.ret = ret;
	}
	public boolean isMoredata() {
		return moredata;
	}
	public void setMoredata(boolean moredata) {
		this.moredata = moredata;
	}
	public String getRetmsg() {
		return retmsg;
	}
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}
	
	
	

}
