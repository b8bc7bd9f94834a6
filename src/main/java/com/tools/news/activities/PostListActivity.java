/*
 * Lists posts saved on the device as reading history, favourites or commented posts, chosen by the
 * "order" extra, and opens PostActivity for a tapped row. initWidget sets the title and starts a
 * GetPostListThread that queries PostHelper with a where clause for that order. When the task is
 * done, the rows are copied into listAll, the list the adapter holds, and the adapter is
 * refreshed.
 */
package com.tools.news.activities;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.adapter.PostListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.helper.MediaHelp;
import com.tools.news.helper.PostHelper;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 阅读列表
 */
public class PostListActivity extends KJActivity {
    @BindView(id = R.id.btn_activity_back)
    private ImageButton finish;// 关闭本窗口
    @BindView(id = R.id.tv_postlist_title)
    private TextView title;// 标题
    @BindView(id = R.id.listview_post_list)
    private ListView listview;// Listview列表
    /**
     * Receives the query result in TaskMain and is emptied after its rows are copied.
     */
    private List<Post> list;
    /**
     * The adapter's backing list; it is only changed in place (clear, addAll) because the adapter
     * holds this instance.
     */
    private List<Post> listAll;
    private PostHelper helper;
    private PostListAdapter adapter;

    /**
     * 1 is history, 2 favourites, 3 comments; -1 when the extra is absent, which leaves the title
     * unchanged and runs no query.
     */
    private int order = -1;
    private ThreadWithProgressDialog dialog;

    @Override
    public void setRootView() {
        // 去掉Activity上面的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_postlist_main);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        list = new ArrayList<Post>();
        listAll = new ArrayList<Post>();
        helper = new PostHelper(PostListActivity.this);

        order = getIntent().getIntExtra("order", -1);
        if (order == 1) {
            title.setText("阅读历史");
        }
        if (order == 2) {
            title.setText("我的收藏");
        }
        if (order == 3) {
            title.setText("我的跟帖");
        }

        // 关闭
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying listAll before closing also empties the adapter's data.
                listAll.clear();
                finish();
            }
        });
        // ListView的ITEM被点击
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PostListActivity.this, PostActivity.class);
                // The extras use the keys PostActivity.initData reads; position indexes listAll,
                // the same list the adapter shows.
                intent.putExtra("id", listAll.get(position).getPost_id());
                intent.putExtra("title", listAll.get(position).getPost_title());
                intent.putExtra("content", listAll.get(position).getPost_content());
                intent.putExtra("url", listAll.get(position).getPost_img_small1());
                intent.putExtra("commentCount", listAll.get(position).getPost_commentCount());
                startActivity(intent);
            }
        });

        adapter = new PostListAdapter(PostListActivity.this, listAll);
        listview.setAdapter(adapter);

        dialog = new ThreadWithProgressDialog();
        dialog.Run(PostListActivity.this, new GetPostListThread(), "");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PostListActivity"); //统计页面
        MediaHelp.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PostListActivity"); //统计页面
        MediaHelp.resume();
    }

    private class GetPostListThread implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            if (order == 1) {
                // Property values match the ones PostActivity writes. History and comments come
                // newest first by descending _id; favourites come in ascending _id order, oldest
                // first.
                list = helper.getPostList("post_property='collection' order by _id DESC");
            }
            if (order == 2) {
                list = helper.getPostList("post_property='add' order by _id");
            }
            if (order == 3) {
                list = helper.getPostList("post_property='comment' order by _id DESC");
            }
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // Example: order -1 runs no query, so list is still the empty ArrayList from
            // initWidget and only the toast appears. An empty result leaves any earlier rows in
            // listAll.
            if (list.size() > 0) {
                listAll.clear();
                listAll.addAll(list);
                adapter.notifyDataSetChanged();
                list.clear();
            } else {
                ToastShow.shortMessage(PostListActivity.this, "没有更多数据了");
            }
            return true;
        }
    }
}
