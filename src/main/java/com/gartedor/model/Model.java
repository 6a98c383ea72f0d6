/*
 * Keeps one process-wide instance that owns the app's DAOs and a shared cached thread pool. init
 * must run before the DAO getters are used, since each returns null until then. init builds every
 * DAO on the same context, and calling it again replaces them all.
 */
package com.gartedor.model;

import android.content.Context;

import com.gartedor.model.dao.BancaiCaijiDao;
import com.gartedor.model.dao.BancaiCaijiLaijiDao;
import com.gartedor.model.dao.JianchiDanDao;
import com.gartedor.model.dao.LiaolanJiluDao;
import com.gartedor.model.dao.ShoucanDao;
import com.gartedor.model.dao.ShuLianDataDao;
import com.gartedor.model.dao.UserAccountDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Model {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking or null check.
     */
    private static Model model=new Model();
    private Model(){}
    public static Model getInstance(){
        return model;
    }

    private Context mContext;
    /**
     * Exists from class loading, independent of init; a cached pool creates threads on demand and
     * reuses idle ones.
     */
    private ExecutorService executors= Executors.newCachedThreadPool();
    private UserAccountDao userAccountDao;
    private LiaolanJiluDao liaolanJiluDao;
    private ShuLianDataDao shuLianDataDao;
    private ShoucanDao shoucanDao;
    private BancaiCaijiDao bancaiCaijiDao;
    private BancaiCaijiLaijiDao bancaiCaijiLaijiDao;
    private JianchiDanDao jianchiDanDao;

    public void init(Context context){
        // Stored and handed to each DAO, and held for as long as the singleton lives.
        this.mContext=context;
        userAccountDao=new UserAccountDao(mContext);
        liaolanJiluDao=new LiaolanJiluDao(mContext);
        shuLianDataDao=new ShuLianDataDao(mContext);
        shoucanDao=new ShoucanDao(mContext);
        bancaiCaijiDao=new BancaiCaijiDao(mContext);
        bancaiCaijiLaijiDao=new BancaiCaijiLaijiDao(mContext);
        jianchiDanDao=new JianchiDanDao(mContext);
    }

    public ExecutorService getGlobalThreadPool(){
        return executors;
    }

    public UserAccountDao getUserAccountDao(){
        return userAccountDao;
    }

    public LiaolanJiluDao getLiaolanJiluDao(){
        return liaolanJiluDao;
    }

    public ShuLianDataDao getShuLianDataDao(){
        return shuLianDataDao;
    }

    public ShoucanDao getShoucanDao(){
        return shoucanDao;
    }

    public BancaiCaijiDao getBancaiCaijiDao(){ return bancaiCaijiDao; }

    public BancaiCaijiLaijiDao getBancaiCaijiLaijiDao(){ return bancaiCaijiLaijiDao; }

    public JianchiDanDao getJianchiDanDao(){return jianchiDanDao;}
}
