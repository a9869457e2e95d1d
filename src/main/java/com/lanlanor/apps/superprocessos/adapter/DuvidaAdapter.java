/*
 * Lists Duvida entries in a RecyclerView, each row showing the title; a tap opens WebViewActivity
 * and then calls MainActivity.maybeShowInterstitial. The entry's kind decides the extras: a
 * nonzero kind is passed as "html", while kind 0 sends an empty "htmlExterno" instead. All
 * positions use view type 0 and the item_duvida layout.
 */
package com.lanlanor.apps.superprocessos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanor.apps.superprocessos.MainActivity;
import com.lanlanor.apps.superprocessos.R;
import com.lanlanor.apps.superprocessos.WebViewActivity;
import com.lanlanor.apps.superprocessos.model.Duvida;

import java.util.List;

public class DuvidaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<Duvida> duvidas;

    static class DuvidaHolder extends RecyclerView.ViewHolder{

        private TextView nameText;
        private LinearLayout buttonLayout;

        public DuvidaHolder(View itemView) {
            super(itemView);

            buttonLayout = (LinearLayout) itemView.findViewById(R.id.button);
            nameText = (TextView) itemView.findViewById(R.id.name);

        }
    }

    public DuvidaAdapter(List<Duvida> duvidas, Context context) {
        this.context = context;
        this.duvidas = duvidas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return duvidas == null? 0:duvidas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_duvida, parent, false);
            return new DuvidaHolder(itemView);
        }
        // Only for view types other than 0, which this adapter never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            final Duvida duvida = duvidas.get(position);

            final DuvidaHolder duvidaholder = (DuvidaHolder) holder;
            duvidaholder.nameText.setText(duvida.getTitle());

            // The click target is the whole button layout, not only the title text.
            duvidaholder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a Duvida with kind 3 sends its title and html=3; a Duvida with kind
                    // 0 takes the else branch.
                    if(duvida.getKind() != 0) {
                        context.startActivity(
                                new Intent(context, WebViewActivity.class)
                                        .putExtra("title", duvida.getTitle())
                                        .putExtra("html", duvida.getKind())
                        );
                    }else{
                        // With kind 0 no html extra is set; an empty htmlExterno string is put in
                        // its place.
                        context.startActivity(
                                new Intent(context, WebViewActivity.class)
                                        .putExtra("title", duvida.getTitle())
                                        .putExtra("htmlExterno", "")
                        );
                    }
                    // Runs after startActivity in both branches, so every tap on a row reaches
                    // this call.
                    MainActivity.maybeShowInterstitial(context);
                }
            });
        }
    }
}
