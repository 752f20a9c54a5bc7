/*
 * Generic wrapper around an ArrayList that returns null instead of throwing for a negative index,
 * or when an empty list is asked for its first or last item.
 */
package com.taobao.android.social.base.array;

import java.util.ArrayList;
import java.util.List;

/**

性能不要求的情况下，来做一个通用第三方数据的存储和提供读取的类

*/
public class BaseArray<T> {

	
	private ArrayList<T> lists = new ArrayList<T>();


	public void clear(){
		lists.clear();
	}


	/**
	 * bCover true replaces the contents with data; false appends it.
	 */
	public void add(List<T> data,boolean bCover){
		if (bCover){
			lists.clear();
		}
		lists.addAll(data);
	}

	public void add(T data){
		lists.add(data);
	}

	public void add(int index,T data){
		lists.add(index,data);
	}

	public void remove(int index){
		lists.remove(index);
	}


	public int size(){
		return lists.size();
	}


	public T get(int position) {
		if(position < 0){
			return null;
		}
		// Indexes at or past size still throw IndexOutOfBoundsException.
		return lists.get(position);
	}


	public T getFirst(){
		T pRet = null;

		if(size() > 0){
			pRet = get(0);
		}


		return pRet;
	}

	public T getLastItem(){

		T pRet = null;

		int lastPos = size() - 1;

		if((lastPos >= 0)){
			pRet = get(lastPos);
		}
		return pRet;
	}
}
