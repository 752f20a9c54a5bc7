package com.taobao.android.headline.comment.comment.list.fragment.adapter.event;

/**
 * 评论出错后重新刷新
 */
public class CommentErrorRefreshEvent {
}
