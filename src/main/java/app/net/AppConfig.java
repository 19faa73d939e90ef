package app.net;

import android.content.Context;

import com.melvenia.gk.bean.UserInfoBean;

import app.media.PrefsUtils;

import org.litepal.crud.DataSupport;

public class AppConfig {

	public static String apiHost = "https://api.example";
	public static String secondaryHost = "https://quote.example";

	public static final String HOST_SETTING_KEY = "host_setting";
	public final static String INNER_NET = "inner_net";
	public final static String RELEASE_NET = "release_net";
	public final static String OUTSIDE_TEST = "outside_test";

	/**
	 * Ignores context and leaves the stored HOST_SETTING_KEY value as it was.
	 */
	public static void resetHost(Context context) {
		apiHost = "https://api.example";
	}

	public static void switchHost(Context context, String url, boolean clear) {
		if (clear) {
			try {
				// A failed delete is only printed, and the host switch still goes ahead.
				DataSupport.deleteAll(UserInfoBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The url is saved before matching, so an unknown value is stored while apiHost stays
		// unchanged.
		PrefsUtils.put(context, HOST_SETTING_KEY, url);
		if (url.equals(INNER_NET)) {
			apiHost = "http://192.168.50.250:8082";
		} else if(url.equals(RELEASE_NET)){
			apiHost = "https://api.example";
		} else if(url.equals(OUTSIDE_TEST)){
			apiHost = "http://203.0.113.10:8082";
		}
	}

}
