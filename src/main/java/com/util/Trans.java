package com.util;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** 번역: the app server's translation page for a keyword, with the result in div.trans_result */
public class Trans {
	public static String exec(String kw) {
		HttpUrl url = HttpUrl.get(IConstants.WAS_URL + "trans").newBuilder().addQueryParameter("kw", kw).build();
		String html = MyUtil.call(new Request.Builder().url(url).build());
		return html == null ? "" : html;
	}
}
