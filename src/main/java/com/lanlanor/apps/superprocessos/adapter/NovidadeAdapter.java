/*
 * Shows news items in a RecyclerView and uses the same list for status rows. Items whose type is
 * "Normal" get the item_novidades layout and open their source in a viewer app when tapped; any
 * other type gets item_sem_conexao_carregando, showing a wait message for type "Download" and a
 * no-connection message with a retry button otherwise. The retry button calls the RetryListener
 * given to the constructor, leaving the reload to the caller.
 */
package com.lanlanor.apps.superprocessos.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanor.apps.superprocessos.R;
import com.lanlanor.apps.superprocessos.listener.RetryListener;
import com.lanlanor.apps.superprocessos.model.Novidade;

import java.util.List;

public class NovidadeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives onRetry when the retry button of a no-connection row is tapped.
     */
    private RetryListener listener;
    Context context;
    private List<Novidade> novidades;

    static class NovidadeHolder extends RecyclerView.ViewHolder{

        private LinearLayout interestLayout;
        private TextView titleText;
        private TextView descriptionText;
        private TextView sourceText;

        public NovidadeHolder(View itemView) {
            super(itemView);

            interestLayout = (LinearLayout) itemView.findViewById(R.id.layoutInteresse);
            titleText = (TextView) itemView.findViewById(R.id.txttitulo);
            descriptionText = (TextView) itemView.findViewById(R.id.txtdescricao);
            sourceText = (TextView) itemView.findViewById(R.id.txtfonte);
        }
    }

    static class AvisoHolder extends RecyclerView.ViewHolder{

        private TextView avisoText;
        private ImageView imageView;
        private Button retryButton;

        public AvisoHolder(View itemView) {
            super(itemView);

            avisoText = (TextView) itemView.findViewById(R.id.txtaviso);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            retryButton = (Button) itemView.findViewById(R.id.btntentarnovamente);
        }
    }

    public NovidadeAdapter(List<Novidade> novidades, Context context, RetryListener listener) {
        this.listener = listener;
        this.context = context;
        this.novidades = novidades;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return novidades == null? 0:novidades.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item built with new Novidade() has type "Normal" and gives 0; new
        // Novidade("Download") gives 1, as does any other type string.
        if(!novidades.get(position).getType().equals("Normal")){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_novidades, parent, false);
            return new NovidadeHolder(itemView);
        }else{
            if(viewType == 1){
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sem_conexao_carregando, parent, false);
                return new AvisoHolder(itemView);
            }
            // Not reached, since getItemViewType only returns 0 or 1.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {

            final Novidade novidade = novidades.get(position);

            NovidadeHolder novholder = (NovidadeHolder) holder;
            // NovidadesDownloader stores the fonte tag in description and the descricao tag in
            // link, so these crossed-looking setters still put each tag's text in its matching
            // view.
            novholder.sourceText.setText(novidade.getDescription());
            novholder.descriptionText.setText(novidade.getLink());
            novholder.titleText.setText(novidade.getTitle());

            novholder.interestLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the source field, which NovidadesDownloader fills from the link tag,
                    // as a URI through an ACTION_VIEW intent.
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW).setData(Uri.parse(novidade.getSource()))
                    );
                }
            });
        }
        // A separate if, not else: a holder whose getItemViewType() is neither 0 nor 1 is left unbound.
        if(holder.getItemViewType() == 1){
            AvisoHolder avisoHolder = (AvisoHolder) holder;
            // Download rows show the loading icon and hide the retry button with INVISIBLE, which
            // keeps its space in the layout; any other non-Normal type shows the no-connection
            // state.
            if(novidades.get(position).getType().equals("Download")){
                avisoHolder.avisoText.setText("Aguarde...");
                avisoHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loadingicon));
                avisoHolder.retryButton.setVisibility(View.INVISIBLE);
            }else{
                // Made visible again because a recycled holder may come from a Download row where
                // the button was hidden.
                avisoHolder.retryButton.setVisibility(View.VISIBLE);
                avisoHolder.avisoText.setText("Sem conexão com a internet...");
                avisoHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.semconexaoicon));
                // A new listener is set on every bind; it only forwards to the adapter's listener,
                // so the caller decides how to reload.
                avisoHolder.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRetry();
                    }
                });
            }
        }
    }
}
