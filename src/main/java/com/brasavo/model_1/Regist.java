/*
 * Holds a result code, its description, a session id and an expiry value, all as strings. Other
 * model classes here extend it to carry these fields with their own data.
 */
package com.brasavo.model_1;

//注册
public class Regist {
	private String Code;
	  private String Descript;
	  //SessionId
	  private String SessionId;
	  //过期时间
	  private String Expire;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getDescript() {
		return Descript;
	}
	public void setDescript(String descript) {
		Descript = descript;
	}
	 
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getExpire() {
		return Expire;
	}
	public void setExpire(String expire) {
		Expire = expire;
	}
	/**
	 * Subclasses that override toString, such as NearTraffic, do not call this one, so these
	 * fields drop out of their output.
	 */
	@Override
	public String toString() {
		return "Regist [Code=" + Code + ", Descript=" + Descript + ", SessionId="
				+ SessionId + ", Expire=" + Expire + "]";
	}
	
}
