/*
 * An unchecked exception for the headline code; only the message-only constructor is public, so
 * other packages can build it only that way.
 */
package com.taobao.headline.exception;

public class HeadLineException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	HeadLineException(){
		
	}
	
	HeadLineException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HeadLineException(String detailMessage) {
		super(detailMessage);
	}

	HeadLineException(Throwable throwable) {
		super(throwable);
	}
}
