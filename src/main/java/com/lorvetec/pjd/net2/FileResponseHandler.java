/*
 * Streams a successful response body into a given file and records the outcome as a Response in
 * result. StreamResponseHandler feeds each chunk to writeChunk, which opens the file on first use.
 * The stream is closed on success, on failure and before each attempt's body is read.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.net.BaseResponse;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class FileResponseHandler extends StreamResponseHandler {

	private Response result;
	private FileOutputStream outputStream;
	private File file;

	public FileResponseHandler(File file) {
		this.file = file;
	}

	protected void closeStream() {
		if (outputStream != null) {
			IoUtils.closeSilently(outputStream);
			// Nulling the field after closing makes the next write reopen the file, which
			// truncates it.
			outputStream = null;
		}
	}

	@Override
	protected final void writeChunk(byte[] chunk, int size) throws IOException {
		getOutputStream().write(chunk, 0, size);
	}

	protected FileOutputStream getOutputStream() throws IOException {
		// The stream opens lazily and creates any missing parent directories and the file.
		// FileOutputStream without append truncates an existing file, so each attempt starts
		// empty.
		if (outputStream == null) {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			outputStream = new FileOutputStream(file);
		}
		return outputStream;
	}

	public File getFile() {
		return file;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		this.closeStream();

		// The body is not used here, since StreamResponseHandler passes null for every failure
		// body.
		result = new ErrorResponse(statusCode, error);
	}

	/**
	 * Runs before each attempt's body is read, so a retried request writes the file from its start
	 * instead of appending to the body that broke off.
	 */
	@Override
	public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		closeStream();
	}

	@Override
	public void onProgress(int soFar, int total) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		this.closeStream();

		this.result = new BaseResponse(statusCode);
	}

}
