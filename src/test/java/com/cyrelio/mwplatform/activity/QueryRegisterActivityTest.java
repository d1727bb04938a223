/*
 * Opens the worker list of one project from the home screen against a local PlatformServer, and
 * waits for its six workers before each test. One test narrows the list twice: first by dragging
 * the company wheel one step with synthetic touch events, then by typing a search. The other test
 * opens a worker's card and checks its fields and the photo the server serves. clickRow finds rows
 * by worker name and returns the activity intent that the click started.
 */
package com.cyrelio.mwplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.stub.PlatformServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** 人员列表（单位选择、搜索、点行），人员信息卡（字段和服务器上的照片）。 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QueryRegisterActivityTest {
    private PlatformServer server;
    /**
     * Set in openWorkers before each test and shared with clickRow.
     */
    private QueryRegisterActivity workers;
    /**
     * Set in openWorkers before each test and shared with clickRow.
     */
    private ListView list;

    @Before
    public void openWorkers() throws Exception {
        server = PlatformServer.start();
        server.pointApp();
        SelectDirectionActivity home = Host.home("zhangwei", "123456", "130100202403001");
        home.findViewById(R.id.query_register_img).performClick();
        workers = Robolectric.buildActivity(QueryRegisterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = workers.findViewById(R.id.listview);
        // The list fills asynchronously; six is the project's worker count in the seed data.
        Host.await(() -> list.getCount() == 6);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks every row whose name matches and returns the next started intent, which is null if no
     * row matched.
     */
    private Intent clickRow(String name) throws Exception {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((EmployeeInfoRpe.ResponseBean.EmployeeListBean) list.getItemAtPosition(i)).getEmp_name())) {
                // i is copied to row because the lambda needs an effectively final variable; the
                // child view exists only after layout, so await polls for it.
                int row = i;
                list.performItemClick(Host.await(() -> list.getChildAt(row)), i, i);
            }
        }
        return shadowOf(workers).getNextStartedActivity();
    }

    @Test
    public void companyPickerAndSearchNarrowTheListAndARowOpensTheCard() throws Exception {
        workers.findViewById(R.id.employeeList_rlCompany).performClick();
        // 滚轮上拖一格：第二家单位
        float step = 36 * workers.getResources().getDisplayMetrics().density, y = 200;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            workers.findViewById(R.id.employeeList_loopViewCompany).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, y, 0));
            // DOWN lands at y 200, while MOVE and UP both land at 200 minus one step, so the
            // gesture is an upward drag of one item.
            if (action == MotionEvent.ACTION_DOWN) y -= step;
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 同一帧内只认一次点击
        workers.findViewById(R.id.employeeList_btnOK).performClick();
        assertEquals("河北恒安建筑劳务有限公司", ((TextView) workers.findViewById(R.id.employeeList_tvCompanyName)).getText().toString());
        // The second company's workers number three.
        Host.await(() -> list.getCount() == 3);

        ((EditText) workers.findViewById(R.id.search_et)).setText("杨");
        // Setting the search text filters synchronously, so the count can be asserted without
        // await.
        assertEquals(1, list.getCount());
        Intent card = clickRow("杨帆");
        assertEquals(EmployeeInfoActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void workerCardShowsFieldsAndThePhotoFromTheServer() throws Exception {
        EmployeeInfoActivity card = Robolectric.buildActivity(EmployeeInfoActivity.class, clickRow("王建国")).setup().get();
        assertEquals("王建国", ((TextView) card.findViewById(R.id.employeeInfo_tvName)).getText().toString());
        assertEquals("中铁十八局集团有限公司", ((TextView) card.findViewById(R.id.employeeInfo_tvCompany)).getText().toString());
        assertEquals("建筑工人", ((TextView) card.findViewById(R.id.employeeInfo_tvCategory)).getText().toString());
        // The validity period is shown as start and end dates joined by " 至 ".
        assertEquals("2024-03-01 至 2026-06-30", ((TextView) card.findViewById(R.id.employeeInfo_tvEffectTime)).getText().toString());
        ImageView photo = card.findViewById(R.id.employeeInfo_ivPhoto);
        // 服务器画的证件照 102x126（占位图 54x66）；Picasso 隔 200 ms 分批交付，让时钟走
        Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Drawable d = photo.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 102;
        });
        // A height of 126 as well confirms that the server's photo replaced the placeholder.
        assertEquals(126, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }
}
