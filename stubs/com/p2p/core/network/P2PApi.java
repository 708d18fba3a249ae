/*
 * STAND-IN, not the real thing: a stand-in for the account server. It reaches no network; the
 * accounts live in memory (two are seeded below) and every answer is computed from an account's
 * stored fields and the request. Text messages are not sent: a verification code is logged with
 * the tag P2PApi and kept, for getSmsCode.
 */
package com.p2p.core.network;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The account server: register, login, logout, account info, email and phone changes, login
 * password change, phone checks and SMS codes. Codes: 0 success, 3 wrong password, 4 bad email,
 * 6 phone used, 7 email used, 9 bad phone, 10 passwords differ, 11 old password wrong, 18 wrong
 * code, 21 code expired, 23 session expired, 27 too many code requests (and 2 no such account
 * for a login).
 */
public final class P2PApi {
	private static final String TAG = "P2PApi";
	/** How long a code stays good. */
	private static final long CODE_LIFETIME = 10 * 60 * 1000L;
	/** At most this many codes per phone within CODE_WINDOW. */
	private static final int CODE_LIMIT = 5;
	private static final long CODE_WINDOW = 60 * 60 * 1000L;

	private static final P2PApi INSTANCE = new P2PApi();

	/** One account on the server. */
	private static final class Account {
		String userId;
		String email = "";
		String phone = "";
		String countryCode = "";
		String password;
		String sessionId = "";
	}

	/** A code sent to a phone and when. */
	private static final class Sms {
		final String code;
		final long sentAt;

		Sms(final String code, final long sentAt) {
			this.code = code;
			this.sentAt = sentAt;
		}
	}

	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, Sms> codes = new HashMap<String, Sms>();
	private final Map<String, List<Long>> codeRequests = new HashMap<String, List<Long>>();
	private final Random random = new Random();
	private int nextUser;

	private P2PApi() {
		seed();
	}

	public static P2PApi getInstance(final Context context) {
		return INSTANCE;
	}

	/** Puts the server back to its seeded accounts, with no codes sent. */
	public static void reset() {
		synchronized (INSTANCE) {
			INSTANCE.seed();
		}
	}

	private void seed() {
		accounts.clear();
		codes.clear();
		codeRequests.clear();
		Account owner = new Account();
		owner.userId = "01000001";
		owner.email = "owner@example.com";
		owner.phone = "13800000001";
		owner.countryCode = "86";
		owner.password = "123456";
		accounts.add(owner);
		Account family = new Account();
		family.userId = "01000002";
		family.email = "family@example.com";
		family.password = "abcdef";
		accounts.add(family);
		nextUser = 1000003;
	}

	// ------------------------------------------------------------------ sessions

	/** Signs in by email, user id or phone: userId, sessionId, email, phone, countryCode. */
	public synchronized JSONObject login(final String account, final String password) {
		Account found = null;
		for (Account a : accounts) {
			if (a.userId.equals(account) || a.email.equalsIgnoreCase(account)
					|| (a.phone.length() > 0 && a.phone.equals(account))) {
				found = a;
			}
		}
		return signIn(found, password);
	}

	/** Signs in by phone: the account of that dialing code and number, as login answers. */
	public synchronized JSONObject login(final String countryCode, final String phone,
			final String password) {
		return signIn(findByPhone(countryCode, phone), password);
	}

	/** 2 no such account, 3 wrong password, else 0 with the account and a new session. */
	private JSONObject signIn(final Account found, final String password) {
		if (found == null) {
			return answer(2);
		}
		if (!found.password.equals(password)) {
			return answer(3);
		}
		found.sessionId = newSession();
		return describe(found, answer(0));
	}

	/** Ends the session: 0, or 23 when it is not the account's session. */
	public synchronized int logout(final String userId, final String sessionId) {
		Account account = session(userId, sessionId);
		if (account == null) {
			return 23;
		}
		account.sessionId = "";
		return 0;
	}

	/** The account's userId, email, phone and countryCode (23 for a stale session). */
	public synchronized JSONObject getAccountInfo(final String userId, final String sessionId) {
		Account account = session(userId, sessionId);
		if (account == null) {
			return answer(23);
		}
		return describe(account, answer(0));
	}

	// ------------------------------------------------------------------ phones and codes

	/**
	 * Whether a phone can be registered: 9 bad, 6 used, 27 too many codes asked, else 0. A free
	 * "86" phone is sent its code at once, as by getPhoneCode: the registration and resend screens
	 * ask for a code with this check.
	 */
	public synchronized int checkPhone(final String countryCode, final String phone) {
		if ("86".equals(countryCode)) {
			return getPhoneCode(countryCode, phone);
		}
		return phoneState(countryCode, phone);
	}

