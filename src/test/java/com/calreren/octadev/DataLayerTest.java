/*
 * Exercises the data layer beneath the screens: VodPresenter and XMLTVPresenter calling whatever
 * panel AppConst.BASE_URL points to, and LiveStreamDBHandler's status and guide tables. The
 * presenter tests pass in anonymous interfaces that write each callback into the events list or a
 * local list. They then call AppRunner.idle before asserting on what arrived. The store test
 * writes rows only through the handler's own methods and reads db_status back with a raw query.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.VodInfoCallback;
import com.calreren.octadev.model.callback.XMLTVCallback;
import com.calreren.octadev.model.database.DatabaseUpdatedStatusDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.pojo.XMLTVProgrammePojo;
import com.calreren.octadev.presenter.VodPresenter;
import com.calreren.octadev.presenter.XMLTVPresenter;
import com.calreren.octadev.view.interfaces.VodInterface;
import com.calreren.octadev.view.interfaces.XMLTVInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The web requests, presenters and store that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callback names in arrival order, so an assertion checks both which callbacks fired and their
     * order; JUnit 4 builds a new test instance per method, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void aPresentersFailureReachesItsInterfaceWhenThePanelIsDown() {
        // Nothing listens on port 1 of the loopback address, so the request fails: the expected
        // trace is start, finish, failed, and vodInfo never runs.
        AppConst.BASE_URL = "http://127.0.0.1:1";
        new VodPresenter(new VodInterface() {
            public void atStart() {
                events.add("start");
            }

            public void onFinish() {
                events.add("finish");
            }

            public void onFailed(String message) {
                events.add("failed");
            }

            public void vodInfo(VodInfoCallback vodInfoCallback) {
                events.add("info");
            }
        }, context).vodInfo("demo", "demo1234", 201);
        // The request runs asynchronously, so the assertion only follows AppRunner.idle(1500).
        AppRunner.idle(1500);
        assertEquals(List.of("start", "finish", "failed"), events);
    }

    @Test
    public void theXmltvGuidesProgrammesComeOutWithTheirChannelTimesAndTitles() throws Exception {
        AppConst.BASE_URL = AppRunner.panel();
        List<XMLTVProgrammePojo> programmes = new ArrayList<>();
        new XMLTVPresenter(new XMLTVInterface() {
            public void atStart() {
            }

            public void onFinish() {
            }

            public void onFailed(String message) {
            }

            public void epgXMLTV(XMLTVCallback xmltvCallback) {
                programmes.addAll(xmltvCallback.programmePojos);
            }

            public void epgXMLTVUpdateFailed(String failedUpdate) {
                events.add(failedUpdate);
            }
        }, context).epgXMLTV("demo", "demo1234");
        AppRunner.idle(1500);
        // The panel's guide is expected to yield 16 programmes; the first is read below.
        assertEquals(16, programmes.size());
        XMLTVProgrammePojo first = programmes.get(0);
        assertEquals("news1.example", first.getChannel());
        assertEquals("Morning Report", first.getTitle());
        long hour = 3600_000L;
        // Integer division floors the current time to the whole hour, and one hour is subtracted:
        // at 10:25 the expected start is 09:00, in epoch milliseconds after epgTimeConverter.
        assertEquals(System.currentTimeMillis() / hour * hour - hour, (long) Utils.epgTimeConverter(first.getStart()));
        // The first programme runs exactly one hour, from stop minus start.
        assertEquals(hour, Utils.epgTimeConverter(first.getStop()) - Utils.epgTimeConverter(first.getStart()));
        // epgXMLTVUpdateFailed is the only thing that writes to events here, so an empty list
        // means it never fired.
        assertTrue(events.isEmpty());
    }

    private String status(LiveStreamDBHandler store, String category) {
        // stringForQuery returns the first column of the first matching row and throws if no row
        // matches, so a missing category fails the test.
        return DatabaseUtils.stringForQuery(store.getReadableDatabase(), "SELECT status FROM db_status WHERE category=?", new String[]{category});
    }

    @Test
    public void statusRowsAreAddedAndUpdatedAndTheTablesEmptied() {
        LiveStreamDBHandler store = new LiveStreamDBHandler(context);
        DatabaseUpdatedStatusDBModel channels = new DatabaseUpdatedStatusDBModel();
        channels.setDbCategory("Channels");
        channels.setDbCategoryID("1");
        channels.setDbUpadatedStatusState("Finished");
        channels.setDbLastUpdatedDate("12/12/2026");
        store.addDBUpdatedStatus(channels);
        // Channels already exists and is changed to Failed; EPG has no row yet, and the count of 2
        // below shows that updateDBStatus inserts a row for an unknown category.
        store.updateDBStatus("Channels", "1", "Failed");
        store.updateDBStatus("EPG", "2", "PROCESSING");
        assertEquals(2, store.getDBStatusCount());
        assertEquals("Failed", status(store, "Channels"));
        assertEquals("PROCESSING", status(store, "EPG"));

        XMLTVProgrammePojo programme = new XMLTVProgrammePojo();
        programme.setChannel("news1.example");
        store.addEPG(Collections.singletonList(programme));
        // Emptying only the channel and VOD tables leaves the guide row in place; the full empty
        // below clears both the guide and the status rows.
        store.makeEmptyAllChannelsVODTablesRecords();
        assertEquals(1, store.getEPG("news1.example").size());
        store.makeEmptyAllTablesRecords();
        assertEquals(0, store.getEPG("news1.example").size());
        assertEquals(0, store.getDBStatusCount());
    }
}
