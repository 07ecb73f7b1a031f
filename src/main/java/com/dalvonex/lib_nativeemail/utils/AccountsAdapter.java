/*
 * RecyclerView adapter over a list of HotmailAdr passed in by the caller. Each row shows the
 * address and the type, and a tap reports the row's current position to the listener. The caller's
 * list is used directly, so changes to it show only after the caller calls a notify method.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;

import java.util.List;

/** The accounts to choose from, one row each: the address and its type. */
public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.ViewHolder> {

    /**
     * Receives adapter positions, which index into the same list the caller passed in.
     */
    public interface AccountHotmailAdapterListener {
        void onSelectedAccount(int position);

        void onDeleteClick(int position);
    }

    private final Context context;
    private final List<HotmailAdr> accounts;
    private final AccountHotmailAdapterListener listener;

    public AccountsAdapter(Context context, List<HotmailAdr> accounts, AccountHotmailAdapterListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HotmailAdr account = accounts.get(position);
        holder.txtEmail.setText(account.getEmail());
        // Rows of type "AddAccount" show an empty type line.
        holder.txtType.setText("AddAccount".equals(account.getEmailType()) ? "" : account.getEmailType());
        // The position is read when the row is clicked, not captured at bind time, so rows that
        // moved since binding still report their current index. During layout changes
        // getAdapterPosition can be RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectedAccount(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Finds the two text views once per row view, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtEmail, txtType;

        ViewHolder(View view) {
            super(view);
            txtEmail = view.findViewById(R.id.txtEmail);
            txtType = view.findViewById(R.id.txtType);
        }
    }
}
