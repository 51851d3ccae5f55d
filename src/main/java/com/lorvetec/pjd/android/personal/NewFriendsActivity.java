/*
 * Lists pending friend relations from MemberRepository and lets the user remove one or all of
 * them. Every change sets result 102, which the calling friends screen treats as a reason to
 * reload. When there are no relations, the list shows an empty message and no adapter or listeners
 * are created.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.widget.EmptyViewHelper;

import java.util.List;

public class NewFriendsActivity extends BaseActivity {

    ListView listView;

    NewFriendsAdapter adapter;

    void removeFriend(MemberInfo info) {
        // Deletes by the member's id, then drops the same object from the adapter list so the view
        // updates without a reload.
        MemberRepository.deleteRelation(info.getId().intValue());
        setResult(102);

        adapter.getItems().remove(info);
        adapter.notifyDataSetChanged();
    }

    final void clearAll() {
        MemberRepository.clearRelations();
        setResult(102);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            // Passes the child's result code up so the caller refreshes too.
            setResult(resultCode);
            adapter.getItems().clear();
            adapter.getItems().addAll(MemberRepository.loadRelations());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_new_friends);

        listView = (ListView) findViewById(R.id.lvItems);
        List list = MemberRepository.loadRelations();
        if (list.size() > 0) {
            // Member records are cleared only when relations exist; the empty branch leaves them
            // untouched.
            MemberRepository.clearMemberRecords();
            listView.setOnItemClickListener(new NewFriendsItemClickListener(this));
            listView.setOnItemLongClickListener(new NewFriendsLongClickListener(this));
            adapter = new NewFriendsAdapter(this);
            adapter.getItems().addAll(list);
            listView.setAdapter(adapter);
        } else {
            EmptyViewHelper.showEmptyText(listView, "没有数据");
        }
    }
}
