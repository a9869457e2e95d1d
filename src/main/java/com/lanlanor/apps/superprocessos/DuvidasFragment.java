/*
 * Shows a fixed list of help topics as a vertical list with dividers, under a banner ad. The
 * topics are built in code each time the view is created. Each one pairs a title with a string
 * resource id for its answer, and the list is handed to the adapter together with the activity.
 */
package com.lanlanor.apps.superprocessos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.lanlanor.apps.superprocessos.adapter.DuvidaAdapter;
import com.lanlanor.apps.superprocessos.model.Duvida;

import java.util.ArrayList;
import java.util.List;

public class DuvidasFragment extends Fragment {

    private RecyclerView recycler;
    private DuvidaAdapter adapter;
    private List<Duvida> duvidas;
    private AdView banner;

    /**
     * Builds a new list each call, so recreating the view never duplicates topics. The first topic
     * passes 0 instead of a resource id, and what 0 means is left to the adapter.
     */
    private void loadDuvidas(){
        duvidas = new ArrayList<>();
        duvidas.add(new Duvida("Termos e expressões importantes", 0));
        duvidas.add(new Duvida("Como saber se existem processos em meu nome", R.string.processonome));
        duvidas.add(new Duvida("Qual a senha do meu processo?", R.string.senhaprocesso));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_duvidas, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        banner = view.findViewById(R.id.banner);
        // Any failure while requesting the ad is swallowed, so the banner can never stop the list
        // setup below.
        try{
            AdRequest adRequest = new AdRequest.Builder().build();
            banner.loadAd(adRequest);
        }catch (Exception ignored){}
        recycler = view.findViewById(R.id.duvidasRecycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recycler.setLayoutManager(linearLayoutManager);
        // Must run before the adapter is built, because the adapter is given this list instance.
        loadDuvidas();
        adapter= new DuvidaAdapter(duvidas, getActivity());
        recycler.setAdapter(adapter);

        // The divider follows the layout manager's orientation, vertical here, so a line is drawn
        // between topics.
        recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), linearLayoutManager.getOrientation()));
        NestedScrollView nestedScrollView = view.findViewById(R.id.nested);
        nestedScrollView.getParent().requestChildFocus(nestedScrollView,nestedScrollView);
    }
}
