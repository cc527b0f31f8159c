/*
 * A background thread downloads each address in remoteUriList in order and saves it under localDir
 * with the name at the same index in localFileNameList. All four setters must be called before
 * start, and every listener callback runs on this thread, not the UI thread. On interrupt the
 * partial file is deleted and onInterrupt is reported. Any exception, including one from
 * onOneFinish, ends the run with onError. onAllDone follows only after every file finishes.
 */
package com.weldalor.core.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台线程依次下载 remoteUriList 中的地址，保存为 localDir 下 localFileNameList 中对应的文件名，
 * 通过 FetcherListener 报告开始、进度、单个完成、全部完成、中断和出错。
 */
public class DownLoaderThread extends Thread {

	public interface FetcherListener {

		/** 开始下载一个文件，fileLength 为服务器给出的长度（未知时为 -1） */
		void onStart(String fileName, int fileLength);

		/** received 为当前文件已收到的字节数，total 为当前文件长度 */
		void onReceive(int currentIndex, int allIndex, int total, int received);

		void onOneFinish(File localFile, int currentIndex, int allIndex) throws Exception;

		void onInterrupt();

		void onError();

		void onAllDone();
	}

	private String localDir;

	private String[] localFileNameList;

	private String[] remoteUriList;

	private FetcherListener listener;

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}

	public void setLocalFileNameList(String[] localFileNameList) {
		this.localFileNameList = localFileNameList;
	}

	public void setRemoteUriList(String[] remoteUriList) {
		this.remoteUriList = remoteUriList;
	}

	public void setListener(FetcherListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// An empty remoteUriList skips the loop and reports onAllDone at once; localFileNameList
		// needs at least as many entries.
		int allIndex = remoteUriList.length;
		try {
			File dir = new File(localDir);
			dir.mkdirs();
			for (int i = 0; i < allIndex; i++) {
				File localFile = new File(dir, localFileNameList[i]);
				if (!download(remoteUriList[i], localFile, i, allIndex)) {
					localFile.delete();
					listener.onInterrupt();
					return;
				}
				listener.onOneFinish(localFile, i, allIndex);
			}
		} catch (Exception e) {
			listener.onError();
			return;
		}
		listener.onAllDone();
	}

	/**
	 * 下载一个文件，被中断时返回 false
	 */
	private boolean download(String remoteUri, File localFile, int index,
			int allIndex) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(remoteUri).openConnection();
		try {
			// A non-OK status throws before onStart, so onError follows without an onStart for
			// that file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http status " + conn.getResponseCode());
			}
			int total = conn.getContentLength();
			listener.onStart(localFile.getName(), total);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(localFile);
			try {
				byte[] buffer = new byte[8192];
				int received = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					// Interruption is noticed only after a read returns, so a read blocked on a
					// stalled connection delays the stop.
					if (isInterrupted()) {
						return false;
					}
					out.write(buffer, 0, len);
					received += len;
					listener.onReceive(index, allIndex, total, received);
				}
			} finally {
				out.close();
				in.close();
			}
			// Catches an interrupt that arrives after the last read, so that file still counts as
			// interrupted.
			return !isInterrupted();
		} finally {
			conn.disconnect();
		}
	}
}
