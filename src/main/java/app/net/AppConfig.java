package app.net;

import android.content.Context;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.UserInfoBean;

import app.media.AppUtils;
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
	 * A system property that points every host at one backend instead of the resources (runs and
	 * tests: the replacement server on this machine, e.g. -Dgk.host=http://127.0.0.1:8082).
	 */
	public static final String HOST_PROPERTY = "gk.host";

	/**
	 * The backend that HOST_PROPERTY names, else the given host.
	 */
	public static String host(String host) {
		return System.getProperty(HOST_PROPERTY, host);
	}

	/**
	 * Applies the host setting: the resource of the stored HOST_SETTING_KEY choice (release_net
	 * when none is stored) and the secondary and watermark hosts, each overridden by HOST_PROPERTY.
	 */
	public static void resetHost(Context context) {
		String choice = PrefsUtils.getString(context, HOST_SETTING_KEY);
		apiHost = host(context.getString(INNER_NET.equals(choice) ? R.string.host_inner_net
				: OUTSIDE_TEST.equals(choice) ? R.string.host_outside_test : R.string.host_release_net));
		secondaryHost = host(context.getString(R.string.host_secondary));
		AppUtils.WATERMARK_BASE_URL = host(context.getString(R.string.host_static)) + "/quotation/watermark/";
	}

	public static void switchHost(Context context, String hostChoice, boolean clear) {
		if (clear) {
			try {
				// A failed delete is only printed, and the host switch still goes ahead.
				DataSupport.deleteAll(UserInfoBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The host choice is saved before matching, so an unknown value is stored while apiHost stays
		// unchanged.
		PrefsUtils.put(context, HOST_SETTING_KEY, hostChoice);
		if (hostChoice.equals(INNER_NET)) {
			apiHost = host(context.getString(R.string.host_inner_net));
		} else if(hostChoice.equals(RELEASE_NET)){
			apiHost = host(context.getString(R.string.host_release_net));
		} else if(hostChoice.equals(OUTSIDE_TEST)){
			apiHost = host(context.getString(R.string.host_outside_test));
		}
	}

}
