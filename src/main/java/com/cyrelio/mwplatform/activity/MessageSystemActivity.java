/*
 * Shows a paged list of system-message warning logs for the configured project and account, 20
 * rows a page, with pull-to-refresh and load-more. Each load runs a QueryWarningLog task whose
 * background step sends the current page number. Its result step on the main thread replaces or
 * extends datas and posts message 100. The handler then attaches the adapter and picks list or
 * empty view for page 1, or announces the appended range for later pages. The page counter, the
 * row list and the last response are shared by the listeners, the task and the handler. Leaving
 * through the back icon or back key first runs UpdateWarningLogStatus, and the screen closes with
 * RESULT_OK once that request answers "true".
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
import com.cyrelio.mwplatform.adapter.SystemListAdapter;
import com.cyrelio.mwplatform.bean.request.QueryWarningLogRqt;
import com.cyrelio.mwplatform.bean.request.UpdateWarningLogStatusRqt;
import com.cyrelio.mwplatform.bean.response.QueryWarningLogRpe;
import com.cyrelio.mwplatform.bean.response.UpdateWarningLogStatusRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemActivity extends BaseActivity {

    @BindView(R.id.commonTitle_tv)
    TextView commonTitleTv;
    @BindView(R.id.commonTitle_ivBack)
    ImageView commonTitleIvBack;


    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    private RefreshLayout refreshLayout;

    /**
     * Last non-null query response; message 100 reads its row count to size the range inserted for
     * a load-more page.
     */
    private QueryWarningLogRpe mQueryWarningLogRpe;

    /**
     * Rows shown in the list: a successful page-1 load replaces it with that response's rows, and
     * later pages are appended to it.
     */
    private List<QueryWarningLogRpe.ResultDataDTO.RowsDTO> datas = new ArrayList<>();

    private SystemListAdapter systemListAdapter;

    /**
     * 1-based page sent with each query. Refresh sets it to 1, load-more raises it before the task
     * runs, and a load-more answered without "true" lowers it back.
     */
    private int page = 1;

    private View mEmptyView;


    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views; the task posts message 100 only after datas has been updated.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (page == 1) {
                    // A page-1 result builds a new adapter in QueryWarningLog, so the adapter is
                    // attached again on every page-1 result.
                    mRecyclerView.setAdapter(systemListAdapter);

                    if (datas.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                    }

                } else {

                    // Each earlier page held 20 rows, because load-more is only enabled after a
                    // full page; so page 3 with 7 rows inserts 7 items starting at 40.
                    int positionStart = (page - 1) * 20;
                    int itemCount = mQueryWarningLogRpe.getResultData().getRows().size();

                    systemListAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }

            }
        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_system;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initView();
    }


    private void initView() {

        commonTitleTv.setText("系统消息");

        // Shown in place of the list when page 1 returns no rows.
        mEmptyView = findViewById(R.id.id_empty_view);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_system);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Without network only a toast is shown; the refresh and load-more listeners below are
        // still installed, so a later pull can load the list.
        if (NetworkUtil.isAvailable(this)) {

            new QueryWarningLog().execute();
        } else {

            Toast.makeText(this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
        }

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                page = 1;
                new QueryWarningLog().execute();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The task reads page in doInBackground, so it must be advanced before execute.
                page++;
                new QueryWarningLog().execute();
            }
        });

    }



    @OnClick({R.id.commonTitle_ivBack})
    public void onViewClicked() {

        // The screen is not closed here; UpdateWarningLogStatus calls finish() once its request
        // answers "true".
        new UpdateWarningLogStatus().execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new UpdateWarningLogStatus().execute();

            // Returning true consumes the key so the default back handling does not close the
            // screen before UpdateWarningLogStatus has answered.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    class QueryWarningLog extends AsyncTask<Void, Integer, QueryWarningLogRpe> {
        /**
         * Taken when the task is constructed, for the elapsed time logged in onPostExecute.
         */
        long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both branches of onPostExecute cancel this dialog.
            buildProgressDialog(R.string.get_msg_list);

        }

        @Override
        protected QueryWarningLogRpe doInBackground(Void... voids) {

            QueryWarningLogRqt queryWarningLogRqt = new QueryWarningLogRqt();
            queryWarningLogRqt.setProjectId(AppConfig.PROJECT_ID);
            queryWarningLogRqt.setLoginId(AppConfig.ACCOUNT);
            queryWarningLogRqt.setWarnStatus("01");
            queryWarningLogRqt.setType("msg");
            queryWarningLogRqt.setPageNum(page);
            // The page size must stay equal to the 20 tested in onPostExecute and the 20 used for
            // the insert offset in the handler.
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

                refreshLayout.finishLoadMore();
            } else {

                refreshLayout.finishRefresh();
            }

            if (queryWarningLogRpe != null) {
                cancelProgressDialog();
                mQueryWarningLogRpe = queryWarningLogRpe;
                if (queryWarningLogRpe.getResult().equals("true")) {
                    // A full page of 20 means more rows may follow; 13 rows, say, turn load-more
                    // off.
                    if (queryWarningLogRpe.getResultData().getRows().size() == 20) {

                        refreshLayout.setEnableLoadMore(true);
                    } else {

                        refreshLayout.setEnableLoadMore(false);
                    }
                    if (page == 1) {
                        datas = queryWarningLogRpe.getResultData().getRows();
                        systemListAdapter = new SystemListAdapter(datas);
                    } else {

                        // Later pages are added to the end of datas, which is where the handler
                        // announces the insert.
                        for (int i = 0; i < queryWarningLogRpe.getResultData().getRows().size(); i++) {
                            datas.add(queryWarningLogRpe.getResultData().getRows().get(i));
                        }
                    }

                    mHandler.sendEmptyMessage(100);
                } else {

                    Toast.makeText(MessageSystemActivity.this, queryWarningLogRpe.getDetailMessage(), Toast.LENGTH_SHORT).show();
                    // A failed load-more is asked again for the same page next time.
                    if (page > 1) {
                        page--;
                    }
                }
            } else {
                cancelProgressDialog();
                // On a null response load-more is turned off. Nothing was added, so message 100
                // is sent only for page 1, whose list or empty view it shows.
                refreshLayout.setEnableLoadMore(false);

                if (page == 1) {
                    mHandler.sendEmptyMessage(100);
                }

                Toast.makeText(MessageSystemActivity.this, R.string.get_fail, Toast.LENGTH_SHORT).show();
            }


        }
    }

    class UpdateWarningLogStatus extends AsyncTask<Void, Integer, UpdateWarningLogStatusRpe> {
        long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected UpdateWarningLogStatusRpe doInBackground(Void... voids) {

            UpdateWarningLogStatusRqt updateWarningLogStatusRqt = new UpdateWarningLogStatusRqt();
            updateWarningLogStatusRqt.setProjectId(AppConfig.PROJECT_ID);
            updateWarningLogStatusRqt.setLoginId(AppConfig.ACCOUNT);
            updateWarningLogStatusRqt.setType("msg");

            return PlatformService.UpdateWarningLogStatus(updateWarningLogStatusRqt);
        }

        @Override
        protected void onPostExecute(UpdateWarningLogStatusRpe updateWarningLogStatusRpe) {
            super.onPostExecute(updateWarningLogStatusRpe);
            LogUtils.e("获取预警总数结束,共耗时:" + (System.currentTimeMillis() - startTime));

            // Only a "true" result sets RESULT_OK and closes the screen; any other non-null result
            // leaves it open without a message, and a null one shows get_fail.
            if (updateWarningLogStatusRpe != null) {

                cancelProgressDialog();
                if (updateWarningLogStatusRpe.getResult().equals("true")) {

                    Intent mIntent = new Intent();
                    setResult(RESULT_OK, mIntent);
                    finish();
                }

            } else {

                cancelProgressDialog();

                Toast.makeText(MessageSystemActivity.this, R.string.get_fail, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
