/*
 * Shows the number of listeners and a seven-column grid of them, and removes itself when the back
 * view is clicked. Data arrives through the two-argument constructor or, after recreation, from
 * the saved state, where the list is stored as a Gson JSON string. onCreate restores the data
 * before onCreateView binds the views and initData builds the grid, so the data is in place by the
 * time it is displayed.
 */
package com.norvario.education.listening;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvario.education.R;
import com.norvario.education.entity.ListenerListBean;

import java.util.List;

/**
 * The lint check is suppressed because this fragment takes its data through a non-default
 * constructor. When the system recreates it, for example after a configuration change, it uses the
 * no-argument constructor, and listenerList and num come back from the saved state.
 */
@SuppressLint("ValidFragment")
public class ListeningInfoFragment extends Fragment {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_listener_num)
    TextView tv_listener_num;
    @BindView(R.id.back)
    TextView back;
    /**
     * Null when the fragment was created with the no-argument constructor and there is no saved
     * state.
     */
    private List<ListenerListBean> listenerList;
    private int num;
    /**
     * Bundle keys; onSaveInstanceState and onCreate must use the same pair.
     */
    private static final String KEY_LISTENERS = "LISTENERS";
    private static final String KEY_NUM = "NUM";

    public ListeningInfoFragment() {
    }

    public ListeningInfoFragment(List<ListenerListBean> listenerList, int num) {
        this.listenerList = listenerList;
        this.num = num;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The TypeToken keeps the generic element type so Gson builds ListenerListBean objects
            // rather than untyped maps.
            listenerList = new Gson().fromJson(savedInstanceState.getString(KEY_LISTENERS), new TypeToken<List<ListenerListBean>>() {
            }.getType());
            num = savedInstanceState.getInt(KEY_NUM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LISTENERS, new Gson().toJson(listenerList));
        outState.putInt(KEY_NUM, num);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listener, container, false);
        // Makes the root consume taps so they do not reach views underneath this fragment.
        view.setClickable(true);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // Seven columns, so for example 15 listeners fill two full rows and one more cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7, GridLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(gridLayoutManager);
        ListeningInfoAdapter listeningInfoAdapter = new ListeningInfoAdapter(R.layout.not_grouped_student_view, listenerList);
        mRv.setAdapter(listeningInfoAdapter);
        // The count shown is num, not the list size; for num 5 the text reads "5人旁听".
        tv_listener_num.setText(num + "人旁听");
    }

    /**
     * Removes the fragment registered under the tag "listener", so this fragment must have been
     * added with that tag for back to close it.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        FragmentManager manager = getFragmentManager();
        Fragment listener = manager.findFragmentByTag("listener");
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(listener);
        // commit() is asynchronous; the removal takes effect when the manager runs its pending
        // transactions.
        transaction.commit();
    }
}
