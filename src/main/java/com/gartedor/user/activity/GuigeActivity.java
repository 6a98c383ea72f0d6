/*
 * Shows a paged server list of GuigeInfo entries for the user passed in the launch intent, and
 * lets the user tick, delete, edit or add entries. The selection list guigeInfoList_yiqian starts
 * from an intent extra. It changes as check boxes are toggled or AddGuigeActivity returns a new
 * entry, and it is handed back as the result when the confirm button is pressed. Each fetched page
 * is appended to myguigeInfoList, the list given to the adapter, followed by notifyDataSetChanged.
 * Edits are reported back through a local broadcast, which the receiver applies to the row stored
 * in mposition when the edit was launched.
 */
package com.gartedor.user.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartedor.Listener.EndLessOnScrollListener;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.user.adapter.GuigeRVAdapter;
import com.gartedor.util.ChangLiang;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuigeActivity extends MyBaseActivity {


    private Button bt_add_guige;
    private Button bt_yes_guige;
    private RecyclerView recyclerView;
    private GuigeRVAdapter adapter;
    /**
     * Position strings recorded by the check-box handler next to the selection list.
     */
    private List<String> positionList=new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Mode flag read from the intent (default 0). The value 1 shows the confirm button; the flag
     * is also passed to the adapter and the add screen.
     */
    int isFabuguige=0;
    /**
     * One-based page number for getGuigeInfo. It starts at 1 and is incremented before each
     * load-more request.
     */
    int pageindex=1;
    /**
     * Rows shown by the adapter, growing by one server page per successful fetch.
     */
    List<GuigeInfo> myguigeInfoList=new ArrayList<>();


    /**
     * Entries the user has selected; this is the list returned by the confirm button.
     */
    private List<GuigeInfo> guigeInfoList_yiqian=new ArrayList<>();
    
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver Receiver_GUIGE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guige);
        setBiaotiText("我的常用规格");
        setShandianVisibity(false);
        Intent intent=getIntent();
        // Required: its user id is sent with every page request and with the add and edit
        // launches.
        userInfo= (UserInfo) intent.getSerializableExtra(ChangLiang.TO_SHUYE_Intent);

        List<GuigeInfo> guigeInfoList_yiqian_jianjie= (List<GuigeInfo>) intent.getSerializableExtra("guigeInfoList_yiqian");
        // The extra is copied into the existing list, so a null or empty extra leaves the
        // selection empty.
        if(guigeInfoList_yiqian_jianjie!=null&&guigeInfoList_yiqian_jianjie.size()>0){
            guigeInfoList_yiqian.clear();
            guigeInfoList_yiqian.addAll(guigeInfoList_yiqian_jianjie);

        }
        Log.i("jinqie_fabu","规格页面的已选规格="+new Gson().toJson(guigeInfoList_yiqian));

        isFabuguige=intent.getIntExtra("isFabuguige",0);

        // initView must run first, because it creates the adapter that clickListener and the
        // broadcast receiver both use.
        initView();
        clickListener();

        registerReceiver(this);

    }

    /**
     * Returns the field itself, so a caller sees and can change the same selection this activity
     * returns.
     */
    public List<GuigeInfo> getGuigeInfoList_yiqian() {
        return guigeInfoList_yiqian;
    }

    private void registerReceiver(Activity instance) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(instance);
        IntentFilter intentFilter = new IntentFilter();
        Receiver_GUIGE = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                int position=intent.getIntExtra("position",0);
                GuigeInfo guigeInfo= (GuigeInfo) intent.getSerializableExtra(ChangLiang.GUIGEINFO);
                boolean isAdd=intent.getBooleanExtra("isAdd",false);
                // isAdd true appends the broadcast entry as a new row. Otherwise the entry
                // replaces the row at mposition, the index recorded when the edit screen was
                // opened.
                if(isAdd){

                    adapter.addData(guigeInfo);

                    if(isFabuguige==1){

                        Log.i("guige","收到规格更新广播==1=="+new Gson().toJson(guigeInfoList_yiqian));
                    }


                }else{
                    adapter.qiugaiData(mposition,guigeInfo);
                }


            }
        };
        // Only the GUIGE_GUANGBO action reaches this receiver.
        intentFilter.addAction(ChangLiang.GUIGE_GUANGBO);
        broadcastManager.registerReceiver(Receiver_GUIGE, intentFilter);
    }

    private void initView() {

        recyclerView=findViewById(R.id.recycler_view);
        bt_add_guige=findViewById(R.id.bt_add_guige);
        bt_yes_guige=findViewById(R.id.bt_yes_guige);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new GuigeRVAdapter(this,myguigeInfoList,isFabuguige);
        recyclerView.setAdapter(adapter);

        // The first page is requested as soon as the adapter is attached.
        getGuigeInfo(pageindex);

        recyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Each load-more moves to the next page, so scrolling requests pages 2, 3 and so
                // on in turn.
                pageindex++;
                getGuigeInfo(pageindex);
            }
        });

        // The confirm button appears only in mode 1.
        if(isFabuguige==1){
            bt_yes_guige.setVisibility(View.VISIBLE);
        }else{
            bt_yes_guige.setVisibility(View.GONE);
        }

        bt_yes_guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();

                // Despite its key name, this extra carries the list object as a Serializable, not
                // a JSON string.
                intent.putExtra("guigeInfoList_json", (Serializable) guigeInfoList_yiqian);
                setResult(RESULT_OK,intent);
                Log.i("guige","规面页面确认选择按钮1=="+new Gson().toJson(guigeInfoList_yiqian));
                finish();

            }
        });
    }

    private void clickListener() {

        adapter.setMyOnItemClickListener(new GuigeRVAdapter.myOnItemClickListener() {
            @Override
            public void onClickListener(GuigeInfo data, int position, CheckBox checkBox) {

                // The handler flips the box itself. A checked box is cleared and entries with the
                // same guige_id are removed from the selection; an unchecked box is ticked and the
                // item is appended.
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                    positionList.remove(""+pageindex);
                    for (int i = 0; i <guigeInfoList_yiqian.size() ; i++) {
                        // equals is called on the stored entry's id, so selected entries are
                        // expected to carry a non-null guige_id.
                        if(guigeInfoList_yiqian.get(i).getGuige_id().equals(data.getGuige_id())){
                            guigeInfoList_yiqian.remove(i);
                        }
                    }
                    Log.i("jinqie_fabu","----复选框-FFF=="+new Gson().toJson(guigeInfoList_yiqian));
                }else{
                    checkBox.setChecked(true);
                    if(!positionList.contains(position)){
                        positionList.add(position+"");
                        guigeInfoList_yiqian.add(data);
                    }
                    Log.i("jinqie_fabu","----复选框-ttt=="+new Gson().toJson(guigeInfoList_yiqian));
                }

            }
        });

        adapter.setmOnDelClickListener(new GuigeRVAdapter.OnDelClickListener() {
            @Override
            public void onClickDel(GuigeInfo data, View view, int position) {
                // The popup is anchored to the tapped row's view. The delete item sends delGuige,
                // the cancel item only closes the popup, and any other id is reported as
                // unhandled.
                PopupMenu popup = new PopupMenu(GuigeActivity.this, view);
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.guige_del, popup.getMenu());
                //弹出式菜单的菜单项点击事件
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.popup_delete:
                                // The row stays visible until the server confirms the deletion.
                                delGuige(data.getGuige_id(),data);
                                return true;
                            case R.id.popup_delete_no:
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();



            }
        });


        adapter.setmOnQiugaiClickListener(new GuigeRVAdapter.OnQiugaiClickListener() {
            @Override
            public void onClickQuigai(GuigeInfo data, int position) {

                // The edit screen is started without a result request, with mode 2 and the entry.
                // Its outcome returns through the broadcast receiver.
                Intent intent=new Intent(GuigeActivity.this,AddGuigeActivity.class);
                intent.putExtra("isFabuguige",2);
                intent.putExtra("guige",data);
                intent.putExtra("user_id",userInfo.getUser_id());
                intent.putExtra("position",position);
                Log.i("guige","OnQiugaiClick ==="+new Gson().toJson(data));

                // Recorded so the broadcast handler knows which row to replace.
                mposition=position;

                startActivity(intent);
            }
        });

        bt_add_guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuigeActivity.this,AddGuigeActivity.class);
                intent.putExtra("isFabuguige",isFabuguige);
                intent.putExtra("user_id",userInfo.getUser_id());
                // Request code 2 is the one onActivityResult checks for.
                startActivityForResult(intent,2);
            }
        });

    }
    /**
     * Index of the last row sent for editing; it stays 0 until the first edit.
     */
    int mposition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned entry is added to the selection only, not to myguigeInfoList; a result other
        // than RESULT_OK just logs. The data intent is expected to be present when the result is
        // RESULT_OK.
        if(requestCode==2){
            if(resultCode==RESULT_OK){
                GuigeInfo guigeInfo= (GuigeInfo) data.getSerializableExtra("addguige");
                guigeInfoList_yiqian.add(guigeInfo);
            }else{
                Log.i("jinqie_fabu","返回信息？？？？？="+"");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the page number and user id. Only a response with code 200 changes the list: its data
     * array is parsed by Gson into GuigeInfo objects and appended. For example, after two
     * load-mores the request carries pageindex "3". Other codes, malformed JSON and network errors
     * leave the rows unchanged.
     */
    public void getGuigeInfo(int pageIndex){
        Map<String,String> map=new HashMap<>();
        map.put("pageindex",""+pageIndex);
        map.put("user_id",userInfo.getUser_id());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.getGuige(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String json) {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    int code=jsonObject.getInt("code");
                    if(code==200){
                        JSONArray dataArray=jsonObject.getJSONArray("data");
                        Gson gson=new Gson();
                        myguigeInfoList.addAll(gson.fromJson(dataArray.toString(),new TypeToken<List<GuigeInfo>>(){}.getType()));
                        adapter.notifyDataSetChanged();
                        Log.i("guige","getGuigeInfo=00000000=");
                    }else if(code==500){
                        myguigeInfoList.size();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {


            }
        });

    }
    /**
     * Asks the server to delete by guige_id. On code 200 the row is removed through the adapter by
     * the entry object, not by position; any other outcome leaves the list as it is.
     */
    private void delGuige(String guige_id,GuigeInfo guigeInfo){
        Map<String,String> map=new HashMap<>();
        map.put("guige_id",guige_id);
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.delGuige(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String json) {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    int code=jsonObject.getInt("code");
                    if(code==200){
                        adapter.delData(guigeInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            @Override
            public void reqError(String error) {

            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the local broadcast manager from holding and calling into this
        // destroyed activity.
        if (Receiver_GUIGE != null) {
            LocalBroadcastManager.getInstance(GuigeActivity.this).unregisterReceiver(Receiver_GUIGE);
        }
    }

}
