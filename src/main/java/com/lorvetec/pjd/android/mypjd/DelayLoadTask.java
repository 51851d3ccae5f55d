/*
 * Runnable that the fragment's Handler posts after a short delay; running it starts a page load
 * through loadMore.
 */
package com.lorvetec.pjd.android.mypjd;

class DelayLoadTask implements Runnable {
    final MyPjdFragment fragment;

    DelayLoadTask(MyPjdFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void run() {
        fragment.loadMore();
    }
}
