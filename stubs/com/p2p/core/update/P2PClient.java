/*
 * STAND-IN, not the real thing: a stand-in for the update server and its download client. It
 * reaches no network: the latest version is a record set through setLatestVersion (none until a
 * test or a try sets one), and a download copies the local file a file: url names.
 */
package com.p2p.core.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Update check and download. A check that finds a newer version broadcasts
 * com.landalia.ACTION_UPDATE with "updateDescription" and "updateUrl". A download reports as
 * com.landalia.UPDATE_DOWNLOAD broadcasts: "progress" (0..100) and "state" (0 running, 1 done,
 * -1 failed).
 */
public final class P2PClient {
	private static final String TAG = "P2PClient";
	private static final P2PClient INSTANCE = new P2PClient();

	private int latestVersion = -1;
	private String latestUrl;
	private String latestDescription;
	private volatile boolean downloading = false;
	private Context appContext;

	private P2PClient() {
	}

	public static P2PClient getInstance() {
		return INSTANCE;
	}

	/** The server's record of the newest app: its version code, file url and description. */
	public synchronized void setLatestVersion(final int versionCode, final String url,
			final String description) {
		latestVersion = versionCode;
		latestUrl = url;
		latestDescription = description;
	}

	/**
	 * Compares the app's version code with the record: when the record is newer, broadcasts
	 * ACTION_UPDATE and returns its url; else null.
	 */
	public synchronized String checkUpdate(final Context context, final int versionCode) {
		appContext = context.getApplicationContext();
		if (latestUrl == null || latestVersion <= versionCode) {
			return null;
		}
		Intent intent = new Intent("com.landalia.ACTION_UPDATE");
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("updateDescription", latestDescription);
		intent.putExtra("updateUrl", latestUrl);
		appContext.sendBroadcast(intent);
		return latestUrl;
	}

	public boolean isDownloading() {
		return downloading;
	}

	/**
	 * Copies the file of a file: url to folder/fileName under external storage, on the calling
	 * thread; nothing when one is running already.
	 */
	public void download(final String url, final String folder, final String fileName) {
		synchronized (this) {
			if (downloading) {
				return;
			}
			downloading = true;
		}
		File target = new File(new File(Environment.getExternalStorageDirectory(), folder), fileName);
		try {
			Uri uri = Uri.parse(url);
			if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
				throw new IOException("only file: urls can be had here: " + url);
			}
			File source = new File(uri.getPath());
			target.getParentFile().mkdirs();
			long total = source.length();
			long copied = 0;
			int reported = -1;
			try (InputStream in = new FileInputStream(source);
					OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					copied += n;
					int progress = total > 0 ? (int) (copied * 100 / total) : 100;
					if (progress != reported && progress < 100) {
						reported = progress;
						report(progress, 0);
					}
				}
			}
			report(100, 1);
		} catch (IOException e) {
			Log.w(TAG, "download failed", e);
			report(0, -1);
		} finally {
			downloading = false;
		}
	}

	private void report(final int progress, final int state) {
		Context context = appContext;
		if (context == null) {
			return;
		}
		Intent intent = new Intent("com.landalia.UPDATE_DOWNLOAD");
		intent.setPackage(context.getPackageName());
		intent.putExtra("progress", progress);
		intent.putExtra("state", state);
		context.sendBroadcast(intent);
	}
}
