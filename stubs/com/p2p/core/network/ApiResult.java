/*
 * STAND-IN, not the real thing: part of the stand-in for the account server.
 */
package com.p2p.core.network;

/**
 * A parsed answer of the account server; errorCode is the code as text ("0" success).
 */
public class ApiResult {
	public String errorCode = "";
	public String userId = "";
	public String sessionId = "";
	public String email = "";
	public String phone = "";
	public String countryCode = "";
}
