/*
 * Starts CheckResultActivity for a signed-in user with a record and the save_report flag, then
 * checks what the replacement backend stores. A two-row report is listed and saved with the phone
 * type and the user's mobile and id. A report with no rows is refused with the server's message,
 * and nothing is stored.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.MainLooper.idleUntil;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvenia.gk.R;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.CheckReportBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import testsupport.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CheckResultActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void reportToSaveIsShownAndStoredForTheSignedInUser() {
        Store.User user = backend.signIn();
        synchronized (backend.server.store) {
            // The mobile is set on the server's user so that the saved record can be matched
            // against it.
            user.mobile = "13800000001";
        }
        CheckRecordBean record = record(row("无线网络", "正常"), row("蓝牙", "异常"));

        CheckResultActivity activity = start(record);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_report)).getAdapter().getItemCount());
        // The save finishes asynchronously, and the success toast marks its end.
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            Store.CheckRecord saved = backend.server.store.checkRecords.get(0);
            // The report travels as a JSON string, so it must equal Gson's encoding of the rows.
            assertEquals(new Gson().toJson(record.getCheckReport()), saved.report);
            assertEquals("M2102J2SC", saved.phoneType);
            assertEquals("13800000001", saved.mobile);
            assertEquals(user.userId, saved.userId);
        }
    }

    @Test
    public void reportWithoutRowsIsRefusedWithTheServersMessage() {
        backend.signIn();
        start(record());
        // The refusal text comes from the server, so seeing it proves the request reached the
        // server.
        idleUntil(() -> "验机报告格式错误".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            assertTrue(backend.server.store.checkRecords.isEmpty());
        }
    }

    private CheckResultActivity start(CheckRecordBean record) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckResultActivity.class)
                .putExtra("check_record", record).putExtra("save_report", true);
        return Robolectric.buildActivity(CheckResultActivity.class, intent).setup().get();
    }

    /**
     * With no arguments the report list is empty rather than null, which is the refused case.
     */
    private static CheckRecordBean record(CheckReportBean... rows) {
        CheckRecordBean record = new CheckRecordBean();
        record.setBrand("Xiaomi");
        record.setPhoneType("M2102J2SC");
        record.setPhoneName("小米10S");
        record.setNetwork("5G全网通");
        record.setRam("8G");
        record.setRom("128G");
        List<CheckReportBean> list = new ArrayList<>();
        for (CheckReportBean row : rows) {
            list.add(row);
        }
        record.setCheckReport(list);
        return record;
    }

    private static CheckReportBean row(String name, String value) {
        CheckReportBean row = new CheckReportBean();
        row.setName(name);
        row.setValue(value);
        return row;
    }
}