	/** Whether a phone can take a code: 9 bad, 6 used, 27 too many codes asked, else 0. */
	private int phoneState(final String countryCode, final String phone) {
		if (!validPhone(countryCode, phone)) {
			return 9;
		}
		if (findByPhone(countryCode, phone) != null) {
			return 6;
		}
		return recentRequests(countryCode, phone).size() >= CODE_LIMIT ? 27 : 0;
	}

	/**
	 * Sends a verification code to an unused phone: 9 bad, 6 used, 27 too many, else 0 and the
	 * code is logged and kept.
	 */
	public synchronized int getPhoneCode(final String countryCode, final String phone) {
		int state = phoneState(countryCode, phone);
		if (state != 0) {
			return state;
		}
		long now = SystemClock.elapsedRealtime();
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key(countryCode, phone), new Sms(code, now));
		recentRequests(countryCode, phone).add(now);
		Log.i(TAG, "SMS code for +" + countryCode + " " + phone + ": " + code);
		return 0;
	}

	/** The code last sent to a phone, or null (where a real server would send a text). */
	public synchronized String getSmsCode(final String countryCode, final String phone) {
		Sms sms = codes.get(key(countryCode, phone));
		return sms == null ? null : sms.code;
	}

	/** Checks a code without using it up: 0, 18 wrong or none sent, 21 expired. */
	public synchronized int verifyPhoneCode(final String phone, final String countryCode,
			final String code) {
		Sms sms = codes.get(key(countryCode, phone));
		if (sms == null || !sms.code.equals(code)) {
			return 18;
		}
		return SystemClock.elapsedRealtime() - sms.sentAt > CODE_LIFETIME ? 21 : 0;
	}

	// ------------------------------------------------------------------ accounts

	/**
	 * Creates an account by email ("1") or by phone (a "86" phone needs the code sent to it):
	 * 10 passwords differ, 4 bad email, 7 email used, 9 bad phone, 6 phone used, 18/21 code;
	 * 0 with the new userId.
	 */
	public synchronized JSONObject register(final String countryCode, final String email,
			final String code, final String phone, final String password, final String nickname,
			final String isEmailRegistration, final String rePassword) {
		boolean byEmail = "1".equals(isEmailRegistration);
		if (password == null || !password.equals(rePassword)) {
			return answer(10);
		}
		if (byEmail) {
			if (!validEmail(email)) {
				return answer(4);
			}
			if (findByEmail(email) != null) {
				return answer(7);
			}
		} else {
			if (!validPhone(countryCode, phone)) {
				return answer(9);
			}
			if (findByPhone(countryCode, phone) != null) {
				return answer(6);
			}
			if ("86".equals(countryCode)) {
				int state = useCode(countryCode, phone, code);
				if (state != 0) {
					return answer(state);
				}
			}
		}
		Account account = new Account();
		account.userId = "0" + nextUser++;
		account.password = password;
		if (byEmail) {
			account.email = email;
		} else {
			account.phone = phone;
			account.countryCode = countryCode;
		}
		accounts.add(account);
		return put(answer(0), "userId", account.userId);
	}

	/** Changes the login password: 23, 11 old password wrong, 10 new ones differ; 0 and a new sessionId. */
	public synchronized JSONObject modifyLoginPassword(final String userId, final String sessionId,
			final String oldPassword, final String newPassword, final String rePassword) {
		Account account = session(userId, sessionId);
		if (account == null) {
			return answer(23);
		}
		if (!account.password.equals(oldPassword)) {
			return answer(11);
		}
		if (newPassword == null || !newPassword.equals(rePassword)) {
			return answer(10);
		}
		account.password = newPassword;
		account.sessionId = newSession();
		return put(answer(0), "sessionId", account.sessionId);
	}

	/**
	 * Changes the email (flag "2") or the phone (any other flag, code for a "86" phone), after
	 * the login password: 23, 3, then 4/7 or 9/6/18/21; 0 done.
	 */
	public synchronized int setAccountInfo(final String userId, final String phone,
			final String email, final String countryCode, final String sessionId,
			final String password, final String flag, final String code) {
		return change(userId, sessionId, password, flag, email, countryCode, phone, code);
	}

	/** Changes the account's phone as setAccountInfo does; userName is the account's own name. */
	public synchronized int modifyAccountPhone(final String userId, final String phone,
			final String userName, final String countryCode, final String sessionId,
			final String password, final String flag, final String code) {
		return change(userId, sessionId, password, flag, "", countryCode, phone, code);
	}

	/** Binds another phone, or with an empty phone unbinds it, as setAccountInfo does. */
	public synchronized int updateBindInfo(final String userId, final String userName,
			final String email, final String phone, final String sessionId, final String password,
			final String flag, final String countryCode) {
		return change(userId, sessionId, password, flag, email, countryCode, phone, "");
	}

	// ------------------------------------------------------------------ answers

	public static ApiResult parseAccountInfo(final JSONObject json) {
		return parseApiResult(json);
	}

	public static ApiResult parseRegisterResult(final JSONObject json) {
		return parseApiResult(json);
	}

	public static ApiResult parseLoginResult(final JSONObject json) {
		return parseApiResult(json);
	}

	public static ModifyPasswordResult parseModifyPasswordResult(final JSONObject json) {
		ModifyPasswordResult result = new ModifyPasswordResult();
		result.errorCode = json.optString("error_code", "");
		result.sessionId = json.optString("sessionId", "");
		return result;
	}

	private static ApiResult parseApiResult(final JSONObject json) {
		ApiResult result = new ApiResult();
		result.errorCode = json.optString("error_code", "");
		result.userId = json.optString("userId", "");
		result.sessionId = json.optString("sessionId", "");
		result.email = json.optString("email", "");
		result.phone = json.optString("phone", "");
		result.countryCode = json.optString("countryCode", "");
		return result;
	}

	// ------------------------------------------------------------------ inside

	private int change(final String userId, final String sessionId, final String password,
			final String flag, final String email, final String countryCode, final String phone,
			final String code) {
		Account account = session(userId, sessionId);
		if (account == null) {
			return 23;
		}
		if (!account.password.equals(password)) {
			return 3;
		}
		if ("2".equals(flag)) {
			if (!validEmail(email)) {
				return 4;
			}
			Account owner = findByEmail(email);
			if (owner != null && owner != account) {
				return 7;
			}
			account.email = email;
			return 0;
		}
		if (phone == null || phone.length() == 0) {
			account.phone = "";
			account.countryCode = "";
			return 0;
		}
		if (!validPhone(countryCode, phone)) {
			return 9;
		}
		Account owner = findByPhone(countryCode, phone);
		if (owner != null && owner != account) {
			return 6;
		}
		if ("86".equals(countryCode)) {
			int state = useCode(countryCode, phone, code);
			if (state != 0) {
				return state;
			}
		}
		account.phone = phone;
		account.countryCode = countryCode;
		return 0;
	}

	/** Checks a code and uses it up when right. */
	private int useCode(final String countryCode, final String phone, final String code) {
		int state = verifyPhoneCode(phone, countryCode, code);
		if (state == 0) {
			codes.remove(key(countryCode, phone));
		}
		return state;
	}

	/** Whether an account has this user id (a phone user that P2P messages can reach). */
	public synchronized boolean hasAccount(final String userId) {
		for (Account a : accounts) {
			if (a.userId.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private Account session(final String userId, final String sessionId) {
		for (Account a : accounts) {
			if (a.userId.equals(userId)) {
				return a.sessionId.length() > 0 && a.sessionId.equals(sessionId) ? a : null;
			}
		}
		return null;
	}

	private Account findByEmail(final String email) {
		for (Account a : accounts) {
			if (a.email.length() > 0 && a.email.equalsIgnoreCase(email)) {
				return a;
			}
		}
		return null;
	}

	private Account findByPhone(final String countryCode, final String phone) {
		for (Account a : accounts) {
			if (a.phone.length() > 0 && a.phone.equals(phone) && a.countryCode.equals(countryCode)) {
				return a;
			}
		}
		return null;
	}

	/** The code requests of the last CODE_WINDOW for a phone (older ones dropped). */
	private List<Long> recentRequests(final String countryCode, final String phone) {
		String key = key(countryCode, phone);
		List<Long> times = codeRequests.get(key);
		if (times == null) {
			times = new ArrayList<Long>();
			codeRequests.put(key, times);
		}
		long now = SystemClock.elapsedRealtime();
		for (Iterator<Long> it = times.iterator(); it.hasNext();) {
			if (now - it.next() > CODE_WINDOW) {
				it.remove();
			}
		}
		return times;
	}

	private static boolean validEmail(final String email) {
		return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private static boolean validPhone(final String countryCode, final String phone) {
		return countryCode != null && countryCode.matches("[0-9]{1,4}") && phone != null
				&& phone.matches("[0-9]{6,15}");
	}

	private static String key(final String countryCode, final String phone) {
		return countryCode + ":" + phone;
	}

	private String newSession() {
		return String.valueOf(100000000 + random.nextInt(900000000));
	}

	private static JSONObject answer(final int errorCode) {
		return put(new JSONObject(), "error_code", String.valueOf(errorCode));
	}

	private static JSONObject describe(final Account account, final JSONObject json) {
		put(json, "userId", account.userId);
		put(json, "sessionId", account.sessionId);
		put(json, "email", account.email);
		put(json, "phone", account.phone);
		return put(json, "countryCode", account.countryCode);
	}

	private static JSONObject put(final JSONObject json, final String name, final String value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
