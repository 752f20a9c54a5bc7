package com.taobao.android.social.comment.list.fragment.adapter.event;

/**
 * <p>
 * 修改评论错误重新刷新事件
 * </p>
 * 
 *
 */
public class CommentErrorRefreshEvent {}
