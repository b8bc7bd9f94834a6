/*
 * Plays one video in the list header and lists its comments page by page, 15 at a time, with
 * XListView pull-to-refresh and load-more. initData reads the video's id, title, URL, source, time
 * and picture from the intent, and initWidget uses these to build the header, the list and the
 * adapter, then starts the first load. Each load or comment send runs as a GetPostListThread
 * through ThreadWithProgressDialog. TaskMain fills list with one fetched page, and OnTaskDone
 * merges it into listAll, which the adapter shows; page 0 replaces the contents and later pages
 * append. page is shared by refresh, load-more and comment sending.
 */
package com.tools.news.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.adapter.VideoCommentListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.VideoSuperPlayer;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;

public class VideoCommentListActivity extends KJActivity implements
        XListView.IXListViewListener
{
    @BindView(id = R.id.imagebtn_fragment_finish)
    private ImageButton back;
    @BindView(id = R.id.imagebtn_post_share)
    private ImageButton share;
    private TextView postTitle, postFrom;
    private String mTitle = "";
    private String mUrl = "";
    private String mFrom = "";
    private String mCreateTime = "";
    private String mPicUrl = "";
    private XListView listview;
    private VideoCommentListAdapter adapter;
    private String id;
    /**
     * Holds the most recently fetched page only; it is emptied once merged into listAll.
     */
    private List<Post> list;
    /**
     * Every row on screen; the adapter is built on this same list, so changing it and notifying
     * the adapter updates the rows.
     */
    private List<Post> listAll;
    private GetData getDatas;
    private VideoSuperPlayer videoView;
    private ImageView videoImg, videoPlay;
    private KJBitmap bitmap;
    @BindView(id = R.id.edittext_comment_content)
    private TextView commentContent;
    private String content;
    @BindView(id = R.id.btn_comment_send)
    private Button sendComment;
    /**
     * Zero-based page index sent with each fetch. Refresh and a successful comment set it to 0,
     * and load-more increments it.
     */
    private int page = 0;
    
    private UserInfo userInfo;
    private ThreadWithProgressDialog dialog;
    
    @Override
    public void setRootView()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_comment_list);
    }
    
    // 初始化数据
    @Override
    public void initData()
    {
        super.initData();
        bitmap = new KJBitmap();
        userInfo = BaseApp.app.getUserInfo();
        // The video id is used for the comment fetch, as the target of a posted comment and in the
        // share link.
        id = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mFrom = getIntent().getStringExtra("from");
        mCreateTime = getIntent().getStringExtra("createTime");
        mPicUrl = getIntent().getStringExtra("picUrl");
    }
    
    // 初始化获取控件
    @Override
    public void initWidget()
    {
        super.initWidget();
        
        View headView = LayoutInflater.from(this).inflate(
                R.layout.fragment_video_headview, null);
        postTitle = (TextView) headView.findViewById(R.id.tv_title_name);
        postFrom = (TextView) headView.findViewById(R.id.tv_title_from);
        videoImg = (ImageView) headView.findViewById(R.id.video_special_item_img);
        videoPlay = (ImageView) headView
                .findViewById(R.id.imageview_media_player);
        videoView = (VideoSuperPlayer) headView.findViewById(R.id.videoView);
        postTitle.setText(mTitle);
        // Source and creation time are joined with two spaces.
        postFrom.setText(mFrom + "  " + mCreateTime);
        bitmap.display(videoImg, mPicUrl);
        videoPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping play hides the poster and play icon, shows the player and starts mUrl
                // from position 0.
                videoPlay.setVisibility(View.GONE);
                videoImg.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.loadAndPlay(MediaHelp.getInstance(), mUrl, 0, false);
                videoView
                        .setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl()
                        {
                            
                            @Override
                            public void onSwitchPageType()
                            {
                                LogCat.log("media_onScaleChange");
                                // Only in portrait does the full-screen switch hand playback to
                                // VideoPlayActivity, passing the current position so it can
                                // continue from there.
                                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                {
                                    Intent intent = new Intent(
                                            VideoCommentListActivity.this,
                                            VideoPlayActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("path", mUrl);
                                    intent.putExtra("position", videoView
                                            .getCurrentPosition());
                                    
                                    startActivityForResult(intent, -1);
                                }
                            }
                            
                            // 播放完成回调
                            @Override
                            public void onPlayFinish()
                            {
                                // Restores the poster and play icon, then frees the shared player
                                // so a later tap can load again.
                                videoPlay.setVisibility(View.VISIBLE);
                                videoImg.setVisibility(View.VISIBLE);
                                videoView.close();
                                videoView.setVisibility(View.GONE);
                                MediaHelp.release();// 释放播放器资源
                            }
                            
                            // 关闭按钮回调
                            @Override
                            public void onCloseVideo()
                            {
                                videoPlay.setVisibility(View.VISIBLE);
                                videoImg.setVisibility(View.VISIBLE);
                                videoView.close();
                                videoView.setVisibility(View.GONE);
                                MediaHelp.release();
                            }
                        });
                
            }
        });
        listview = (XListView) findViewById(R.id.listview_comment_list);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                
            }
        });
        list = new ArrayList<Post>();
        listAll = new ArrayList<Post>();
        
        getDatas = new GetData(this);
        listview.addHeaderView(headView);
        // The adapter receives listAll itself, so OnTaskDone's changes to it show after
        // notifyDataSetChanged.
        adapter = new VideoCommentListAdapter(this, listAll, listview);
        listview.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                ToastShow.longMessage(VideoCommentListActivity.this, "正在加载，请稍后");
                // Sharing runs on its own thread while the toast tells the user to wait.
                new Thread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        String url = "http://news.example/index.php/Index/vdetail/id/"
                                + id + ".html";
                        // The share link is built from the video id; the same id, the title and a
                        // count name are then passed to sharedEvent.
                        AppUtil.shareHtml(VideoCommentListActivity.this, url,
                                mTitle, "", mPicUrl);
                        AppUtil.sharedEvent(VideoCommentListActivity.this, id,
                                "videoSharedCount", mTitle);
                    }
                    
                }).start();
            }
            
        });
        sendComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimmed, so a comment made only of spaces counts as empty and is refused with a
                // toast.
                content = commentContent.getText().toString().trim();
                if (content.equals(""))
                {
                    ToastShow.shortMessage(VideoCommentListActivity.this, "不能发表为空的评论");
                }
                else
                {
                    // userInfo was read once in initData; a null value means no logged-in user and
                    // nothing is sent.
                    if (userInfo == null)
                    {
                        ToastShow.shortMessage(VideoCommentListActivity.this, "您还未登录");
                    }
                    else
                    {
                        // dialog is assigned later in this method, before the screen can take a
                        // click, so it is ready here.
                        dialog.Run(VideoCommentListActivity.this,
                                new GetPostListThread(2), "");
                    }
                }
            }
        });
        dialog = new ThreadWithProgressDialog();
        // First load asks for page 0, which fills listAll from empty.
        dialog.Run(this, new GetPostListThread(1), "");
        
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VideoCommentListActivity");
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VideoCommentListActivity");
    }
    
    @Override
    public void finish()
    {
        super.finish();
        // Clears the image cache and frees the media player when the screen closes, including
        // through the back button.
        bitmap.cleanCache();
        bitmap = null;
        MediaHelp.release();
    }
    
    /**
     * order 1 loads one page of comments. order 2 posts the typed comment and then reloads the
     * first page.
     */
    private class GetPostListThread implements ThreadWithProgressDialogTask
    {
        /**
         * Holds 1 for loading a page or 2 for sending a comment; other values do nothing in
         * TaskMain.
         */
        private int order;
        
        public GetPostListThread(int order)
        {
            this.order = order;
        }
        
        @Override
        public boolean TaskMain()
        {
            if (order == 1)
            {
                // Requests page number page with a page size of 15 for this video.
                list = getDatas.getVideoCommentList(page, 15, id);
            }
            if (order == 2)
            {
                Map<String, String> map = new HashMap<String, String>();
                // The comment is sent with the user's unionid, the video id as commentid and the
                // trimmed text.
                map.put("unionid", userInfo.getWx_unionid());
                map.put("commentid", id);
                map.put("reply_content", content);
                // A reply of "0" counts as success. page is reset to 0 so OnTaskDone replaces
                // listAll with the freshly reloaded first page, which now includes the new
                // comment.
                if (getDatas.postUserComment(map).equals("0"))
                {
                    ToastShow.shortMessage(VideoCommentListActivity.this, "发送评论成功");
                    page = 0;
                    list = getDatas.getVideoCommentList(page, 15, id);
                }
                else
                {
                    ToastShow.shortMessage(VideoCommentListActivity.this, "发送评论失败");
                }
            }
            
            // Returns true on every path, whether or not the send succeeded.
            return true;
        }
        
        @Override
        public boolean OnTaskDismissed()
        {
            return false;
        }
        
        @Override
        public boolean OnTaskDone()
        {
            // order 1 results, and the reload after a comment is sent, are merged into the visible
            // list here; a refused send leaves list empty.
            if (order == 1 || list.size() > 0)
            {
                listview.stopRefresh();
                listview.stopLoadMore();
                // For example, page 0 with 15 rows replaces everything and leaves load-more open.
                // A later page with 7 rows appends them and sets the end-of-list footer. A page
                // with no rows only sets that footer.
                if (list.size() > 0)
                {
                    if (page == 0)
                    {
                        listAll.clear();
                    }
                    // Pages are requested 15 at a time, so a shorter page is the last one.
                    if (list.size() < 15)
                    {
                        listview.setFootViewText("已显示全部内容");
                    }
                    listAll.addAll(list);
                    adapter.notifyDataSetChanged();
                    list.clear();
                }
                else
                {
                    listview.setFootViewText("已显示全部内容");
                }
            }
            return true;
        }
    }
    
    @Override
    public void onRefresh()
    {
        // The pull indicator is stopped at once; the progress dialog shows while loading instead.
        listview.stopRefresh();
        page = 0;
        dialog.Run(this, new GetPostListThread(1), "");
    }
    
    @Override
    public void onLoadMore()
    {
        listview.stopLoadMore();
        // Incremented before the request, so the first load-more after the initial page 0 asks for
        // page 1.
        page++;
        dialog.Run(this, new GetPostListThread(1), "");
    }
    
}
