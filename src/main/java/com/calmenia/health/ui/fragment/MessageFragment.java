/*
 * Shows the chat conversation list for the signed-in user, or a clickable hint when it cannot.
 * showConversations is the single entry point: it runs when the page becomes visible while
 * resumed, and after a click on the hint. Without a user or token it shows the login hint. If
 * application.isConnetRong is already set it places the list; otherwise it connects first and sets
 * that shared flag on success. showList and showHint toggle the container and the hint as an
 * opposite pair.
 */
package com.calmenia.health.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseFragment;
import com.calmenia.health.chat.Rong_Method;
import com.calmenia.health.model.User;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;

/**
 * 首页“消息”标签：登录并连上融云后显示当前用户的聊天会话列表（点开进入单聊）；
 * 未登录或没有聊天 token 时提示登录，连接失败时提示点击重试。
 * 每次显示本页都重新放一个会话列表，列表读到的总是最新的会话。
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
	private View container;
	private TextView hint;

	public static MessageFragment newInstance() {
		return new MessageFragment();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(R.layout.fragment_message, group, false);
		container = view.findViewById(R.id.message_container);
		hint = (TextView) view.findViewById(R.id.message_hint);
		hint.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fragment hidden by its host can still be resumed, so this check keeps an unseen tab
		// from loading the list.
		if (!isHidden()) {
			showConversations();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible while paused is left to onResume, so the list is not placed twice.
		if (!hidden && isResumed()) {
			showConversations();
		}
	}

	private void showConversations() {
		if (application.user == null || TextUtils.isEmpty(application.rongToken)) {
			showHint(R.string.message_login_hint);
			return;
		}
		if (application.isConnetRong) {
			showList();
			return;
		}
		Rong_Method.connectRong(application.rongToken, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				application.isConnetRong = true;
				// The callback can arrive after the fragment is detached or hidden. Views and the
				// child fragment manager are touched only while it is added, and the list is
				// placed only while it is still visible.
				if (isAdded() && !isHidden()) {
					showList();
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// The flag stays false, so the next showConversations call tries connecting again.
				if (isAdded()) {
					showHint(R.string.message_connect_fail);
				}
			}

			@Override
			public void onTokenIncorrect() {
				// A rejected token is shown as the login hint, the same as having no token.
				if (isAdded()) {
					showHint(R.string.message_login_hint);
				}
			}
		});
	}

	private void showList() {
		hint.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		// commitAllowingStateLoss lets the replace go through even if the callback lands after
		// state was saved, though the change is then lost on restore.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.message_container, new ConversationListFragment())
				.commitAllowingStateLoss();
	}

	private void showHint(int textId) {
		container.setVisibility(View.GONE);
		hint.setVisibility(View.VISIBLE);
		hint.setText(textId);
	}

	@Override
	public void onClick(View v) {
		// 未登录先去登录（回到本页时 onResume 再连接）；已登录则重试连接
		application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {
			@Override
			public void onLogin(User user) {
				showConversations();
			}
		});
	}
}
