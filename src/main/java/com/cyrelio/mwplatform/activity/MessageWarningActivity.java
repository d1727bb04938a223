/*
 * Shows a paged list of warn-type warning logs for the configured project and account, with tabs
 * for status "01" and "02", pull-to-refresh, load-more and closing one row or all rows.
 * QueryWarningLog sends the current tab status and page, replaces or extends datas, sets the row
 * click listener and posts message 100. The handler turns that message into attaching the adapter
 * or announcing an appended range. CloseWarningLogStatus sends a close request for one eafId or
 * for all, and on a "true" answer posts message 200 carrying the closed row or null, which the
 * handler removes from datas and the adapter. WarnStatus, page, datas, sel_position and ef_id are
 * shared by the click handlers, the tasks and the handler, and both the back icon and the back key
 * set RESULT_OK.
 */
package com.cyrelio.mwplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardanex.utils.NetworkUtil;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.WarningListAdapter;
import com.cyrelio.mwplatform.bean.request.CloseWarningLogStatusRqt;
import com.cyrelio.mwplatform.bean.request.QueryWarningLogRqt;
import com.cyrelio.mwplatform.bean.response.CloseWarningLogStatusRpe;
import com.cyrelio.mwplatform.bean.response.QueryWarningLogRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageWarningActivity extends BaseActivity {

    @BindView(R.id.commonTitle_tv)
    TextView commonTitleTv;
    @BindView(R.id.recyclerView_warn)
    RecyclerView recyclerViewWarn;
    @BindView(R.id.refreshLayout_warn)
    SmartRefreshLayout refreshLayoutWarn;
    @BindView(R.id.commonTitle_ivBack)
    ImageView commonTitleIvBack;
    @BindView(R.id.commonTitle_tvRight)
    TextView commonTitleTvRight;

    @BindView(R.id.tv_select_warning)
    TextView tvSelectWarning;
    @BindView(R.id.tv_select_closed)
    TextView tvSelectClosed;


    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Last non-null query response; message 100 takes the appended row count from it.
     */
    private QueryWarningLogRpe mQueryWarningLogRpe;
    private CloseWarningLogStatusRpe mCloseWarningLogStatusRpe;

    /**
     * Rows shown in the list; a successful page-1 load replaces it with that response's rows,
     * later pages append to it, and message 200 removes closed rows from it.
     */
    private List<QueryWarningLogRpe.ResultDataDTO.RowsDTO> datas = new ArrayList<>();
    private WarningListAdapter warningListAdapter;

    /**
     * 1-based page sent with each query; refresh and tab switches set it to 1, load-more raises it
     * before the task runs, and a failed load-more lowers it back.
     */
    private int page = 1;

    private View mEmptyView;
    /**
     * Status sent with each query, "01" for the warning tab and "02" for the closed tab; upSelect
     * shows the close-all button only for "01".
     */
    private String WarnStatus = "01";

    /**
     * Index of the row tapped last. CloseWarningLogStatus takes that row when it is made, and
     * message 200 removes the row it carries.
     */
    private int sel_position = 0;

    /**
     * Empty means close all; otherwise it holds one row's eafId. It must be set before
     * CloseWarningLogStatus is made, since the task takes it then.
     */
    private String ef_id = "";


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (page == 1) {
                        // A page-1 load builds a new adapter, so it is attached again here,
                        // including after a tab switch.
                        recyclerViewWarn.setAdapter(warningListAdapter);

                        if (datas.size() == 0) {
                            recyclerViewWarn.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewWarn.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        }

                    } else {

                        // The page's rows were appended to datas, so they start at its old size
                        // (a closed row leaves page 2 starting at 19).
                        int itemCount = mQueryWarningLogRpe.getResultData().getRows().size();
                        int positionStart = datas.size() - itemCount;

                        warningListAdapter.notifyItemRangeInserted(positionStart, itemCount);
                    }

                    break;
                case 200:

                    // No row means every row was closed, so the whole list is cleared. len is
                    // taken before clear() so the removed range matches the old size.
                    if (msg.obj == null) {
                        int len = datas.size();
                        datas.clear();
                        Toast.makeText(MessageWarningActivity.this, "全部关闭", Toast.LENGTH_SHORT).show();
                        // Example: with 35 rows shown, len is 35 and items 0 to 34 are announced
                        // as removed.
                        warningListAdapter.notifyItemRangeRemoved(0, len);
                    } else {
                        // Removes only the closed row, wherever earlier closes have moved it.
                        int position = datas.indexOf(msg.obj);
                        // indexOf gives -1 when the row is no longer in datas, such as after a
                        // page-1 load replaced the list while the close was pending; then nothing
                        // is removed.
                        if (position >= 0) {
                            datas.remove(position);
                            warningListAdapter.notifyItemRangeRemoved(position, 1);
                        }
                    }

                    break;

            }
        }
    };


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_warning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initView();
    }

    private void initView() {
        mEmptyView = findViewById(R.id.id_empty_view);

        commonTitleTv.setText("预警消息");
        // The right-hand title text serves as the close-all button handled in onViewClicked.
        commonTitleTvRight.setVisibility(View.VISIBLE);
        commonTitleTvRight.setText("全部关闭");

        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerViewWarn.setLayoutManager(mLinearLayoutManager);

        refreshLayoutWarn.setRefreshHeader(new MaterialHeader(this));
        refreshLayoutWarn.setRefreshFooter(new ClassicsFooter(this));
        // Load-more stays off until a query returns a full page of 20.
        refreshLayoutWarn.setEnableLoadMore(false);
        refreshLayoutWarn.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                page = 1;
                new QueryWarningLog().execute();
            }
        });
        refreshLayoutWarn.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                page++;
                new QueryWarningLog().execute();
            }
        });

        // The first load starts only after the listeners are set; without network only a toast is
        // shown and a later pull can load.
        if (NetworkUtil.isAvailable(this)) {

            new QueryWarningLog().execute();  //获取消息
        } else {

            Toast.makeText(this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
        }

        // WarnStatus starts at "01", so this highlights the warning tab and shows close-all.
        upSelect();
    }

    private void upSelect() {
        // Any value other than "01" is drawn as the closed tab, with close-all hidden.
        if (WarnStatus.equals("01")) {
            tvSelectWarning.setBackgroundResource(R.drawable.bg_bluebtn);
            tvSelectClosed.setBackgroundResource(R.drawable.bg_graybtn);

            commonTitleTvRight.setVisibility(View.VISIBLE);
        } else {
            tvSelectWarning.setBackgroundResource(R.drawable.bg_graybtn);
            tvSelectClosed.setBackgroundResource(R.drawable.bg_bluebtn);

            commonTitleTvRight.setVisibility(View.INVISIBLE);
        }
    }


    @OnClick({R.id.commonTitle_ivBack, R.id.commonTitle_tvRight, R.id.tv_select_warning, R.id.tv_select_closed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_ivBack:

                Intent mIntent = new Intent();
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            case R.id.tv_select_warning:

                // A tap on the tab already selected does nothing; a real switch reloads from page
                // 1 so the response replaces the list.
                if (WarnStatus.equals("02")) {
                    WarnStatus = "01";

                    upSelect();
                    page = 1;
                    new QueryWarningLog().execute();
                }
                break;
            case R.id.tv_select_closed:

                if (WarnStatus.equals("01")) {
                    WarnStatus = "02";

                    upSelect();
                    page = 1;
                    new QueryWarningLog().execute();
                }
                break;
            case R.id.commonTitle_tvRight:
                // An empty ef_id makes the task built below send an empty id and carry no row, so
                // success clears the whole list.
                ef_id = "";
                // Nothing is requested when the list is empty or the closed tab is showing.
                if (datas.size() == 0 || WarnStatus.equals("02")) {

                    Toast.makeText(this, "暂无提醒消息", Toast.LENGTH_SHORT).show();
                } else {

                    new CloseWarningLogStatus().execute();
                }

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The result is set but the key is not consumed, so super goes on with the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent mIntent = new Intent();
            setResult(RESULT_OK, mIntent);
        }

        return super.onKeyDown(keyCode, event);
    }

    class QueryWarningLog extends AsyncTask<Void, Integer, QueryWarningLogRpe> {
        long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both branches of onPostExecute cancel this dialog.
            buildProgressDialog(R.string.get_warn_list);

        }

        @Override
        protected QueryWarningLogRpe doInBackground(Void... voids) {

            QueryWarningLogRqt queryWarningLogRqt = new QueryWarningLogRqt();
            queryWarningLogRqt.setProjectId(AppConfig.PROJECT_ID);
            queryWarningLogRqt.setLoginId(AppConfig.ACCOUNT);
            // Tab status and page are read when the background step runs, not when the task is
            // made.
            queryWarningLogRqt.setWarnStatus(WarnStatus);
            queryWarningLogRqt.setType("warn");
            queryWarningLogRqt.setPageNum(page);
            queryWarningLogRqt.setPageSize(20);

            return PlatformService.QueryWarningLog(queryWarningLogRqt); //获取预警日志
        }

        @Override
        protected void onPostExecute(QueryWarningLogRpe queryWarningLogRpe) {
            super.onPostExecute(queryWarningLogRpe);
            LogUtils.e("获取预警总数结束,共耗时:" + (System.currentTimeMillis() - startTime));

            // A page above 1 means this load came from load-more, so that gesture is ended;
            // otherwise the refresh is.
            if (page > 1) {

                refreshLayoutWarn.finishLoadMore();
            } else {

                refreshLayoutWarn.finishRefresh();
            }

            if (queryWarningLogRpe != null) {
                cancelProgressDialog();
                mQueryWarningLogRpe = queryWarningLogRpe;
                if (queryWarningLogRpe.getResult().equals("true")) {
                    // A full page of 20 means more rows may follow; fewer rows turn load-more off.
                    if (queryWarningLogRpe.getResultData().getRows().size() == 20) {

                        refreshLayoutWarn.setEnableLoadMore(true);
                    } else {

                        refreshLayoutWarn.setEnableLoadMore(false);
                    }
                    if (page == 1) {
                        // A tab switch or refresh lands here, discarding the rows of the previous
                        // status or of earlier pages.
                        datas = queryWarningLogRpe.getResultData().getRows();
                        warningListAdapter = new WarningListAdapter(datas);
                    } else {

                        for (int i = 0; i < queryWarningLogRpe.getResultData().getRows().size(); i++) {
                            datas.add(queryWarningLogRpe.getResultData().getRows().get(i));
                        }
                    }

                    // Set after every successful load, since a page-1 load creates a new adapter;
                    // the listener reads datas when tapped, so it sees appended and removed rows.
                    warningListAdapter.setOnItemClickListener(new WarningListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Only the close control inside a row starts a close; other taps on
                            // the row are ignored.
                            if (view.getId() == R.id.tv_warning_close) {
                                // Stored before the task is constructed, because its row field
                                // reads datas at sel_position then.
                                sel_position = position;

                                // The task takes ef_id and this row when it is made, so a second
                                // tap before the answer does not change them.
                                ef_id = datas.get(position).getEafId();
                                new CloseWarningLogStatus().execute();

                                // This toast appears at once, before the server has answered.
                                Toast.makeText(MessageWarningActivity.this, "关闭", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    mHandler.sendEmptyMessage(100);
                } else {

                    Toast.makeText(MessageWarningActivity.this, queryWarningLogRpe.getDetailMessage(), Toast.LENGTH_SHORT).show();
                    // A failed load-more is asked again for the same page next time.
                    if (page > 1) {
                        page--;
                    }
                }
            } else {
                cancelProgressDialog();

                // Nothing was added: a failed load-more only goes back a page, and message 100
                // comes only for page 1, whose list or empty view it shows.
                if (page > 1) {
                    page--;
                } else {
                    mHandler.sendEmptyMessage(100);
                }

                Toast.makeText(MessageWarningActivity.this, R.string.get_fail, Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Closes the warning with the eafId that ef_id held when the task was made, or all warnings
     * when it was empty, for this project and account. Only a "true" result sends message 200;
     * other results leave the list unchanged.
     */
    class CloseWarningLogStatus extends AsyncTask<Void, Integer, CloseWarningLogStatusRpe> {
        long startTime = System.currentTimeMillis();
        String eafId = ef_id;
        /**
         * row is null exactly when eafId is empty, which tells message 200 to clear the list
         * instead of removing one row.
         */
        QueryWarningLogRpe.ResultDataDTO.RowsDTO row = ef_id.equals("") ? null : datas.get(sel_position);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected CloseWarningLogStatusRpe doInBackground(Void... voids) {

            CloseWarningLogStatusRqt closeWarningLogStatusRqt = new CloseWarningLogStatusRqt();
            closeWarningLogStatusRqt.setProjectId(AppConfig.PROJECT_ID);
            closeWarningLogStatusRqt.setLoginId(AppConfig.ACCOUNT);
            closeWarningLogStatusRqt.setEafId(eafId);

            // an empty id closes all warnings
            return PlatformService.CloseWarningLogStatus(closeWarningLogStatusRqt);
        }

        @Override
        protected void onPostExecute(CloseWarningLogStatusRpe closeWarningLogStatusRpe) {
            super.onPostExecute(closeWarningLogStatusRpe);
            LogUtils.e("获取预警总数结束,共耗时:" + (System.currentTimeMillis() - startTime));

            // Only a null answer shows get_fail; a non-null answer other than "true" passes
            // without any message.
            if (closeWarningLogStatusRpe != null) {

                if (closeWarningLogStatusRpe.getResult().equals("true")) {

                    // The row itself, not its index, is sent, because earlier closes may have
                    // shifted its position.
                    mHandler.obtainMessage(200, row).sendToTarget();
                }

            } else {

                cancelProgressDialog();

                Toast.makeText(MessageWarningActivity.this, R.string.get_fail, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
