/*
 * Tests creating a team, once from the home screen and once from the registration wizard, against
 * PlatformServer. tap() idles the main looper before each click so the debouncer accepts it.
 * loaded() waits for a spinner to receive server data. The first test steps through each
 * validation toast, then creates a team and submits a duplicate. The second moves the wizard to
 * its form step by posting an event, then shows that choosing the last team entry opens team
 * creation with the form's company already selected.
 */
package com.cyrelio.mwplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.utils.RxBus;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** 新建班组：从首页（字段校验、服务器上新增、单位列表不增长），从登记表单（表单的单位已选中）。 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreateTeamActivityTest {
    private static final String COMPANY = "[劳务分包单位]河北恒安建筑劳务有限公司";
    private PlatformServer server;
    private SelectDirectionActivity home;

    @Before
    public void signIn() throws Exception {
        server = PlatformServer.start();
        server.pointApp();
        home = Host.home("zhangwei", "123456", "130100202403001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 用户点一下：ButterKnife 同一帧内只认一次点击 */
    private static void tap(Activity activity, int id) {
        // ButterKnife accepts only one click per frame and re-enables clicks in a posted runnable.
        // Idling runs that runnable, so this click counts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static Spinner loaded(Activity activity, int id) throws Exception {
        // A spinner counts as loaded only when it has more than one entry, so a single initial
        // entry is not mistaken for server data.
        return Host.await(() -> {
            Spinner spinner = activity.findViewById(id);
            return spinner != null && spinner.getCount() > 1 ? spinner : null;
        });
    }

    @Test
    public void checksFieldsAddsTheTeamAndKeepsTheCompanyList() throws Exception {
        tap(home, R.id.create_team_img);
        CreateTeamActivity team = Robolectric.buildActivity(CreateTeamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Spinner companies = loaded(team, R.id.company_spinner);
        // The company spinner holds four entries for this project, and the same count is checked
        // again after the submits.
        assertEquals(4, companies.getCount());
        // The checks run in order: unit, then team name, then phone number. Each tap fixes one
        // field and expects the next prompt.
        tap(team, R.id.createTeam_btnSure);
        assertEquals(team.getString(R.string.please_select_unit), ShadowToast.getTextOfLatestToast());
        companies.setSelection(2);
        tap(team, R.id.createTeam_btnSure);
        assertEquals(team.getString(R.string.createteam_team_name_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) team.findViewById(R.id.create_team_etTeamName)).setText("钢筋二班");
        ((EditText) team.findViewById(R.id.create_team_etPhoneNubmer)).setText("1383112546");
        // A ten-digit number fails the phone check, while the eleven-digit one that follows
        // passes.
        tap(team, R.id.createTeam_btnSure);
        assertEquals(team.getString(R.string.please_input_phonenum), ShadowToast.getTextOfLatestToast());

        ((EditText) team.findViewById(R.id.create_team_etPhoneNubmer)).setText("13831125468");
        // This submit goes to the server. Its data is polled until the new team name appears in
        // the teams array.
        tap(team, R.id.createTeam_btnSure);
        JsonArray teams = server.data.getAsJsonArray("teams");
        Host.await(() -> teams.toString().contains("钢筋二班"));
        // The stored company is the spinner text without its bracketed prefix, so the form strips
        // that prefix before sending.
        assertEquals("河北恒安建筑劳务有限公司", teams.get(teams.size() - 1).getAsJsonObject().get("emp_company").getAsString());
        // Submitting the same name again is rejected, and the server's answer comes back as a
        // toast.
        tap(team, R.id.createTeam_btnSure);
        Host.await(() -> "班组已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed duplicate leaves the dropdown at four entries with the same company selected,
        // so nothing is appended or reset.
        assertEquals(4, companies.getAdapter().getCount()); // 下拉列表的项
        assertEquals(COMPANY, companies.getSelectedItem());
    }

    @Test
    public void fromTheRegistrationFormTheFormsCompanyIsPreselected() throws Exception {
        tap(home, R.id.collect_regist_img);
        CollectRegisterActivity wizard = Robolectric.buildActivity(CollectRegisterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // 人脸核验（许可证）之后的一步：登记表单
        ChangeViewParmsBean step = new ChangeViewParmsBean();
        // The step is switched by posting the event the wizard subscribes to under this tag. An
        // empty JSON object supplies no extra parameters.
        step.setViewStep(ChangeViewParmsBean.VIEWSTEP_COLLECTREGISTER);
        step.setViewParmsJson("{}");
        RxBus.getDefault().post("replacefragmenttag", step);
        // Index 2 selects the same company as in the first test. The team spinner only loads after
        // a company is chosen, so it is awaited afterwards.
        loaded(wizard, R.id.company_spinner).setSelection(2);
        Spinner teams = loaded(wizard, R.id.manage_name_spinner);
        // Choosing the last team entry makes the wizard start team creation instead of selecting a
        // team.
        teams.setSelection(teams.getCount() - 1);
        Intent intent = Host.await(() -> shadowOf(wizard).getNextStartedActivity());

        CreateTeamActivity team = Robolectric.buildActivity(CreateTeamActivity.class, intent).setup().get();
        // The new screen preselects the company it received from the form once its own list has
        // loaded.
        assertEquals(COMPANY, loaded(team, R.id.company_spinner).getSelectedItem());
    }
}
