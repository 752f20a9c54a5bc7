/*
 * A page that shows the message of a held throwable in a single plain text view.
 */
package com.taobao.headline.exception;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.headline.AFrame;
import com.taobao.headline.APage;

/**
 * 闪淘异常处理Page
 */
public final class HeadLineExceptionPage extends APage {

	/**
	 * Set once by the constructor and read when the view is built.
	 */
	private Throwable exception;

	/**
	 * The only constructor is private, so instances can only be created inside this class.
	 */
	private HeadLineExceptionPage(Throwable e) {
		exception = e;
	}

	@SuppressLint("Recycle")
	public static void dealException(Throwable e, AFrame frame) {
	}

	@Override
	protected View onCreateViewDelegate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		// If the throwable has no message, getMessage returns null and the text view stays empty.
		text.setText(exception.getMessage());
		text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}
			
		});
		return text;
	}
}
