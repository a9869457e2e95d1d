/*
 * Shows, in a two-column grid, the consultation list that the splash screen downloaded earlier.
 * Nothing is fetched here. The list reference is read from the splash screen's static field when
 * this class is first loaded, so the splash screen must have stored it before this fragment class
 * is first used.
 */
package com.lanlanor.apps.superprocessos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlanor.apps.superprocessos.adapter.ConsultaAdapter;
import com.lanlanor.apps.superprocessos.model.Consulta;

import java.util.List;

public class ConsultaFragment extends Fragment {

    private RecyclerView recycler;
    private ConsultaAdapter adapter;
    /**
     * Copied once, at class load. A later reassignment of the splash field is not seen here, but
     * changes made inside the same list object are.
     */
    private static List<Consulta> consultas = SplashActivity.consultas;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consulta, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = view.findViewById(R.id.consultaRecycle);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        recycler.setLayoutManager(layoutManager);
        adapter = new ConsultaAdapter(consultas, getActivity());
        recycler.setAdapter(adapter);
        NestedScrollView nestedScrollView = view.findViewById(R.id.nested);
        // Asks the scroll view's parent to give focus to the scroll view itself, so focus lands
        // there rather than on a child inside it.
        nestedScrollView.getParent().requestChildFocus(nestedScrollView,nestedScrollView);
    }
}
