/*
 * Lists the query types of one Consulta handed in by the caller. The "item" extra supplies the
 * screen title (its state) and the TipoConsulta list, which TipoAdapter shows in a vertical
 * RecyclerView with dividers. A banner ad is requested on creation, and the toolbar's navigation
 * icon acts as Back.
 */
package com.lanlanor.apps.superprocessos;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanlanor.apps.superprocessos.adapter.TipoAdapter;
import com.lanlanor.apps.superprocessos.model.Consulta;
import com.lanlanor.apps.superprocessos.model.TipoConsulta;

import java.util.List;

public class EscolhaTipoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    private TipoAdapter adapter;

    private List<TipoConsulta> tipos;

    private AdView adView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_escolha_tipo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EscolhaTipoActivity.this.onBackPressed();
            }
        });
        this.adView = (AdView) findViewById(R.id.banner);
        // Any exception from building or loading the ad request is swallowed, so the list below is
        // still set up.
        try {
            AdRequest adRequestBuild = new AdRequest.Builder().build();
            this.adView.loadAd(adRequestBuild);
        } catch (Exception e2) {
        }
        // Precondition: the launching intent must carry extras with a Consulta under "item".
        // Without them this line throws and the screen never shows.
        Consulta consulta = (Consulta) getIntent().getExtras().get("item");
        setTitle(consulta.getState());
        this.tipos = consulta.getTipos();
        this.recyclerView = (RecyclerView) findViewById(R.id.tipoProcessoRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Divider orientation is taken from the layout manager, so the dividers follow the
        // vertical list.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.recyclerView.getContext(), linearLayoutManager.getOrientation()));
        this.adapter = new TipoAdapter(this.tipos, this, consulta.getState());
        this.recyclerView.setAdapter(this.adapter);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested);
        // Asks the scroll view's parent to focus the scroll view itself, so focus rests on the
        // container rather than on a child of the list.
        nestedScrollView.getParent().requestChildFocus(nestedScrollView, nestedScrollView);
    }
}
