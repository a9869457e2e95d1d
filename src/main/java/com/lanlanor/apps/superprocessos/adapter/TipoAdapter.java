/*
 * Lists TipoConsulta entries by type name in a RecyclerView using the item_duvida layout. A tap
 * first checks NetworkUtils.isConnected: without a connection it shows a dismiss-only alert and
 * goes nowhere. With a connection it opens the link either inside WebViewActivity, passing the
 * screen title given to the constructor, or in an outside viewer through ACTION_VIEW, depending on
 * the entry's webView flag. Only the in-app path calls MainActivity.maybeShowInterstitial.
 */
package com.lanlanor.apps.superprocessos.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanor.apps.superprocessos.Extras.NetworkUtils;
import com.lanlanor.apps.superprocessos.MainActivity;
import com.lanlanor.apps.superprocessos.R;
import com.lanlanor.apps.superprocessos.WebViewActivity;
import com.lanlanor.apps.superprocessos.model.TipoConsulta;

import java.util.List;

public class TipoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<TipoConsulta> tipos;

    static class TipoHolder extends RecyclerView.ViewHolder{

        private LinearLayout buttonLayout;
        private TextView nameText;

        public TipoHolder(View itemView) {
            super(itemView);

            buttonLayout = (LinearLayout) itemView.findViewById(R.id.button);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
    /**
     * Screen title from the constructor, passed unchanged as the "title" extra for every in-app
     * link.
     */
    private String title;

    public TipoAdapter(List<TipoConsulta> tipos, Context context, String title) {
        this.title = title;
        this.context = context;
        this.tipos = tipos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return tipos == null? 0:tipos.size();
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
            return new TipoHolder(itemView);
        }
        // Only for view types other than 0, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            final TipoConsulta tipo = tipos.get(position);
            TipoHolder tpholder = (TipoHolder) holder;
            tpholder.nameText.setText(tipo.getType());
            tpholder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time rather than at bind time, so the result reflects the
                    // network when the user taps.
                    if(!NetworkUtils.isConnected(context)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Atenção");
                        builder.setMessage("Por favor, verifique sua conexão com a internet e tente novamente.");
                        builder.setPositiveButton("Entendi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The only button just closes the alert; the user must tap the row
                                // again to try once more.
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        // Example: an entry with webView true opens WebViewActivity with title,
                        // tipo and link extras and may show an interstitial; with webView false
                        // the link goes to ACTION_VIEW and no interstitial is tried.
                        if (tipo.getWebView()) {
                            context.startActivity(
                                    new Intent(context, WebViewActivity.class)
                                            .putExtra("title", title)
                                            .putExtra("tipo", tipo.getType())
                                            .putExtra("link", tipo.getLink())
                            );
                            MainActivity.maybeShowInterstitial(context);
                        } else {
                            context.startActivity(
                                    new Intent(Intent.ACTION_VIEW).setData(Uri.parse(tipo.getLink()))
                            );
                        }
                    }
                }
            });
        }
    }
}
