/*
 * Adds ClickableSpans in place to a SpannableString: regex matches of http and https links, and
 * every occurrence of two fixed titles, each span starting H5Activity with a url extra when
 * tapped. One shared instance, created on first getInstance, serves all callers.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melvenia.gk.common.activity.H5Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes parts of a text open as web pages (H5Activity) when tapped.
 */
public class SpanHelper {
    private static final String USER_PROTOCOL = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";
    /**
     * Matches the scheme and then a run of URL characters; the run stops at whitespace or any
     * character outside the class, such as a non-ASCII comma after the link.
     */
    private static final Pattern WEB_LINK = Pattern.compile("https?://[A-Za-z0-9._~:/?#\\[\\]@!$&'()*+,;=%-]+");

    private static SpanHelper instance;

    public static synchronized SpanHelper getInstance() {
        if (instance == null) {
            instance = new SpanHelper();
        }
        return instance;
    }

    /** Web links and the two protocol titles. */
    public void linkWebAndProtocols(Context context, SpannableString text) {
        linkWebUrls(context, text);
        // The titles are made of characters the link pattern excludes, so the two passes never
        // mark the same characters.
        linkProtocols(context, text);
    }

    /** Web links (http:// or https://) open the linked page. */
    public void linkWebUrls(Context context, SpannableString text) {
        Matcher matcher = WEB_LINK.matcher(text);
        while (matcher.find()) {
            link(context, text, matcher.start(), matcher.end(), matcher.group());
        }
    }

    /**
     * 《用户协议》 and 《隐私政策》 open the user agreement and the privacy policy; H5Activity puts
     * AppConfig.apiHost in front of these paths when it opens.
     */
    public void linkProtocols(Context context, SpannableString text) {
        linkAll(context, text, USER_PROTOCOL, "/gk_user_protocol.html");
        linkAll(context, text, PRIVACY_POLICY, "/gk_privacy_policies.html");
    }

    private void linkAll(Context context, SpannableString text, String title, String url) {
        String s = text.toString();
        // Each search resumes after the previous match, so every occurrence is linked and matches
        // never overlap; e.g. titles starting at 3 and 12 each get their own span.
        for (int start = s.indexOf(title); start >= 0; start = s.indexOf(title, start + title.length())) {
            link(context, text, start, start + title.length(), url);
        }
    }

    /**
     * Exclusive on both sides, so text inserted at either edge stays outside the span.
     */
    private void link(Context context, SpannableString text, int start, int end, String url) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, H5Activity.class);
                // The url extra holds either a full link or one of the two paths.
                intent.putExtra("url", url);
                AppUtils.startActivitySafely(context, intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
