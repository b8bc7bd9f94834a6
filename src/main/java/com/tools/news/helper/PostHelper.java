/*
 * Stores news posts in the post database and tells history rows ('collection') apart from added
 * rows ('add') by post_property. Its WHERE clauses are built from quoted post ids.
 */
package com.tools.news.helper;

import android.content.Context;

import com.tools.news.bean.Post;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class PostHelper {
    private KJDB db;
    private Context context;
    public PostHelper(Context context){
        db=KJDB.create(context,"post");
    }
    //转义SQL字符串中的单引号
    private static String quote(Object value){
        // Doubling each quote lets the value sit inside '...', so O'K becomes O''K; a null value
        // becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }
    //获得新闻收藏的列表
    public List<Post> getPostList(){
       return db.findAll(Post.class);
    }
   //获得某种条件的列表
   public List<Post> getPostList(String strWhere){
      return db.findAllByWhere(Post.class,strWhere);
   }
    //收藏新闻
    public void savePost(Post post){
        if (post!=null){
            db.save(post);
        }
    }
    //删除收藏新闻
    public void deletePost(Post post,String strWhere){
        if (post!=null){
            // Removes only the rows the caller's WHERE matches.
            db.deleteByWhere(Post.class, strWhere);
        }
    }
    //历史收藏
    public void saveHistoryPost(Post post){
        if (post!=null){

            // Over 50 rows, the rows that share the oldest row's post_id are removed first.
            // Because the check runs before adding, the table settles at 51: 51 rows drop to 50,
            // then the save makes 51 again.
            List<Post> postList=getPostList("post_property='collection' order by _id");
           if (postList!=null&&postList.size()>50){
               db.deleteByWhere(Post.class, "post_id='" + quote(postList.get(0).getPost_id())+"' and post_property='collection'");
           }
            //避免数据库的重复
            deletePost(post, "post_id='" + quote(post.getPost_id())+"' and post_property='collection'");
            savePost(post);
        }
    }
    //添加
    public boolean saveAddPost(Post post){
        boolean save=true;
        // Works as a toggle: it returns true when the post was saved, and false when existing
        // 'add' rows were removed instead.
        List<Post> postList=getPostList("post_id='"+quote(post.getPost_id()) + "' and post_property = 'add'");
        if (postList!=null&&postList.size()>0){
            deletePost(post, "post_id='" + quote(post.getPost_id()) + "' and post_property = 'add'");
            save=false;
        }else {
            savePost(post);
        }
        return save;
    }
}
