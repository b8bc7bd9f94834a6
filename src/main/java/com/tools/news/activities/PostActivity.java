/*
 * Shows one post in a WebView loaded by the post id passed in the intent, and lets the user
 * favourite it, comment on it, share it and open its comment list. The intent extras read in
 * initData feed both the page URL and a Post that the first GetPostListDialog task builds and
 * saves to reading history. The later favourite and comment tasks reuse that same Post object, so
 * the favourite task does nothing while it is still null. The loaded page calls back through
 * JavaScriptInterface and can replace postId and the shown comment count. Background work runs
 * through ThreadWithProgressDialog: TaskMain does the storage or network work and OnTaskDone
 * updates the views.
 */
package com.tools.news.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.MediaHelp;
import com.tools.news.helper.PostHelper;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.ThreadDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 帖子详情页面
 */
public class PostActivity extends KJActivity {
    /**
     * Shows the comment count and also opens the comment list when tapped.
     */
    @BindView(id = R.id.textview_comment_count)
    private TextView commentCount;//总的评论数
    @BindView(id = R.id.imagebtn_fragment_finish)
    private ImageButton finish;
    @BindView(id = R.id.imagebtn_post_shoucang)
    private ImageButton shoucangBtn;
    @BindView(id = R.id.imagebtn_post_share)
    private ImageButton shareBtn;
    @BindView(id = R.id.btn_comment_send)
    private Button sendComment;
    @BindView(id = R.id.edittext_comment_content)
    private TextView commentContent;
    @BindView(id = R.id.webview_post_content)
    private WebView webview;
    private ThreadWithProgressDialog dialog;
    /**
     * Starts as the "id" extra and may later be replaced by the page via setid; used for the page
     * URL, share link, comment request and comment list.
     */
    private String postId;
    private String postTitle;
    private String postContent;
    private String postPic;
    /**
     * Null until task 1's TaskMain builds it; tasks 2 and 3 change this same object, and it is
     * passed to CommentListActivity.
     */
    private Post post;
    private PostHelper helper;
    private GetData getDatas;
    private ThreadDialog customDialog;
    private AssetManager manager;
    /**
     * Read when send is tapped and used by task 3 for the unionid field, so task 3 only starts
     * after a non-null read.
     */
    private UserInfo userInfo;
    private String postCommentCount;
    /**
     * Trimmed comment text captured on tap; task 3 sends this value, not whatever is in the box
     * later.
     */
    private String content;

    @Override
    public void setRootView() {
        // 去掉Activity上面的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_post_main);
    }

