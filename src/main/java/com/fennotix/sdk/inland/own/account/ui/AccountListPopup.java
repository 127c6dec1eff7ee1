/*
 * Shows saved accounts in a drop-down PopupWindow anchored below a view and reports the user's
 * choice through OnAccountActionListener. The list view and adapter read the caller's LinkedList
 * directly, so deleting a row removes the account from that list and from UserInfoManager's store.
 * Tapping or long-pressing a row reports the account and then dismisses the popup, and any
 * dismissal reports onDismissed while a listener is set. After release runs, or after the last
 * account is deleted, show does nothing because the popup reference is null.
 */
package com.fennotix.sdk.inland.own.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.inland.own.account.model.UserInfo;
import com.fennotix.sdk.inland.own.account.model.UserInfoManager;

import java.util.LinkedList;

/**
 * 登录账号的下拉列表
 */
public class AccountListPopup {
    private Context context;
    private OnAccountActionListener listener;
    private PopupWindow popupWindow;
    private ListView listView;
    private int width;
    /**
     * Holds the caller's list itself rather than a copy, so row deletions change the caller's
     * data.
     */
    private LinkedList<UserInfo> accounts;
    private AccountListAdapter adapter;

    public interface OnAccountActionListener {
        void onAccountSelected(UserInfo userInfo);

        void onDismissed();
    }

    public AccountListPopup(Context context, int width, LinkedList<UserInfo> accounts, OnAccountActionListener listener) {
        this.context = context;
        this.accounts = accounts;
        init(width, listener);
    }

    /**
     * Builds the list view and the popup in one pass; width fixes the popup width, and the height
     * wraps the rows.
     */
    private void init(int width, OnAccountActionListener listener) {
        this.width = width;
        this.listener = listener;
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
        listView.setDividerHeight(1);
        // With a transparent selector, pressed rows show no highlight.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setBackgroundResource(ResUtil.getDrawableID("tn_ina_pop_bg", context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AccountListPopup.this.listener != null) {
                    // position indexes accounts directly, which is correct because the adapter
                    // serves the same list in the same order.
                    AccountListPopup.this.listener.onAccountSelected(accounts.get(position));
                }
                if (AccountListPopup.this.popupWindow != null)
                    AccountListPopup.this.popupWindow.dismiss();
            }
        });
        // A long press does the same as a tap; returning true consumes the event, so no ordinary
        // click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (AccountListPopup.this.listener != null) {
                    AccountListPopup.this.listener.onAccountSelected(accounts.get(position));
                }
                if (AccountListPopup.this.popupWindow != null)
                    AccountListPopup.this.popupWindow.dismiss();
                return true;
            }
        });
        // The last argument makes the popup focusable, so it takes key and touch focus from the
        // window beneath.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup gets a background drawable so that outside touches can dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        adapter = new AccountListAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // This runs for every dismissal: a row pick, an outside touch, a toggling call to show, or
        // release.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (AccountListPopup.this.listener != null) {
                    AccountListPopup.this.listener.onDismissed();
                }
            }
        });
    }

    /**
     * 显示下拉列表
     *
     * @param view 以此view为起始来显示
     */
    public void show(View view) {
        // show acts as a toggle: with accounts present and the popup hidden it opens below the
        // anchor, and otherwise (an empty list, or a popup already showing) it closes. For
        // example, two calls in a row open it and then close it.
        if (popupWindow != null) {
            if (accounts != null && accounts.size() != 0 && !popupWindow.isShowing()) {
                popupWindow.showAsDropDown(view);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 将下拉列表置为空，等待系统回收
     */
    public void release() {
        // After this, show and the click handlers find null fields, so the object cannot be
        // reused.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        context = null;
        listView = null;
        adapter = null;
        listener = null;
        accounts = null;
    }

    /**
     * Every call reads accounts again, so a removal shows up as soon as notifyDataSetChanged runs.
     */
    private class AccountListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, which avoids repeated view
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("tn_ina_pop_item_view", context), null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(ResUtil.getID("name_tv", context));
                holder.deleteView = convertView.findViewById(ResUtil.getID("del_img", context));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The phone number is shown when present, and the user name otherwise; for example, a
            // phone of "" with the name "abc" shows "abc".
            if (TextUtils.isEmpty(accounts.get(position).getUserPhone())) {
                holder.nameView.setText(accounts.get(position).getUserName());
            } else {
                holder.nameView.setText(accounts.get(position).getUserPhone());
            }
            // A new listener is set on every bind, so the captured position always matches the row
            // the view currently shows.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is removed from the persistent store first and then from the
                    // list. For example, deleting row 1 of 3 leaves 2 rows after the refresh;
                    // deleting the last row calls release, which closes the popup.
                    UserInfoManager.removeUser(accounts.get(position));
                    accounts.remove(position);
                    AccountListAdapter.this.notifyDataSetChanged();
                    if (accounts.isEmpty()) {
                        release();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView nameView;
            private ImageView deleteView;
        }
    }
}
