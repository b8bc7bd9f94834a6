/*
 * Lazily creates one process-wide holder for the userInfo database and uses it to save, read and
 * delete the user record. Each method calls getDB first, because db stays null until then.
 */
package com.tools.news.helper;

import android.content.Context;

import com.tools.news.bean.UserInfo;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class DBHelper {
    private  KJDB db;
    private DBHelper(){

    }
    public static DBHelper helper=null;
    /**
     * The instance is created on the first call. helper is public, so other code can also read or
     * replace it directly.
     */
    public static DBHelper getInstance(){
        if (helper==null){
            helper=new DBHelper();
        }
        return  helper;
    }
    private  KJDB getDB(Context context){
        // The database is opened with the Context of the first call, and later contexts are
        // ignored.
        if (db==null){
            // The blank UserInfo saved here adds a row with no unionid, which getUserInfo and
            // deleteUserInfo pass over.
            db=KJDB.create(context,"userInfo");
            UserInfo user=new UserInfo();
            db.save(user);
        }
        return  db;
    }
    //获取用户信息，有的话返回该用户info，没有就返回null
    public UserInfo getUserInfo(Context context){
        UserInfo info = null;
        getDB(context);
        List<UserInfo> list=db.findAllByWhere(UserInfo.class,"wx_unionid<>''");
        if (list!=null&&list.size()>0){
            info=list.get(0);
        }
        return info;
    }
    //保存用户信息
    public void saveUserInfo(Context context,UserInfo info){
        getDB(context);
        db.save(info);
    }
    //删除用户信息
    public void deleteUserInfo(Context context){
        getDB(context);
        List<UserInfo> list=db.findAll(UserInfo.class);
        // The findAll check only skips the delete when the table has no rows at all.
        if (list!=null&&list.size()>0){
            db.deleteByWhere(UserInfo.class,"wx_unionid<>''");
        }
    }
}
