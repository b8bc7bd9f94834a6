/*
 * Shows the signed-in user's avatar and nickname, a login/logout button and buttons that open the
 * history, collection, my-posts and settings screens. The cached userInfo field decides whether
 * the login button starts a WeChat authorization request or asks to log out. onResume loads
 * userInfo from BaseApp whenever it is null, so a login finished elsewhere shows up on the next
 * resume. Logging out resets the views at once, then GetPostListThread deletes the stored user
 * through DBHelper and clears both BaseApp's copy and the field.
 */
package com.tools.news.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.activities.PostListActivity;
import com.tools.news.activities.SettingActivity;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.DBHelper;
import com.tools.news.helper.MediaHelp;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJBitmap;

public class HomeFragment extends Fragment{
	/**
	 * Kept across view recreation, so the layout is inflated and the listeners are wired only once
	 * per fragment instance.
	 */
	private View root_view;
	private ImageButton userLogin;
	private TextView userName;
	private ImageView userIcon;
	private Button showHistory,myShoucang,myPost,mySetting;
	private IWXAPI api;
	private KJBitmap bitmap;
	/**
	 * A null value means not logged in; it is set by getUserInfo and cleared by GetPostListThread.
	 */
	private UserInfo userInfo;
	private ThreadWithProgressDialog dialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogCat.log("+++++++++++++++++onCreateView");
		if (root_view == null) {
			root_view = inflater.inflate(R.layout.fragment_home_main, container, false);
			initView();
			initListener();
		}
		return root_view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A View can have only one parent, so the cached root is detached here; otherwise
		// returning it again from onCreateView would fail when the container adds it.
		if (root_view != null) {  
            ((ViewGroup) root_view.getParent()).removeView(root_view);  
        } 
	}
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		api=BaseApp.app.getWXObject();
		bitmap=new KJBitmap();
		dialog=new ThreadWithProgressDialog();
		userLogin=(ImageButton)root_view.findViewById(R.id.imagebtn_home_user_login);
		userIcon=(ImageView)root_view.findViewById(R.id.imageview_home_usericon);
		userName=(TextView)root_view.findViewById(R.id.textview_home_userName);
		showHistory=(Button)root_view.findViewById(R.id.btn_home_history);
		myShoucang=(Button)root_view.findViewById(R.id.btn_home_myshoucang);
		myPost=(Button)root_view.findViewById(R.id.btn_home_mypost);
		mySetting=(Button)root_view.findViewById(R.id.btn_home_mysetting);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// One button serves both actions, chosen by whether userInfo is currently null.
		userLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userInfo==null){
					WeChatLogin();//未登录
				}else{
					WeChatLoginOut();//已登录
				}
			}
		});
		showHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), PostListActivity.class);
				// The three list buttons open the same activity and differ only in the "order"
				// extra: 1 for history, 2 for collection, 3 for my posts.
				intent.putExtra("order", 1);
				HomeFragment.this.startActivity(intent);
			}
		});
		myShoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), PostListActivity.class);
				intent.putExtra("order", 2);
				HomeFragment.this.startActivity(intent);
			}
		});
		myPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), PostListActivity.class);
				intent.putExtra("order", 3);
				HomeFragment.this.startActivity(intent);
			}
		});
		mySetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), SettingActivity.class);
				HomeFragment.this.startActivity(intent); 
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page span that onResume starts under the same name.
		MobclickAgent.onPageEnd("HomeFragment");
		MediaHelp.pause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
		MediaHelp.resume();
		// Only reloads while logged out, so a logged-in view is not refreshed on every resume.
		if(userInfo==null){
			getUserInfo();
		}
	}
	
	private void WeChatLogin(){
		// The toast is shown before the checks, so it appears even when one of the two checks
		// below blocks the request.
		ToastShow.longMessage(getActivity(), "正在跳转至微信....");
		if (!api.isWXAppInstalled()) {  
			ToastShow.shortMessage(getActivity(), "还未安装微信");
	    }else if (!api.isWXAppSupportAPI()) { 
	    	ToastShow.shortMessage(getActivity(), "请更新微信版本");
	    }else{
	    	// The request only asks for profile-level access; nothing in this fragment handles the
	    	// reply, so the new login is only seen when onResume next calls getUserInfo.
	    	final SendAuth.Req req = new SendAuth.Req();  
	        req.scope = "snsapi_userinfo";  
	        req.state = "none";  
	        api.sendReq(req);
	    }
	}
	
	private void WeChatLoginOut(){
		new AlertDialog.Builder(getActivity())
		.setTitle("提示")
		.setMessage("是否退出登录？")
		.setIcon(android.R.drawable.ic_menu_more)
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {				
			}
		})
		.setNeutralButton("确定", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				// The views are reset before the background task runs, so the screen shows the
				// logged-out state even while the stored user is still being deleted.
				userIcon.setImageResource(R.drawable.iconfont_defaut_user_icon);
				userLogin.setImageResource(R.drawable.iconfont_login);
				userName.setText("未登录");
				HomeFragment.this.dialog.Run(getActivity(), new GetPostListThread(), "");
			}
		})
		
		.create()
		.show();
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		 // If BaseApp has no user, the views keep whatever state they already show.
		 userInfo=BaseApp.app.getUserInfo();
		 if(userInfo!=null){
			 bitmap.display(userIcon, userInfo.getWx_headimgurl());
			 userLogin.setImageResource(R.drawable.iconfont_loginout);
			 // A null nickname is shown as an empty string rather than being passed to setText.
			 userName.setText(userInfo.getWx_nickname()==null?"":userInfo.getWx_nickname());
		 }
	}
	
	/**
	 * Removes the stored user in three places: the database row, BaseApp's copy and this
	 * fragment's field. Clearing all three keeps onResume from reloading the old user.
	 */
	private class GetPostListThread implements ThreadWithProgressDialogTask{
		@Override
		public boolean TaskMain() {
			DBHelper.getInstance().deleteUserInfo(getActivity());
			BaseApp.app.setUserInfo(null);
			userInfo=null;
			return true;
		}

		@Override
		public boolean OnTaskDone() {
			return false;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}
	}
}
