/*
 * Shows a list of Consulta items in a RecyclerView, one row per item with its state text, and
 * opens EscolhaTipoActivity for a row when that text is tapped. Every position reports view type
 * 0, so onCreateViewHolder always inflates item_consulta and onBindViewHolder always binds; the
 * list and context are kept as the constructor received them.
 */
package com.lanlanor.apps.superprocessos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlanor.apps.superprocessos.EscolhaTipoActivity;
import com.lanlanor.apps.superprocessos.R;
import com.lanlanor.apps.superprocessos.model.Consulta;

import java.util.List;

public class ConsultaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<Consulta> consultas;

    static class ConsultaHolder extends RecyclerView.ViewHolder{

        private TextView estadoText;

        public ConsultaHolder(View itemView) {
            super(itemView);

            estadoText = (TextView) itemView.findViewById(R.id.txtEstado);
        }
    }

    public ConsultaAdapter(List<Consulta> consultas, Context context) {
        this.context = context;
        this.consultas = consultas;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return consultas == null? 0:consultas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_consulta, parent, false);
            return new ConsultaHolder(itemView);
        }
        // Reached only for a view type other than 0, which getItemViewType never returns here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding happens only when getItemViewType() is 0.
        if (holder.getItemViewType() == 0) {

            final Consulta consulta = consultas.get(position);

            ConsultaHolder conholder = (ConsultaHolder) holder;
            conholder.estadoText.setText(consulta.getState());

            // The listener captures this row's consulta and is replaced on each bind, so a
            // recycled holder opens the item it currently shows.
            conholder.estadoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped Consulta goes to the next screen as a Serializable extra under
                    // "item", which the Serializable declaration on Consulta allows.
                    context.startActivity(
                            new Intent(context, EscolhaTipoActivity.class)
                                    .putExtra("item", consulta)
                    );
                }
            });
        }
    }
}
