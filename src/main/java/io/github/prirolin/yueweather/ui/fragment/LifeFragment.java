/*
 * Shows a scrolling list of life-index entries built from two parallel string lists passed in the
 * fragment's arguments. onCreateView reads both lists, inflates the layout and attaches a
 * LifeAdapter to the RecyclerView. Later data arrives through refreshLifeRecyclerView, which
 * relies on the adapter and view created in onCreateView.
 */
package io.github.prirolin.yueweather.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.ui.adapter.LifeAdapter;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends Fragment {

    private LifeAdapter adapter;

    private RecyclerView lifeRecyclerView;

    private List<String> lifeList = new ArrayList<>();
    private List<String> lifeBrfList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments bundle must be set with both keys; these lines replace the empty default
        // lists with the bundle's lists before the adapter is built from them.
        lifeList = getArguments().getStringArrayList("life_list");
        lifeBrfList = getArguments().getStringArrayList("life_brf_list");

        View view = inflater.inflate(R.layout.fragment_life, container, false);
        lifeRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_life);
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        adapter = new LifeAdapter(getContext(), lifeList, lifeBrfList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        lifeRecyclerView.setLayoutManager(manager);
        lifeRecyclerView.setAdapter(adapter);
        lifeRecyclerView.setHasFixedSize(true);
    }

    /**
     * 更新生活指数列表，并滚动到顶部
     */
    public void refreshLifeRecyclerView(List<String> lifeList, List<String> lifeBrfList) {
        // Call this only after onCreateView, since adapter and lifeRecyclerView are first assigned
        // there.
        adapter.refreshRecyclerView(lifeList, lifeBrfList);
        lifeRecyclerView.scrollToPosition(0);
    }

}
