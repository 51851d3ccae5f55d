/*
 * When the map post pane is clicked, opens the post detail screen for the post stored as the
 * pane's tag, without asking for a result. Any exception is reported through NetworkErrors.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Intent;
import android.view.View;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model.PjdPost;

class PostPaneClickListener implements View.OnClickListener {
    final PostMapFragment fragment;

    PostPaneClickListener(PostMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            PjdPost pjd = (PjdPost) fragment.postPane.getTag();
            Intent intent = new Intent(fragment.getActivity(),
                    PjdPostActivity.class);
            intent.putExtra("pjd_PJD_POST", pjd);
            fragment.getActivity().startActivity(intent);
        } catch (Exception ex) {
            NetworkErrors.showError(ex, fragment.getActivity());
        }
    }
}
