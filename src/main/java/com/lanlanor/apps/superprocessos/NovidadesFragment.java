/*
 * Shows news items loaded from the network. The same list also carries placeholder entries that
 * show state: "Download" while loading, and "SemConexao" when offline or when nothing came back.
 * The fragment is both the downloader's callback and the adapter's retry listener. A retry clears
 * the list, shows the loading placeholder and starts the same downloader again.
 */
package com.lanlanor.apps.superprocessos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlanor.apps.superprocessos.Extras.NetworkUtils;
import com.lanlanor.apps.superprocessos.adapter.NovidadeAdapter;
import com.lanlanor.apps.superprocessos.download.NovidadesDownloader;
import com.lanlanor.apps.superprocessos.listener.NovidadesListener;
import com.lanlanor.apps.superprocessos.listener.RetryListener;
import com.lanlanor.apps.superprocessos.model.Novidade;

import java.util.ArrayList;
import java.util.List;

public class NovidadesFragment extends Fragment implements NovidadesListener,RetryListener {

    private RecyclerView recycler;
    private NovidadeAdapter adapter;
    private List<Novidade> novidades;
    private NovidadesDownloader loader;

    @Override
    public void onRetry() {
        // Clears in place rather than replacing the list, because the adapter holds this same list
        // object.
        novidades.clear();
        novidades.add(new Novidade("Download"));
        adapter.notifyDataSetChanged();
        loader.startDownload();
    }

    @Override
    public void onNovidadesLoaded(List<Novidade> novidadeList) {
        novidades.clear();
        // A null or empty result is handled like having no connection. For example, an empty list
        // leaves the single "SemConexao" item.
        if (novidadeList == null || novidadeList.isEmpty()) {
            novidades.add(new Novidade("SemConexao"));
        }else{
            novidades.addAll(novidadeList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_novidades, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = view.findViewById(R.id.novidadesRecycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(linearLayoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), linearLayoutManager.getOrientation()));

        // The list, downloader and adapter all exist before any download starts, so the callbacks
        // find them set.
        novidades = new ArrayList<>();
        loader = new NovidadesDownloader(this, recycler.getContext());
        adapter = new NovidadeAdapter(novidades, getActivity(), this);
        
        // The first item is chosen from connectivity at view creation, and the download starts
        // only when the device is online.
        if (NetworkUtils.isOnline(getActivity())) {
            novidades.add(new Novidade("Download"));
            loader.startDownload();
        }else{
            novidades.add(new Novidade("SemConexao"));
        }
        recycler.setAdapter(adapter);
    }
}
