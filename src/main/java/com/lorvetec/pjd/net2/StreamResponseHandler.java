/*
 * Response handler that streams a body to subclasses instead of buffering it. sendResponseMessage,
 * which the library runs on the request thread, feeds a success body chunk by chunk into
 * writeChunk and drops an error body. It then sends a success or failure message with a null body,
 * so subclasses get the data only through writeChunk.
 */
package com.lorvetec.pjd.net2;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

public abstract class StreamResponseHandler extends AsyncHttpResponseHandler {

    protected final void readEntity(HttpEntity entity) {
        try {
            try {
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    if (instream != null) {
                        long contentLength = entity.getContentLength();
                        // A declared length above Integer.MAX_VALUE is rejected before any read,
                        // while an unknown length of -1 passes.
                        if (contentLength > Integer.MAX_VALUE) {
                            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                        }
                        try {
                            byte[] tmp = new byte[4096];
                            int read;
                            int count = 0;
                            // Reading stops at the end of the stream or when the thread is
                            // interrupted, and sendResponseMessage then reports the interrupt as a
                            // failure.
                            while ((read = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                                count += read;
                                writeChunk(tmp, read);
                                // Progress is the running byte count against the declared length,
                                // or against 1 when the length is unknown or zero. For example,
                                // 10000 bytes read in full 4096-byte reads report 4096, 8192 and
                                // 10000 of 10000.
                                this.sendProgressMessage(count, (int) (contentLength <= 0 ? 1 : contentLength));
                            }
                        } finally {
                            // The stream is closed and the entity ended even when writeChunk
                            // throws.
                            AsyncHttpClient.silentCloseInputStream(instream);
                            AsyncHttpClient.endEntityViaReflection(entity);
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError becomes an IOException after a garbage-collection request.
                // Every IOException then leaves through sneakyThrow unchanged, although readEntity
                // declares none.
                System.gc();
                throw new IOException("File too large to fit into available memory");
            }
        } catch (IOException e) {
            throw StreamResponseHandler.<RuntimeException>sneakyThrow(e);
        }
    }

    protected abstract void writeChunk(byte[] data, int size) throws IOException;

    /**
     * Helper method to send response message For internal use when handling
     * threaded execution
     *
     * @param response
     *             Response generated
     */
    @Override
    public final void sendResponseMessage(HttpResponse response) throws IOException {
        // If the thread was already interrupted, nothing is read and no message is sent, so no
        // callback fires.
        if (!Thread.currentThread().isInterrupted()) {
            StatusLine status = response.getStatusLine();
            // Only a success body reaches writeChunk; an error body is consumed and dropped, so an
            // error page never replaces what was written before.
            if (status.getStatusCode() < 300) {
                readEntity(response.getEntity());
            } else if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            // An interrupt during reading is reported as a failure.
            if (Thread.currentThread().isInterrupted()) {
                sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
                        new InterruptedIOException("Response reading was interrupted"));
            } else {
                if (status.getStatusCode() >= 300) {
                    // The body is passed as null because it was dropped above.
                    sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
                            new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
                } else {
                    sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), null);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure leaves the cast unchecked at run time, so the original exception is thrown
        // as is. The RuntimeException return type lets callers write throw before the call.
        throw (T) thrown;
    }
}
