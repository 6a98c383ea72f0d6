/*
 * Loads users page by page into an EasyRecyclerView. onCreate builds the list with its empty,
 * error and progress views and fetches page 1. Each time the load-more footer shows, pageindex is
 * bumped and the next page is requested. The users parsed from each response go both into the
 * running data list and into the adapter. Failed requests and unreadable responses switch the
 * whole list to the error view.
 */
package com.gartedor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.adapter.UserListAdapter;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 找货主: the list of the app's users, page by page from VolleyHttpPath.getUserInfoList() (POST
 * pageindex; code 200 with "data" an array of users in the 9-key user shape, 500 when there are no
 * more). Tapping a user opens that user's page.
 */
public class UserListActivity extends MyBaseActivity {

    private EasyRecyclerView recyclerView;
    private UserListAdapter adapter;
    /**
     * Starts at 1; onMoreShow adds one before asking for the next page.
     */
    private int pageindex = 1;
    /**
     * Every user received so far; only its size decides whether code 500 shows the empty view.
     */
    final ArrayList<UserInfo> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        setBiaotiText("找货主");
        setShandianVisibity(false);
        initView();
        // The literal 1 matches pageindex's starting value, so the first onMoreShow asks for page
        // 2.
        getUserInfoList(1);
    }

    private void initView() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.erv_users);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View view_empty = View.inflate(this, R.layout.view_empty, null);
        TextView tv_kongbai = (TextView) view_empty.findViewById(R.id.tv_kongbai);
        tv_kongbai.setText("还没有用户哦！");
        recyclerView.setEmptyView(view_empty);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        // The divider height is the R.dimen.one dimension truncated to whole pixels.
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(this, R.color.mainGrayF8),
                (int) getResources().getDimension(R.dimen.one)));
        adapter = new UserListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.showProgress();
        adapter.setNoMore(R.layout.view_no_more);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Called each time the footer comes into view, so requests go for pages 2, 3, 4
                // and so on, one per call.
                pageindex += 1;
                getUserInfoList(pageindex);
            }

            // Left empty because paging is driven only by the footer being shown.
            @Override
            public void onMoreClick() {

            }
        });
        adapter.setMyOnItemClickListener(new UserListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(UserInfo userInfo) {
                Intent intent = new Intent(UserListActivity.this, UserShuyeActivity.class);
                // The whole UserInfo travels as an extra, so UserInfo must be Serializable or
                // Parcelable for this overload to compile.
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                startActivity(intent);
            }
        });
    }

    private void getUserInfoList(int pageIndex) {
        // Holds only this response's users, which is what addAll receives; the data field keeps
        // the running total.
        final ArrayList<UserInfo> mydata = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // Sent as a string form field, e.g. page 3 is sent as pageindex=3.
        params.put("pageindex", pageIndex + "");
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.getUserInfoList(), params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONArray userArray = json.getJSONArray("data");
                        for (int i = 0; i < userArray.length(); i++) {
                            UserInfo userInfo = WEBUtil.getInstance().JsonToUserInfo(userArray.getJSONObject(i), null);
                            // A user missing one of the keys comes back null and is left out.
                            if (userInfo != null) {
                                data.add(userInfo);
                                mydata.add(userInfo);
                            }
                        }
                    } else if (code == 500 && data.size() == 0) {
                        recyclerView.showEmpty();
                    }
                    // Also for 500: an empty page ends the load-more footer.
                    adapter.addAll(mydata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when code or data is missing. It replaces the list with the
                    // error view even if earlier pages had loaded.
                    recyclerView.showError();
                }
            }

            @Override
            public void reqError(String error) {
                // Any reqError from the request gets the same error view.
                recyclerView.showError();
            }
        });
    }
}
