/*
 * Shows saved image files as a four-column grid of thumbnails and lets the user select and delete
 * them. Building the view creates the grid and adapter and then calls getFiles, which reads paths
 * on a worker thread and posts them to the handler, which appends them to wbImages. wbImages is
 * the state shared by the adapter, the selection toggles and deletion, and each WBImage carries
 * its own check flag. Pressing edit starts a mode in which tapping a thumbnail flips that flag.
 * Cancel ends the mode, and delete erases the checked files from disk and drops them from the
 * list.
 */
package com.cynorel.whiteboardlib.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.FileUtils;
import com.cynorel.whiteboardlib.bean.WBImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WBMangeFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView tv_back;
    private TextView tv_delete;
    private TextView tv_edit;
    private TextView tv_cancel;
    private TextView tv_all_select;
    /**
     * The worker thread in getFiles replaces this list on each load, so it only holds the paths
     * from the latest read.
     */
    private List<String> fileNames = new ArrayList<>();
    private List<WBImage> wbImages = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Records whether select-all last checked every item. It picks which way the next press flips
     * the items and which label the button shows.
     */
    private boolean isAllSelect = false;
    /**
     * Thumbnail taps change check flags only while this is true.
     */
    private boolean isEdit = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wbmange_fragment_view, container, false);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_all_select = (TextView) view.findViewById(R.id.tv_all_select);
        tv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_all_select.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // With no attached activity, the grid gets no layout manager or adapter and no files are
        // loaded.
        if (getActivity() == null) return view;
        gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(recyclerViewAdapter);
        // The adapter is created before this call so the handler can refresh it.
        getFiles();
        return view;
    }

    @Override
    public void onClick(View v) {
        // library R.id values are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.tv_back) {
            // Looks up this fragment by the tag "wbMangeFragment" and removes it, so the fragment
            // must have been added under exactly that tag.
            FragmentManager fragmentManager = getFragmentManager();
            Fragment wbMangeFragment = fragmentManager.findFragmentByTag("wbMangeFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(wbMangeFragment);
            transaction.commit();
        } else if (id == R.id.tv_edit) {
            // Edit mode shows select-all, cancel and delete and hides edit and back. The cancel
            // branch below restores each of these views.
            isEdit = true;
            tv_edit.setVisibility(View.GONE);
            tv_all_select.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_back.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_all_select) {
            allSelect();
        } else if (id == R.id.tv_delete) {
            deleteFiles();
        } else if (id == R.id.tv_cancel) {
            isEdit = false;
            tv_edit.setVisibility(View.VISIBLE);
            tv_all_select.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
            tv_back.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
            // Flags are cleared here only when select-all is active. Items checked one by one keep
            // their flag after cancel and would still be deleted on the next delete press.
            if (isAllSelect) {
                for (int i = 0; i < wbImages.size(); i++) {
                    wbImages.get(i).setCheck(false);
                }
                recyclerViewAdapter.notifyDataSetChanged();
                isAllSelect = false;
                tv_all_select.setText("全选");
            }
        }
    }

    /**
     * Checked items are gathered into a separate list before any are removed, because removing
     * from wbImages inside the for-each would throw ConcurrentModificationException. An item
     * leaves the list even when no file exists at its path. The toast shows on every call,
     * including when nothing is checked.
     */
    private void deleteFiles() {
        List<WBImage> willRemoved = new ArrayList<>();
        for (WBImage wbImage : wbImages) {
            if (wbImage.isCheck()) {
                File file = new File(wbImage.getPath());
                if (file.exists()) {
                    file.delete();
                }
                willRemoved.add(wbImage);
            }
        }
        if (willRemoved.size() > 0) {
            for (WBImage wbImage : willRemoved) {
                wbImages.remove(wbImage);
            }
        }
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Flips every item together. For example, with three images and isAllSelect false, all three
     * become checked, the flag turns true and the label changes. The next press unchecks all three
     * and restores the label.
     */
    private void allSelect() {
        if (!isAllSelect) {
            for (int i = 0; i < wbImages.size(); i++) {
                wbImages.get(i).setCheck(true);
            }
            recyclerViewAdapter.notifyDataSetChanged();
            isAllSelect = true;
            tv_all_select.setText("取消全选");
        } else {
            for (int i = 0; i < wbImages.size(); i++) {
                wbImages.get(i).setCheck(false);
            }
            recyclerViewAdapter.notifyDataSetChanged();
            isAllSelect = false;
            tv_all_select.setText("全选");
        }
    }

    /**
     * Reads wbImages directly, and its item count is that list's size. Every change to the list
     * therefore needs a notify call before the grid reflects it.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null when the fragment is detached from its activity.
            if (getActivity() == null) return null;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.wbmange_iv_view, null, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (getActivity() != null) {
                // Loads each thumbnail from a file URI, resizes it to 200 by 130 pixels with a
                // center crop, skips the memory cache, and shows default_error if loading fails.
                Picasso.with(getActivity())
                        .load("file://" + wbImages.get(position).getPath())
                        .error(R.drawable.default_error)
                        .resize(200, 130)
                        .centerCrop()
                        .skipMemoryCache()
                        .config(Bitmap.Config.ARGB_8888)
                        .into(holder.iv_wb_mange);
            }

            // The check overlay is shown or hidden on every bind so that a recycled holder never
            // keeps the previous item's overlay.
            if (wbImages.get(position).isCheck()) {
                holder.iv_check.setVisibility(View.VISIBLE);
            } else {
                holder.iv_check.setVisibility(View.GONE);
            }

            // The listener captures the position given at bind time. It flips that item's flag and
            // rebinds only that cell through notifyItemChanged. Outside edit mode a tap does
            // nothing.
            holder.iv_wb_mange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        if (wbImages.get(position).isCheck()) {
                            wbImages.get(position).setCheck(false);
                            recyclerViewAdapter.notifyItemChanged(position);
                        } else {
                            wbImages.get(position).setCheck(true);
                            recyclerViewAdapter.notifyItemChanged(position);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return wbImages.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_wb_mange;
            private ImageView iv_check;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_wb_mange = (ImageView) itemView.findViewById(R.id.iv_wb_mange);
                iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Only
     * messages with what 1001 are handled. They append items rather than replace them, and the
     * null check covers getFiles being called before onCreateView has built the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                wbImages.addAll((List<WBImage>) msg.obj);
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Reads image paths on a background thread and posts them with 1001; the handler appends them
     * to wbImages and refreshes the adapter. A second call adds every path again.
     */
    public void getFiles() {
        new Thread() {
            @Override
            public void run() {
                fileNames = FileUtils.getImagePathFromSD();
                // Each path becomes an unchecked WBImage in a fresh list. Passing that list
                // through the message leaves wbImages changed only on the handler's thread.
                List<WBImage> loaded = new ArrayList<>();
                for (int i = 0; i < fileNames.size(); i++) {
                    WBImage wbImage = new WBImage();
                    wbImage.setPath(fileNames.get(i));
                    wbImage.setCheck(false);
                    loaded.add(wbImage);
                }
                // The handler appends the loaded items on the main thread and refreshes the adapter.
                Message message = new Message();
                message.what = 1001;
                message.obj = loaded;
                handler.sendMessage(message);
            }
        }.start();
    }
}
