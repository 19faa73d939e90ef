/*
 * Runs a BackendServer for each test and aims the app at it. before() starts the server, sets the
 * host property through pointAppAt and, unless the rule came from firstUse, agrees to the
 * protocol. after() stops the server and resets the hosts with the property cleared. The seeding
 * helpers write into server.store while holding its lock, the same lock tests take to read it.
 * signIn also saves a matching UserInfoBean, so the app's calls carry that user's id and token.
 */
package testsupport;

import com.melvenia.gk.bean.UserInfoBean;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.net.AppConfig;
import backend.BackendServer;
import backend.Store;

/**
 * Test support: the replacement backend (stubs/server) for each test of a class. It starts a
 * {@link BackendServer} on a free port in this JVM and points the app's hosts at it through the
 * host setting (the {@link AppConfig#HOST_PROPERTY} system property, applied by
 * {@link AppConfig#resetHost}), and agrees to the protocol as a user does ({@link Consent}); after
 * the test it stops the server and puts the hosts back.
 *
 * <pre>
 * &#64;Rule public final BackendRule backend = new BackendRule();
 * ... start the screen or presenter, then MainLooper.idleUntil(() -&gt; ...);
 * synchronized (backend.server.store) { ... read or seed backend.server.store ... }
 * </pre>
 */
public class BackendRule extends ExternalResource {

    /**
     * Set in before() and null until then, so signIn and saveReport only work while a test runs.
     */
    public BackendServer server;
    private boolean agree = true;

    /** A rule for the app's first use: the protocol is not yet agreed to (see {@link Consent}). */
    public static BackendRule firstUse() {
        BackendRule rule = new BackendRule();
        rule.agree = false;
        return rule;
    }

    @Override
    protected void before() throws IOException {
        // Port 0 lets start pick a free port, so the URL must be read from the server after start.
        server = new BackendServer().start(0);
        pointAppAt(server.url());
        // Skipped for firstUse(), so is_first_use stays unset and the test meets the protocol
        // dialog itself.
        if (agree) Consent.agree();
    }

    @Override
    protected void after() {
        server.stop();
        // The property is cleared before resetHost so the reset sees no override; in the other
        // order the hosts would keep this server's URL.
        System.clearProperty(AppConfig.HOST_PROPERTY);
        AppConfig.resetHost(RuntimeEnvironment.getApplication());
    }

    /** A signed-up user of that mobile on the server, signed in on the phone (the stored user). */
    public Store.User signIn(String mobile) {
        Store.User user;
        // addUser(false) creates the account, and mobile is set inside the same lock, so no reader
        // sees the user without it.
        synchronized (server.store) {
            user = server.store.addUser(false);
            user.mobile = mobile;
        }
        // The phone's stored user gets the server's userId and token, so the app's requests are
        // made as this user.
        UserInfoBean stored = new UserInfoBean();
        stored.setUserId(user.userId);
        stored.setToken(user.token);
        stored.setMobile(mobile);
        stored.save();
        return user;
    }

    /** A registered user of the server with no mobile, signed in on the phone. */
    public Store.User signIn() {
        return signIn(null);
    }

    /** A check report of owner for the IMEI, stored as saveCheckReport stores one; the newest has the highest id. */
    public Store.CheckRecord saveReport(Store.User owner, String imei) {
        Store.CheckRecord record = new Store.CheckRecord();
        record.brand = "Xiaomi";
        record.phoneType = "M2102J2SC";
        record.phoneName = "小米10S";
        record.report = "[{\"name\":\"蓝牙\",\"value\":\"正常\"}]";
        record.imei = imei;
        record.userId = owner.userId;
        synchronized (server.store) {
            // Ids follow the list size: with two records stored, the new one gets "3", the
            // highest. This holds only while records are appended and never removed.
            record.id = String.valueOf(server.store.checkRecords.size() + 1);
            server.store.checkRecords.add(record);
        }
        return record;
    }

    /** Points every host of the app at url, e.g. a port where nothing listens. */
    public static void pointAppAt(String url) {
        // Tests also call this with no rule, to aim the app at a dead port; the property stays set
        // until something clears it.
        System.setProperty(AppConfig.HOST_PROPERTY, url);
        AppConfig.resetHost(RuntimeEnvironment.getApplication());
    }
}
