/*
 * Hosts three tabs (Consulta, Dúvidas, Novidades) in a bottom navigation bar, swapping one
 * fragment into the container per tab and setting the toolbar title to match. It also owns a
 * single static interstitial ad: onCreate creates and loads it, and the ad listener reloads it
 * after each close or failed load. The static maybeShowInterstitial, which needs only a Context,
 * shows that ad at intervals while MultiDexApplicationFullConsultas reports the app in the
 * foreground. The options menu routes to sharing, the store page, the rating dialog, the privacy
 * page or MaisAppsActivity.
 */
package com.lanlanor.apps.superprocessos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so that maybeShowInterstitial can reach it without an activity instance. It is null
     * before onCreate and after onDestroy, and maybeShowInterstitial checks for that.
     */
    private static InterstitialAd interstitialAd;

    /**
     * Counts failed loads since the last onCreate; the listener stops retrying once this count
     * passes 2.
     */
    protected static int adLoadFailures;

    private BottomNavigationView navigationView;

    protected static int adInterval = 1;

    /**
     * Counts calls to maybeShowInterstitial; an ad is shown only when this equals adInterval.
     */
    protected static int adShowCounter = 0;

    /**
     * Unlike the dialog built in onCreate, this one sets no session value and is built and shown
     * on each call.
     */
    public static void showRatingDialog(Context context) {
        new RatingDialog.Builder(context).threshold(4.0f).title("Está gostando do app? Deixe sua avaliação!").titleTextColor(R.color.black).positiveButtonText("Mais tarde").negativeButtonText("Não Incomodar").positiveButtonTextColor(R.color.grey_500).negativeButtonTextColor(R.color.grey_500).formTitle("Enviar Sugestão").formHint("Com o que podemos melhorar?").formSubmitText("Enviar").formCancelText("Cancelar").build().show();
    }

    /**
     * Trace with adInterval 1: the first call finds the counter at 0, shows nothing and raises it
     * to 1. The next call shows the ad if it is loaded and the app is in the foreground, leaving
     * the counter at 1; otherwise it raises the counter to 2.
     */
    public static void maybeShowInterstitial(Context context) {
        if (adShowCounter == adInterval && interstitialAd != null && interstitialAd.isLoaded() && MultiDexApplicationFullConsultas.isForeground) {
            interstitialAd.show();
            adShowCounter = 1;
        } else {
            adShowCounter++;
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only one tab's fragment is
        // attached at a time.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    public void shareApp() {
        try {
            // Any failure to start the chooser becomes a toast.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", "Consulta de Processos - Todos os estados");
            intent.putExtra("android.intent.extra.TEXT", ("\n Baixe o app Consulta de Processos - Todos os estados, e consulte todos os seus processos com agilidade e facilidade!\n\n") + "https://play.google.com/store/apps/details?id=com.lanlanor.apps.superprocessos\n\n");
            startActivity(Intent.createChooser(intent, "Com o que deseja compartilhar?"));
        } catch (Exception e2) {
            Toast.makeText(this, "Não foi possivel compartilhar, tente novamente.", Toast.LENGTH_LONG).show();
        }
    }

    public void openPlayStore() {
        try {
            // Tries the store app's market scheme first; if no activity handles it, the same page
            // is opened as a web link.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.lanlanor.apps.superprocessos")));
        } catch (ActivityNotFoundException e2) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.lanlanor.apps.superprocessos")));
        }
    }

    protected void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads right after each close so a fresh ad is ready for the next
                // maybeShowInterstitial.
                MainActivity.this.loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The counter is checked before it is raised, so failures 0, 1 and 2 each trigger
                // a reload. After the first load at most three retries run, and the fourth failure
                // ends them until the next onCreate.
                if (MainActivity.adLoadFailures <= 2) {
                    MainActivity.this.loadInterstitialAd();
                }
                MainActivity.adLoadFailures++;
            }
        });
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        // Errors while building or loading the request are swallowed, and the ad simply stays
        // unloaded.
        try {
            AdRequest adRequestBuild = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequestBuild);
        } catch (Exception e2) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Reset before the new ad is created, so each MainActivity gets its own full set of
        // retries.
        adLoadFailures = 0;
        initInterstitialAd();
        this.navigationView = (BottomNavigationView) findViewById(R.id.navigationView);
        BottomNavHelper.disableShiftMode(this.navigationView);
        this.navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Fragment fragment;
                switch (menuItem.getItemId()) {
                    case R.id.navigation_consulta:
                        MainActivity.this.getSupportActionBar().setTitle("Consulta de Processos");
                        fragment = new ConsultaFragment();
                        break;
                    case R.id.navigation_duvidas:
                        MainActivity.this.getSupportActionBar().setTitle("Dúvidas");
                        fragment = new DuvidasFragment();
                        break;
                    case R.id.navigation_novidades:
                        MainActivity.this.getSupportActionBar().setTitle("Novidades");
                        fragment = new NovidadesFragment();
                        break;
                    default:
                        // Unknown items are accepted without changing the fragment or the title.
                        return true;
                }
                MainActivity.this.showFragment(fragment);
                return true;
            }
        });
        // "n" opens Novidades, and any other value opens Consulta, as does no value (the extra is
        // gone when the activity is recreated).
        View firstTab = "n".equals(getIntent().getStringExtra("Tipo")) ? this.navigationView.findViewById(R.id.navigation_novidades) : this.navigationView.findViewById(R.id.navigation_consulta);
        getIntent().removeExtra("Tipo");
        // Clicking the tab view runs the listener above, which sets the title and shows the first
        // fragment.
        firstTab.performClick();
        // Built on every creation with session(2) passed to the library's builder; the threshold
        // of 4 matches showRatingDialog.
        new RatingDialog.Builder(this).threshold(4.0f).session(2).title("Gostou do App? Gostaria de avaliá-lo com 5 estrelas? Não leva nem 1 minuto.").titleTextColor(R.color.black).positiveButtonText("Mais tarde").negativeButtonText("Não").positiveButtonTextColor(R.color.grey_500).negativeButtonTextColor(R.color.grey_500).formTitle("Enviar Sugestão").formHint("Com o que podemos melhorar?").formSubmitText("Enviar").formCancelText("Cancelar").build().show();
    }

    @Override
    protected void onDestroy() {
        // The ad and its listener hold this activity; the next MainActivity builds its own.
        interstitialAd = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.compartilhar) {
            shareApp();
        } else if (itemId == R.id.atualizar) {
            openPlayStore();
        } else if (itemId == R.id.avaliar) {
            showRatingDialog(this);
        } else {
            // The privacy item opens the web page through a VIEW intent, and "maisapps" opens
            // MaisAppsActivity. Any other id yields null, so nothing starts, yet true is still
            // returned.
            Intent intent = itemId == R.id.politica ? new Intent("android.intent.action.VIEW", Uri.parse("https://portal.example/processos/politicaprivacidade.html")) : itemId == R.id.maisapps ? new Intent(this, MaisAppsActivity.class) : null;
            if (intent != null) {
                startActivity(intent);
            }
        }
        return true;
    }
}
