/*
 * Loads the comments of one shared item page by page, using a value from the last parsed comment
 * as the cursor for the next request. loadComments decides whether the request is a first page,
 * and BaseListLoader.load sends it. Each parsed comment updates lastCommentId, which buildParams
 * reads on the following call; reset starts over from the first page.
 */
package com.lorvetec.pjd.api;

import android.content.Context;

import com.lorvetec.pjd.model.MemberRecord;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.session.PostUtils;
import com.lorvetec.pjd.session.SyncCallback;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentLoader extends BaseListLoader {
    /**
     * Zero means nothing has been parsed yet, which forces the next load to be a first page.
     */
    private long lastCommentId = 0;
    private boolean firstPage = true;
    private int totalCount = 0;

    public CommentLoader(Context context, SyncCallback callback, int limit) {
        super(context, callback, limit);
    }

    /**
     * Asks for limit + 1 items so BaseListLoader can detect a further page. Later pages send
     * commentId one below the last parsed id, so 500 becomes 499. The cursor argument is not read
     * here.
     */
    public RequestParams buildParams(Long sharedId, PageCursor cursor) {
        RequestParams params = new RequestParams();
        params.put("sharedId", sharedId);
        params.put("getCount", getLimit() + 1);
        if (!isFirstPage()) {
            params.put("commentId", lastCommentId - 1);
        }
        return params;
    }

    @Override
    public RequestParams buildParams(Object param, PageCursor cursor) {
        return buildParams((Long) param, cursor);
    }

    @Override
    public Object parseItem(JSONObject json) throws JSONException {
        return parseComment(json);
    }

    protected String getPath(Long sharedId) {
        String path;
        if (MemberManager.isSyncing()) {
            path = "guest/shared/getComments";
        } else {
            path = "shared/getComments";
        }
        return path;
    }

    @Override
    protected String getPath(Object param) {
        return getPath((Long) param);
    }

    /**
     * renew is ignored until a comment has been parsed. The PageCursor page number is only 1 or 2,
     * marking a first versus a later page.
     */
    public void loadComments(long sharedId, boolean renew) {
        if (lastCommentId == 0) {
            firstPage = true;
        } else {
            firstPage = renew;
        }
        super.load(sharedId, new PageCursor(!firstPage ? 2 : 1, getLimit()));
    }

    @Override
    protected void deliver(ListResult result) {
        // Non-empty results are passed to PostUtils.markNotificationsRead before they reach the
        // callback.
        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            List items = result.getItems();
            PostUtils.markNotificationsRead(items);
        }
        super.deliver(result);
    }

    @Override
    protected JSONArray findItems(JSONObject json) {
        if (json.has("sharedHotelComments")) {
            return json.optJSONArray("sharedHotelComments");
        } else if (json.has("rows")) {
            return json.optJSONArray("rows");
        } else {
            return null;
        }
    }

    @Override
    public void parseResponse(JSONObject json) throws JSONException {
        // totalCount keeps its previous value when a response omits the key.
        if (json.has("totalCount")) {
            totalCount = json.getInt("totalCount");
        }
        super.parseResponse(json);
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Items are parsed in order, so lastCommentId ends up holding the getDuration value of the
     * last comment kept, not of the extra row dropped by the limit.
     */
    public MemberRecord parseComment(JSONObject json) throws JSONException {
        MemberRecord member = PostApi.parseComment(json);
        lastCommentId = member.getDuration();
        return member;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void reset() {
        lastCommentId = 0;
        totalCount = 0;
        firstPage = true;
    }
}
