package com.brasavo.model_1;

/**
 * A platform's access address (Ip and Port), plus the Regist status fields.
 */
public class Net extends Regist {
	/**
	 * Both are kept as text. Port is never checked to be a number.
	 */
	private String Ip;
	private String Port;
	public String getIp() {
		return Ip;
	}
	public void setIp(String ip) {
		Ip = ip;
	}
	public String getPort() {
		return Port;
	}
	public void setPort(String port) {
		Port = port;
	}
}