    @Override
    public void initData() {
        super.initData();
        // PostListActivity supplies all five keys; a missing key leaves its field null.
        postId = getIntent().getStringExtra("id");
        postTitle = getIntent().getStringExtra("title");
        postContent = getIntent().getStringExtra("content");
        postPic = getIntent().getStringExtra("url");
        postCommentCount = getIntent().getStringExtra("commentCount");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWidget() {
        super.initWidget();
        // Starts loading the page with postId, so initData must already have filled the fields.
        initWebView();
        helper = new PostHelper(PostActivity.this);
        manager = this.getAssets();

        getDatas = new GetData(PostActivity.this);
        dialog = new ThreadWithProgressDialog();
        // Task 1 builds the Post from the extras, saves it to reading history and then shows its
        // comment count.
        dialog.Run(PostActivity.this, new GetPostListDialog(1), "");//保存阅读历史并显示评论数量
        // 关闭
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty.
                content = commentContent.getText().toString().trim();
                if (content.equals("")) {
                    ToastShow.shortMessage(PostActivity.this, "不能发表为空的评论");
                } else {
                    userInfo = BaseApp.app.getUserInfo();//获取用户信息
                    // With no saved user, a WeChat authorization request is sent instead of the
                    // comment; the text stays in the box and send must be tapped again after
                    // login.
                    if (userInfo == null) {
                        ToastShow.shortMessage(PostActivity.this, "您还未登录");
                        ToastShow.shortMessage(PostActivity.this, "正在跳转微信登录页");
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "none";
                        BaseApp.app.getWXObject().sendReq(req);
                    } else {
                        // Task 3 reads the userInfo and content values set just above.
                        dialog.Run(PostActivity.this, new GetPostListDialog(3), "");//发表评论
                    }
                }
            }
        });
        shoucangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts once task 1 has created post.
                dialog.Run(PostActivity.this, new GetPostListDialog(2), "");//收藏该文章
            }
        });
        commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PostActivity.this, CommentListActivity.class);
                intent.putExtra("id", postId);
                intent.putExtra("post", post);
                startActivity(intent);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastShow.longMessage(PostActivity.this, "正在加载，请稍后");
                // Sharing runs off the UI thread; the share link is built from postId, so it
                // follows the latest id set by the page.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.shareHtml(PostActivity.this, "http://zz.news.example/index.php/Index/detail/id/" + postId + ".html", postTitle, postContent, postPic);
                        AppUtil.sharedEvent(PostActivity.this, postId, "postSharedCount", postTitle);
                    }
                }).start();
            }
        });
    }

    private final class JavaScriptInterface {
        @JavascriptInterface
        public void setid(final String id, final int count, String title) {
            LogCat.log("post_id=============" + id);
            PostActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postId = id;
                    commentCount.setText(count + "");
                }
            });
        }
        @JavascriptInterface
        public void moreinfo(final String post_id) {
            PostActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogCat.log("id++++++++" + post_id);
                    Intent intent = new Intent(PostActivity.this, CommentListActivity.class);
                    intent.putExtra("id", postId + "");
                    PostActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // A transparent background lets the layout behind show through while the page loads.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getSettings().setJavaScriptEnabled(true);
        // The page can reach this object only because JavaScript is enabled on the line above.
        webview.addJavascriptInterface(new JavaScriptInterface(), "zixun");
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Network images stay blocked until onPageFinished so the text lays out first; below
        // KitKat automatic image loading is also off until then.
        webview.getSettings().setBlockNetworkImage(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this WebView (returning false lets it load them); any other
                // scheme is handed to an app through ACTION_VIEW.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    PostActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有能打开该链接的应用，留在本页
                }
                // True in both outcomes, so the WebView never tries to load a non-web scheme
                // itself, even when no app could open it.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only one dialog exists per page start, and customDialog always points to the
                // latest one, which onPageFinished dismisses.
                if (customDialog != null) {// 重定向时上一个对话框还未关闭
                    customDialog.dismiss();
                }
                customDialog = new ThreadDialog(PostActivity.this);
                customDialog.setCanceledOnTouchOutside(true);
                customDialog.setIndeterminate(false);
                customDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                customDialog.dismiss();
                // Undoes the loading-time image settings from initWebView.
                webview.getSettings().setBlockNetworkImage(false);
                if (!webview.getSettings().getLoadsImagesAutomatically()) {
                    webview.getSettings().setLoadsImagesAutomatically(true);
                }

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    if (url.endsWith("jquery.min.js")) {
                        LogCat.log("url" + url);
                        InputStream is = manager.open("jquery.min.js");
                        return new WebResourceResponse("text/javascript", "utf-8", is);
                    }
                    if (url.endsWith("jquery.js")) {
                        LogCat.log("url" + url);
                        InputStream is = manager.open("jquery.js");
                        return new WebResourceResponse("text/javascript", "utf-8", is);
                    }
                    if (url.endsWith("jquery-1.11.0.min.js")) {
                        LogCat.log("url" + url);
                        InputStream is = manager.open("jquery-1.11.0.min.js");
                        return new WebResourceResponse("text/javascript", "utf-8", is);
                    }
                    if (url.endsWith("hm.js")) {
                        LogCat.log("url" + url);
                        InputStream is = manager.open("hm.js");
                        return new WebResourceResponse("text/javascript", "utf-8", is);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastShow.shortMessage(PostActivity.this, "网络异常，请稍后重试");
                // On a load error the page is hidden, and nothing in this class makes it visible
                // again.
                view.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // At this point postId is still the "id" extra.
        webview.loadUrl("http://zz.news.example/detail.php?id=" + postId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page start and end are reported under the same name so the analytics pairs them;
        // MediaHelp pause and resume mirror each other the same way.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PostActivity"); //统计页面
        MediaHelp.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PostActivity"); //统计页面
        MediaHelp.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; only when there is none does the activity handle the
        // key, closing by default.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One task type covers three jobs chosen by order: 1 saves history, 2 favourites, 3 sends a
     * comment. sent carries task 3's result from TaskMain to OnTaskDone.
     */
    private class GetPostListDialog implements ThreadWithProgressDialogTask {
        private int order;
        private boolean sent;//评论是否发送成功

        public GetPostListDialog(int order) {
            this.order = order;
        }

        @Override
        public boolean TaskMain() {
            if (order == 1) {//保存到阅读历史列表
                post = new Post();
                post.setPost_id(postId);
                post.setPost_title(postTitle);
                post.setPost_content(postContent);
                post.setPost_img_small1(postPic);
                post.setPost_commentCount(postCommentCount);
                // Reading history is stored under the property "collection", which
                // PostListActivity order 1 queries.
                post.setPost_property("collection");
                helper.saveHistoryPost(post);
            }
            if (order == 2 && post != null) {//添加到收藏列表
                // Favourites use "add", which PostListActivity order 2 queries; the shared Post
                // keeps this property afterwards.
                post.setPost_property("add");
                // The toast follows the helper's result: true shows "saved", false shows
                // "removed".
                if (helper.saveAddPost(post)) {
                    ToastShow.shortMessage(PostActivity.this, "已收藏");
                } else {
                    ToastShow.shortMessage(PostActivity.this, "已取消收藏");
                }
            }
            if (order == 3) {
                Map<String, String> map = new HashMap<String, String>();
                // Sends the union id, the post id as "commentid" and the trimmed text; a reply of
                // "0" counts as success, anything else as failure.
                map.put("unionid", userInfo.getWx_unionid());
                map.put("commentid", postId);
                map.put("reply_content", content);
                if (getDatas.postUserComment(map).equals("0")) {
                    ToastShow.shortMessage(PostActivity.this, "发送评论成功");
                    sent = true;
                    // A sent comment stores the post under "comment", the property
                    // PostListActivity order 3 lists.
                    post.setPost_property("comment");// 我的跟帖
                    helper.savePost(post);
                } else {
                    ToastShow.shortMessage(PostActivity.this, "发送评论失败");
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
            // Shows the count stored in the Post, i.e. the "commentCount" extra.
            if (order == 1 && post != null) {
                commentCount.setText(post.getPost_commentCount() + "");
            }
            if (order == 3 && sent && post != null) {
                // After a successful send the count goes up by one locally instead of being
                // reloaded. Example: "5" becomes "6"; a null count becomes the string "null",
                // which fails to parse, so the count becomes "1". The input box is then cleared.
                String count = String.valueOf(post.getPost_commentCount());
                try {
                    count = String.valueOf(Integer.parseInt(count) + 1);
                } catch (NumberFormatException e) {
                    count = "1";// 没有评论数时按0条计
                }
                post.setPost_commentCount(count);
                commentCount.setText(count);
                commentContent.setText("");
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
