/*
 * Static helpers in two pairs. The pair keyed by file name reads a JSON object of ciphers and
 * passes one entry through c_2.f. Its writer builds an updated object, then clears the system
 * property and the external-storage file named by fileName. The pair keyed by a Context hands
 * storage to e_2 and values to c_2. Only the file-name pair holds the class lock, and every method
 * swallows Throwable, so callers get null or nothing instead of an exception.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import h.a.c.a.a.b.e_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Encrypted key/value storage helpers.
 */
public class a {
	/**
	 * Reads and decrypts the value stored under the given key.
	 */
	public static String a(String fileName, String key) {
		// Takes the class lock, the same one the three-argument writer holds, so a read never runs
		// while that writer is partway through.
		synchronized (a.class) {
			if (h.a.c.a.a.a.b.d(fileName) || h.a.c.a.a.a.b.d(key)) {
				return null;
			}

			try {
				String content = h.a.c.a.a.b.b.a(fileName);
				if (h.a.c.a.a.a.b.d(content)) {
					return null;
				}

				JSONObject configJson = new JSONObject(content);
				// getString throws JSONException when the key is absent, and the catch below turns
				// that into null.
				String cipher = configJson.getString(key);

				if (h.a.c.a.a.a.b.d(cipher)) {
					return null;
				}

				return h.a.c.a.a.a.a.c_2.f(h.a.c.a.a.a.a.c_2.a(), cipher);
			} catch (Throwable e) {
				return null;
			}
		}
	}

	/**
	 * Encrypts the value into a config object and clears the stored copies.
	 */
	public static void a(String fileName, String key, String value) {
		synchronized (a.class) {
			if (h.a.c.a.a.a.b.d(fileName) || h.a.c.a.a.a.b.d(key)) {
				return;
			}

			try {
				String content = h.a.c.a.a.b.b.a(fileName);
				JSONObject configJson = new JSONObject();

				// The object starts empty and only takes the stored content when g accepts it.
				// Content that fails to parse falls back to an empty object instead of ending the
				// call.
				if (h.a.c.a.a.a.b.g(content)) {
					try {
						configJson = new JSONObject(content);
					} catch (Exception e) {
						configJson = new JSONObject();
					}
				}

				String encryptConfig = h.a.c.a.a.a.a.c_2.b(h.a.c.a.a.a.a.c_2.a(), value);
				// put replaces any entry already under this key, so repeated calls leave only the
				// newest cipher for it.
				configJson.put(key, encryptConfig);

				configJson.toString();
				// drop any copy kept in the system properties
				try {
					// clearProperty can throw SecurityException, and catching it here keeps the
					// external-storage step below running.
					System.clearProperty(fileName);
				} catch (Throwable e) {
				}
				// delete the file copy on external storage
				final String patch = ".SystemConfig" + File.separator + fileName;

				if (h.a.c.a.a.b.c_2.b()) {
					try {
						if (h.a.c.a.a.b.c_2.b()) {
							File file = new File(Environment.getExternalStorageDirectory(), patch);
							// Only a regular file is removed; a directory at the same path is left
							// in place.
							if (file.exists() && file.isFile()) {
								file.delete();
							}
						}
					} catch (Exception e) {

					}

				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Reads and decrypts a security config value.
	 */
	public static String a(Context context, String key, String url) {
		String result = null;

		if (null == context || h.a.c.a.a.a.b.d(key) || h.a.c.a.a.a.b.d(url)) {
			return result;
		}

		try {
			String cipher = e_2.a(context, key, url, "");

			if (h.a.c.a.a.a.b.d(cipher)) {
				return result;
			}

			result = h.a.c.a.a.a.a.c_2.f(h.a.c.a.a.a.a.c_2.a(), cipher);

		} catch (Throwable e) {
			//ignore
		}

		return result;
	}

	/**
	 * Encrypts and saves a security config value.
	 */
	public static void a(Context context, String key, String cardId, String value) {
		// value is not checked, so it reaches c_2.b exactly as given, null included.
		if (h.a.c.a.a.a.b.d(key) || h.a.c.a.a.a.b.d(cardId) || null == context) {
			return;
		}

		try {
			String cipher = h.a.c.a.a.a.a.c_2.b(h.a.c.a.a.a.a.c_2.a(), value);
			Map<String, String> configInfo = new HashMap<String, String>();
			// A one-entry map keyed by cardId carries the cipher to e_2.b under key.
			configInfo.put(cardId, cipher);
			e_2.b(context, key, configInfo);
		} catch (Throwable e) {
			//ignore
		}
	}
}
