/*
 * Shows the comments on one post, whose id comes from the intent, under a header with the post's
 * title, source, time and comment count, and lets a signed-in user send a new comment. All network
 * work runs in GetPostListThread tasks through ThreadWithProgressDialog: TaskMain fetches, and
 * OnTaskDone then updates the views. Comments come in pages of 15; refresh resets the page counter
 * to 0 and load more increments it.
 */
package com.tools.news.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.adapter.CommentListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.MediaHelp;
import com.tools.news.helper.PostHelper;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class CommentListActivity extends KJActivity implements XListView.IXListViewListener {

    private GetData getDatas;
    private XListView listview;
    private CommentListAdapter adapter;
    /**
     * The page fetched by the latest task; emptied once its items are copied into listAll.
     */
    private List<Post> list;
    /**
     * Everything shown so far; the adapter is built on this list, so it must be changed in place
     * rather than reassigned.
     */
    private List<Post> listAll;
    @BindView(id = R.id.btn_activity_back)
    private ImageButton back;
    private TextView postTitle;
    private TextView commentCount;
    private TextView postFrom;
    private String id;
    /**
     * Fetched together with each page; null until the first task sets it, and the header is only
     * filled when it is non-null.
     */
    private Post post;
    /**
     * Zero-based page index sent with each fetch; for example, the second load-more after opening
     * asks for page 2.
     */
    private int page = 0;
    @BindView(id = R.id.edittext_comment_content)
    private TextView commentContent;
    private String content;
    @BindView(id = R.id.btn_comment_send)
    private Button sendComment;
    private ThreadWithProgressDialog dialog;
    /**
     * Read once in initData from BaseApp; while it is null, sending is refused with a toast.
     */
    private UserInfo userInfo;

    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment_list);
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        userInfo = BaseApp.app.getUserInfo();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        View headView = LayoutInflater.from(this).inflate(R.layout.fragment_headview, null);
        postTitle = (TextView) headView.findViewById(R.id.tv_title_name);
        commentCount = (TextView) headView.findViewById(R.id.tv_title_comment_count);
        postFrom = (TextView) headView.findViewById(R.id.tv_title_from);
        listview = (XListView) findViewById(R.id.listview_comment_list);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        list = new ArrayList<>();
        listAll = new ArrayList<>();
        getDatas = new GetData(this);
        // The header is added before setAdapter, which ListView required on older Android
        // versions.
        listview.addHeaderView(headView);
        adapter = new CommentListAdapter(this, listAll, listview);
        listview.setAdapter(adapter);
        if (post != null) {
            postTitle.setText(post.getPost_title());
            commentCount.setText("热门评论(" + post.getPost_commentCount() + ")");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because the send task reads it later; trimming makes a
                // spaces-only entry count as empty.
                content = commentContent.getText().toString().trim();
                if (content.equals("")) {
                    ToastShow.shortMessage(CommentListActivity.this, "不能发表为空的评论");
                } else {
                    if (userInfo == null) {
                        ToastShow.shortMessage(CommentListActivity.this, "您还未登录");
                    } else {
                        // Task order 2 posts the comment and then reloads as a refresh does; order
                        // 1, used everywhere else, loads the comment page and the post.
                        dialog.Run(CommentListActivity.this, new GetPostListThread(2), "");
                    }
                }
            }
        });
        // The first load, page 0; the send listener above uses dialog only on a click, after this
        // line has run.
        dialog = new ThreadWithProgressDialog();
        dialog.Run(this, new GetPostListThread(1), "");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CommentListActivity");
        MediaHelp.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CommentListActivity");
        MediaHelp.resume();
    }

    private class GetPostListThread implements ThreadWithProgressDialogTask {

        private int order;

        public GetPostListThread(int order) {
            this.order = order;
        }

        @Override
        public boolean TaskMain() {
            // Fetches 15 comments from the current page together with the post itself.
            if (order == 1) {
                list = getDatas.getCommentList(page, 15, id);
                post = getDatas.getMakeComplaintsInfoById(id);
            }
            if (order == 2) {
                // Sends the user's unionid, the post id and the text; only a result of 0 counts as
                // success.
                Map<String, String> map = new HashMap<>();
                map.put("unionid", userInfo.getWx_unionid());
                map.put("commentid", id);
                map.put("reply_content", content);
                String result = getDatas.postUserComment(map);
                if (result.equals("0")) {
                    ToastShow.shortMessage(CommentListActivity.this, "发送评论成功");
                    // On success, page goes back to 0 so OnTaskDone replaces the list with a fresh
                    // first page instead of appending.
                    page = 0;
                    list = getDatas.getCommentList(page, 15, id);
                    post = getDatas.getMakeComplaintsInfoById(id);
                    if (post != null) {// 我的跟帖
                        // The property is set to comment before the post is stored locally through
                        // PostHelper.
                        post.setPost_property("comment");
                        new PostHelper(CommentListActivity.this).savePost(post);
                    }
                } else {
                    ToastShow.shortMessage(CommentListActivity.this, "发送评论失败");
                }
            }
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // A refused send (order 2) leaves list empty and the screen as it is.
            if (order == 1 || list.size() > 0) {
                // Stops both the refresh and the load-more indicator, whichever one started the
                // task.
                listview.stopRefresh();
                listview.stopLoadMore();
                if (post != null) {
                    postTitle.setText(post.getPost_title());
                    postFrom.setText(post.getPost_from() + "  " + post.getPost_createTime());
                    commentCount.setText("热门评论(" + post.getPost_commentCount() + ")");
                }
                if (list.size() > 0) {
                    // Page 0 means a refresh, a first load or a send, so older items are dropped;
                    // for example, after pages 0 to 2, a refresh leaves only the new first 15.
                    if (page == 0) {
                        listAll.clear();
                    }
                    // A short page is the last one: 9 comments on page 1 means nothing is left, so
                    // the footer says so.
                    if (list.size() < 15) {
                        listview.setFootViewText("已显示全部内容");
                    }
                    listAll.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Emptying list here is what makes a failed send find it empty in the check
                    // above.
                    list.clear();
                } else {
                    // An empty page sets the same end-of-list footer.
                    listview.setFootViewText("已显示全部内容");
                }
            }
            return true;
        }

    }

    @Override
    public void onRefresh() {
        page = 0;
        dialog.Run(CommentListActivity.this, new GetPostListThread(1), "");
    }

    @Override
    public void onLoadMore() {
        // Advances before running, so the task fetches the next page and OnTaskDone appends it.
        page++;
        dialog.Run(CommentListActivity.this, new GetPostListThread(1), "");
    }
}
