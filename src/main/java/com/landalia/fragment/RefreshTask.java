/*
 * Background refresh for ContactFrag's pull-to-refresh list. The task sends a ContactManager
 * request and waits until the fragment reports statesReceived. It then posts a success message to
 * the fragment's handler, and onPostExecute ends the refresh on the UI thread.
 */
package com.landalia.fragment;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.landalia.R;
import com.landalia.utils.Utils;
import com.landalia.global.ContactManager;

final class RefreshTask extends AsyncTask<String, Integer, String[]> {
    final ContactFrag frag;

    RefreshTask(ContactFrag contactFrag) {
        this.frag = contactFrag;
    }

    /**
     * Always returns null. When request() returns 0, the wait and the message are skipped and the
     * list completes at once.
     */
    private String[] runRefresh() {
        Log.e("my", "doInBackground");
        ContactManager.prepare();
        if (ContactManager.request() != 0) {

            // Cleared after request() so the loop below waits for a new true value.
            frag.statesReceived = false;
            if (frag.firstRefresh) {
                Log.e("my", "doInBackground2");
                // When firstRefresh is set, the task waits 2 s before finish(), then clears the
                // flag so the delay happens once.
                Utils.sleep(2000L);
                Log.e("my", "doInBackground3");
                ContactManager.finish();
                frag.firstRefresh = false;
            } else {
                ContactManager.finish();
            }
            // The task spins in 1 s steps until another thread sets statesReceived back to
            // true.
            while (!frag.statesReceived) {
                Utils.sleep(1000L);
            }
            // 向主界面发送刷新成功提示
            Message msg = new Message();
            // Message 18 carries the success label in obj for frag.handler.
            msg.what = 18;

            msg.obj = frag.context.getResources().getString(
                    R.string.pull_to_refresh_refreshing_success_label);

            frag.handler.sendMessage(msg);
            try {
                // This extra 1 s pause comes after the message is sent and before onPostExecute
                // completes the refresh; an interrupt only prints the stack trace.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final String[] doInBackground(String... params) {
        return runRefresh();
    }

    @Override
    protected final void onPostExecute(String[] result) {
        // onPostExecute runs on the UI thread, so the list widget is updated here rather than in
        // doInBackground.
        frag.refreshList.onRefreshComplete();
        super.onPostExecute(result);
    }
}
