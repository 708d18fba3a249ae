/*
 * STAND-IN, not the real thing: part of the stand-in for the account server.
 */
package com.p2p.core.network;

/**
 * The parsed answer to a login password change: errorCode as text and the new session id.
 */
public class ModifyPasswordResult {
	public String errorCode = "";
	public String sessionId = "";
}
