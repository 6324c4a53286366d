/*
 * Downloads the selected résumé page on a new thread and hands the bytes to the main looper. There
 * the charset is detected and the page is loaded into the WebView. The host activity supplies the
 * résumé through OnShowResumeWeb when the view is created.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateFetchResume;
import com.jalrador.job.engine.data.RCaaaResumeItem;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

/**
 * Shows the resume the host selected as the site serves it: the page is downloaded through the
 * resume fetcher on a worker thread and shown in a WebView.
 */
public class ShowResumeByWebFragment extends Fragment {
	private static final String TAG = "@@@ShowResumeByWebFragment";

	private OnShowResumeWeb mCallback;
	private WebView webView;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnShowResumeWeb {
		RCaaaResumeItem getSelectedResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host without the interface fails here with a ClassCastException when the fragment is
		// attached.
		mCallback = (OnShowResumeWeb) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_show_resume, container, false);
		webView = (WebView) view.findViewById(R.id.web_show);
		showResume(mCallback.getSelectedResume());
		return view;
	}

	@SuppressLint("UseValueOf")
	private void showResume(final RCaaaResumeItem resume) {
		// With no selection the WebView stays blank.
		if (resume == null) return;
		new Thread() {
			public void run() {
				// The page is read into a fixed buffer of 200 KB.
				final byte[] buf = new byte[200 * 1024];
				final Integer len = new Integer(200 * 1024);
				final int ret = RCaaaOperateFetchResume.getInstance().getResumeHtml(resume.getLinkUrl(), buf, len);
				RCaaaLog.i(TAG, "getResumeHtml %s, return %d, size %d", resume.getLinkUrl(), ret, len);
				// Views may only be touched on the main thread, so the result is posted back
				// there.
				handler.post(new Runnable() {
					public void run() {
						if (ret != 0) {
							RCaaaUtils.showCommonToast(R.string.download_resume_failed, 0, false);
							return;
						}
						String html = new String(buf, 0, len);
						// The bytes are first read with the platform default charset only to find
						// the declared one. When one is found they are decoded again with it; if
						// that name is not supported, the exception is logged and the default
						// decoding is kept.
						String charset = RCaaaUtils.getCharset(html);
						try {
							if (charset != null) html = new String(buf, 0, len, charset);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The text is passed as an already decoded string, so the page's declared
						// charset no longer matters and utf-8 is given.
						if (webView != null) webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
					}
				});
			}
		}.start();
	}
}
