/*
 * Tests the message center reached from the home screen's message icon, against a local
 * PlatformServer. Three parts are covered: the unread badges, the paged system messages that are
 * marked read on leaving, and warnings closed one at a time or all at once. messageCenter and open
 * walk the start-for-result intents and build each screen by hand. offline aims the app at a
 * stopped server, and loadMore forces a scroll-to-end page load. badInserts and content watch the
 * adapter's notifications and read the rows it binds. closed counts closed warnings directly in
 * the server's data, so assertions check both the server's state and the UI.
 */
package com.cyrelio.mwplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** 消息中心、系统消息和预警：首页进入消息中心，系统消息分页和离开时标记已读，预警关闭一条和全部关闭。 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageCenterActivityTest {
    /**
     * Started and pointed at before each test; its JSON data is read back afterwards to check read
     * and closed marks.
     */
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
        server.pointApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 首页取到未读数后点消息，打开消息中心 */
    private MessageCenterActivity messageCenter() throws Exception {
        // Host.home is given an account, password and project id, and returns the
        // SelectDirectionActivity the rest of the flow starts from.
        SelectDirectionActivity home = Host.home("zhangwei", "123456", "130100202403001");
        // Waiting for the badge to become visible makes sure the unread count has arrived before
        // the message icon is clicked.
        Host.await(() -> home.findViewById(R.id.tv_message_index).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.get_message_img).performClick();
        // The center is started for result, so the intent is taken from
        // getNextStartedActivityForResult and built by hand.
        return Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Goes one level deeper: from the center, the given row id opens the activity of class cls,
     * again started for result.
     */
    private <T extends BaseActivity> T open(Class<T> cls, int row) throws Exception {
        MessageCenterActivity center = messageCenter();
        center.findViewById(row).performClick();
        return Robolectric.buildActivity(cls, shadowOf(center).getNextStartedActivityForResult().intent).setup().get();
    }

    private static RecyclerView.Adapter<?> loaded(BaseActivity activity, int recycler) throws Exception {
        RecyclerView list = activity.findViewById(recycler);
        // The adapter is only set once the first page has arrived, so await polls getAdapter until
        // it returns one.
        return Host.await(list::getAdapter);
    }

    @Test
    public void badgesShowTheServersUnreadCounts() throws Exception {
        MessageCenterActivity center = messageCenter();
        // The badge texts are the server's unread counts for this project and account: 22 system
        // messages and 21 warnings.
        assertEquals("22", ((TextView) center.findViewById(R.id.tv_system_message_index)).getText().toString());
        assertEquals("21", ((TextView) center.findViewById(R.id.tv_warning_message_index)).getText().toString());
    }

    @Test
    public void systemMessagesPageLoadMoreAndAreMarkedReadOnLeaving() throws Exception {
        MessageSystemActivity system = open(MessageSystemActivity.class, R.id.ll_message_system);
        RecyclerView.Adapter<?> rows = loaded(system, R.id.recyclerView_system);
        // The first page holds 20 rows. Scrolling far past the end triggers load-more, which
        // brings in the remaining 2 of the 22 messages.
        assertEquals(20, rows.getItemCount());
        ((RecyclerView) system.findViewById(R.id.recyclerView_system)).scrollBy(0, 100000);
        Host.await(() -> rows.getItemCount() == 22);

        // Going back triggers the mark-read request; the test waits until the activity is
        // finishing before it inspects the server data.
        system.findViewById(R.id.commonTitle_ivBack).performClick();
        Host.await(system::isFinishing);
        for (JsonElement m : server.data.getAsJsonArray("messages")) {
            JsonObject o = m.getAsJsonObject();
            // Every message of this project must list the account in read_by, which is checked as
            // its JSON text.
            if (o.get("project_id").getAsString().equals("130100202403001")) {
                assertTrue(o.get("read_by").toString().contains("zhangwei"));
            }
        }
    }

    @Test
    public void failedLoadMoreOfSystemMessagesInsertsNoRows() throws Exception {
        MessageSystemActivity system = open(MessageSystemActivity.class, R.id.ll_message_system);
        // The observer is registered before the failing load-more, so any insert notification that
        // claims rows past the end is recorded.
        List<String> bad = badInserts(loaded(system, R.id.recyclerView_system));
        offline();
        loadMore(system.findViewById(R.id.recyclerView_system));
        failed(system);
        // An empty list means no notification named a row the adapter doesn't hold.
        assertEquals("[]", bad.toString());
    }

    @Test
    public void closeOneWarningThenAll() throws Exception {
        MessageWarningActivity warnings = open(MessageWarningActivity.class, R.id.ll_message_warning);
        RecyclerView list = warnings.findViewById(R.id.recyclerView_warn);
        RecyclerView.Adapter<?> rows = loaded(warnings, R.id.recyclerView_warn);
        assertEquals(20, rows.getItemCount());
        // A view holder for position 0 exists only after layout, so await polls for it before the
        // close button is clicked.
        Host.await(() -> list.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.tv_warning_close).performClick();
        Host.await(() -> rows.getItemCount() == 19);
        assertEquals(3, closed()); // 种子里已关闭 2 条

        warnings.findViewById(R.id.commonTitle_tvRight).performClick();
        // The title's right action closes all warnings. Afterwards all 23 of the project's
        // warnings are closed: the 2 seeded ones plus the 21 that were open.
        Host.await(() -> rows.getItemCount() == 0);
        assertEquals(23, closed());
    }

    /** 连点两条的关闭，断网时和关过之后加载下一页：关掉的正是点过的两条，只通知真插入的行，不跳页 */
    @Test
    public void warningRowsStayInStepWithQuickClosesAndFailedLoadMore() throws Exception {
        JsonArray all = server.data.getAsJsonArray("warnings");
        for (int i = 0; i < 6; i++) { // 未关闭的共 27 条
            // Each copy keeps the first warning's project and other fields; only eaf_id and the
            // text change, so every copy is a distinct row.
            JsonObject w = all.get(0).getAsJsonObject().deepCopy();
            w.addProperty("eaf_id", "W090" + i);
            w.addProperty("warn_inf", "补充预警" + i);
            all.add(w);
        }
        MessageWarningActivity warnings = open(MessageWarningActivity.class, R.id.ll_message_warning);
        RecyclerView list = warnings.findViewById(R.id.recyclerView_warn);
        RecyclerView.Adapter<?> rows = loaded(warnings, R.id.recyclerView_warn);
        List<String> bad = badInserts(rows);
        // The third row's text is captured first. It must move to position 0, which shows the two
        // clicked rows, and no others, were removed.
        String third = content(list, 2);
        View first = Host.await(() -> list.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.tv_warning_close);
        View second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_warning_close);
        // Both clicks happen before the paused main looper runs any posted work, so the second
        // close is made while the first is still pending.
        first.performClick();
        second.performClick();
        // 20 loaded rows minus the 2 closed leaves 18.
        Host.await(() -> rows.getItemCount() == 18);
        assertEquals(4, closed()); // 种子里已关闭 2 条
        assertEquals(third, content(list, 0));

        // A load-more that fails while offline must leave the page counter where it was.
        offline();
        loadMore(list);
        failed(warnings);
        // Pointing the app back at the live server undoes offline().
        server.pointApp();
        loadMore(list);
        // That page brings back 5 rows, so 18 + 5 = 23.
        Host.await(() -> rows.getItemCount() == 23); // 第 2 页：服务器上未关闭的第 21-25 条
        assertEquals("[]", bad.toString());
    }

    /** 断网：应用指向一个已停的替身 */
    private static void offline() throws Exception {
        // A server that is started, pointed at and then stopped leaves the app aimed at an address
        // where nothing answers, so its next request fails.
        PlatformServer gone = PlatformServer.start();
        gone.pointApp();
        gone.stop();
    }

    /** 等上次加载的收回动画走完，滚到底加载更多 */
    private static void loadMore(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Scrolling up a little and then far down produces a fresh reach-the-end scroll, even when
        // the list already sits at its bottom.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    private static void failed(BaseActivity activity) throws Exception {
        Host.await(() -> activity.getString(R.string.get_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 记下插入范围越出列表的通知 */
    private static List<String> badInserts(RecyclerView.Adapter<?> rows) {
        List<String> bad = new ArrayList<>();
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // start + count above the current item count means the notification named rows the
                // adapter doesn't have. Each such case is recorded as start+count>size.
                if (start + count > rows.getItemCount()) bad.add(start + "+" + count + ">" + rows.getItemCount());
            }
        });
        return bad;
    }

    /** 第 i 行显示的预警内容 */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String content(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding position i into a newly created holder reads rows that may be off screen; view
        // type 0 is passed for every row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, i);
        return ((TextView) row.itemView.findViewById(R.id.tv_warning_content)).getText().toString();
    }

    private int closed() {
        int n = 0;
        for (JsonElement w : server.data.getAsJsonArray("warnings")) {
            JsonObject o = w.getAsJsonObject();
            // Counts only this project's warnings that have a closed key, whatever that key's
            // value is.
            if (o.get("project_id").getAsString().equals("130100202403001") && o.has("closed")) n++;
        }
        return n;
    }
}
