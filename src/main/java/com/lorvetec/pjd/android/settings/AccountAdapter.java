/*
 * List adapter for the account-binding screen that renders one row per BindSession with an icon, a
 * name and a bind or unbind button. Every row button uses this adapter as its click listener. Each
 * click reads the session stored in the button's tag and forwards it to the hosting context, if
 * that context implements AccountActionListener.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.model.BindSession;
import com.lorvetec.pjd.widget.BaseListAdapter;

public class AccountAdapter extends BaseListAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private AccountActionListener listener;

    public AccountAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Only a context that implements AccountActionListener receives clicks; otherwise listener
        // stays null and onClick drops them.
        if (context instanceof AccountActionListener) {
            this.listener = (AccountActionListener) context;
        }
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2;
        AccountViewHolder holder;
        // Rows are recycled: a new row is inflated and its views are cached in a holder kept as
        // the view's tag, while a recycled row reuses that holder.
        if (convertView == null) {
            AccountViewHolder holder2 = new AccountViewHolder();
            convertView2 = this.inflater.inflate(R.layout.settings_account_bind_item, null);
            holder2.image = (ImageView) convertView2.findViewById(R.id.image);
            holder2.name = (TextView) convertView2.findViewById(R.id.name);
            holder2.bindButton = (Button) convertView2.findViewById(R.id.btnBind);
            holder2.bindButton.setOnClickListener(this);
            convertView2.setTag(holder2);
            holder = holder2;
        } else {
            convertView2 = convertView;
            holder = (AccountViewHolder) convertView.getTag();
        }
        BindSession session = (BindSession) getItemAt(position);
        ImageLoaderManager.display(session.getSessionId(), holder.image);
        holder.name.setText(session.getAccountName());
        // A null bind result means the account is not bound yet, so the button offers binding in
        // primary style; otherwise it offers unbinding in danger style.
        if (session.getBindResult() == null) {
            holder.bindButton.setText("绑定账号");
            holder.bindButton.setBackgroundResource(R.drawable.v2s_btn_primary);
        } else {
            holder.bindButton.setText("解除绑定");
            holder.bindButton.setBackgroundResource(R.drawable.v2s_btn_danger);
        }
        // The tag is reset on every call because a recycled button would otherwise still carry the
        // session of an earlier row.
        holder.bindButton.setTag(session);
        return convertView2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        BindSession session = (BindSession) view.getTag();
        if (this.listener != null) {
            this.listener.onAccountAction(session);
        }
    }
}
