/*
 * Runs the app's launch flow when the device is online. It sets up ads, verifies embedded signed
 * tokens with a key derived from the app's own signing certificate, and stores the tokens'
 * subjects. A "valor" extra can send the user to a store page or the rating page instead.
 * Otherwise a background task fetches a list of allowed packages. If this package is listed and a
 * site address is found, the result screen opens. If not, consultations are downloaded, kept in a
 * static field for other screens, and an interstitial ad is requested before moving on. No
 * connection, or no consultations, shows an error dialog that closes the activity.
 */
package com.lanlanor.apps.superprocessos;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.lanlanor.apps.superprocessos.Extras.NetworkUtils;
import com.lanlanor.apps.superprocessos.Extras.StringListStorage;
import com.lanlanor.apps.superprocessos.download.ConsultaDownloader;
import com.lanlanor.apps.superprocessos.listener.ConsultaListener;
import com.lanlanor.apps.superprocessos.model.Consulta;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SplashActivity extends AppCompatActivity implements ConsultaListener {

    /**
     * Counts failed interstitial loads; reset to 0 in onCreate.
     */
    private int adAttempts;
    private InterstitialAd interstitialAd;
    /**
     * Sent to the next screen as the "Tipo" extra: "Normal" by default, or "n" when launched with
     * that value.
     */
    private String tipo;
    /**
     * Read statically by other screens. Assigned only when a non-empty list arrives.
     */
    public static List<Consulta> consultas;
    /**
     * Set to null in onCreate and filled only when the package check passes.
     */
    public static String siteUrl;
    private StringListStorage store;
    /**
     * condition is a regular expression, not plain text. For the letter-and-digit markers passed
     * to it here, the two behave the same.
     */
    public static String replacePattern (String texto, String condition, String replace){
        return texto.replaceAll(condition, replace);
    }

    /**
     * Tries the store app's scheme first and falls back to the web page when no activity can
     * handle it. The splash closes in both cases.
     */
    private void openStore(String pkg){
        try {
            Intent toStore=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkg));
            startActivity(toStore);
        } catch (android.content.ActivityNotFoundException ignored) {
            Intent toStore=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+pkg));
            startActivity(toStore);
        }
        finish();
    }

    private void startLoading(){
        if (getIntent().hasExtra("valor")) {
            String valor = getIntent().getExtras().getString("valor");
            // The extra is removed after it is read, so later reads of this intent take the
            // default path.
            getIntent().removeExtra("valor");
            // "n" runs the normal check but records "n" as the type. "u" opens the rating page.
            // Any other value is taken as a package name to open in the store.
            if (valor.equals("n")) {
                tipo = valor;
                new CheckAppTask().execute();
            } else if (valor.equals("u")) {
                rateApp();
            } else {
                openStore(valor);
            }
        }else{
            new CheckAppTask().execute();
        }
    }

    /**
     * Checks whether this package is in the server's allowed list and, if so, fetches the site address.
     */
    private class CheckAppTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Collects the text of every package element on the returned page.
            ArrayList<String> packages = new ArrayList<>();
            String pkg = getPackageName();
            try {
                Connection.Response r = Jsoup.connect("https://appserver.example/processos/package.html").validateTLSCertificates(false).userAgent("Mozilla").timeout(7000).method(
                        Connection.Method.GET).execute();
                // The body is decoded as ISO-8859-15, whatever charset the server declares.
                Document d = Jsoup.parse(new String(r.bodyAsBytes(), "ISO-8859-15"));
                for (int i = 0; i < d.getElementsByTag("package").size(); i++) {
                    packages.add(d.getElementsByTag("package").get(i).text());
                }
                boolean allow = false;
                // A match anywhere in the list allows the package, and duplicate entries change
                // nothing.
                for (String acceptedPack: packages) {
                    if (pkg.equals(acceptedPack)) {
                        allow = true;
                    }
                }
                if (allow) {
                    r = Jsoup.connect("https://appserver.example/processos/site.html").validateTLSCertificates(false).userAgent("Mozilla").timeout(7000).method(
                            Connection.Method.GET).execute();
                    d = Jsoup.parse(new String(r.bodyAsBytes(), "ISO-8859-15"));
                    // Takes the first site element. If there is none, get(0) throws and the catch
                    // below returns false, even though the package was allowed.
                    siteUrl = d.getElementsByTag("site").get(0).text();
                }
                return allow;
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean allow) {
            // Runs on the main thread, so onCheckDone can start activities directly.
            onCheckDone(allow);
        }
    }

    /**
     * Replaces the placeholder sequences in each token with characters of the package name.
     */
    public ArrayList<String> decodeTokens(ArrayList<String> encodedPackages){
        // Returns a new list in the same order as the input. Each marker is replaced by the
        // character at a fixed index of the running package name, so the result depends on that
        // name.
        ArrayList<String> decodedPackages = new ArrayList<>();
        for (String pkg: encodedPackages) {
            // Each marker becomes one character of the package name. For
            // "com.lanlanor.apps.superprocessos", indexes 4, 5 and 6 give 'u', 't' and 'e'. A package
            // name shorter than 7 characters throws here.
            pkg = replacePattern(pkg, "bmr893a49d", String.valueOf(getPackageName().charAt(4)));
            pkg = replacePattern(pkg, "f34m9Prs2n", String.valueOf(getPackageName().charAt(5)));
            pkg = replacePattern(pkg, "isfmxCi93a", String.valueOf(getPackageName().charAt(6)));
            decodedPackages.add(pkg);
        }
        return decodedPackages;
    }

    /**
     * Example: a failure at 0 attempts raises the count to 1 and retries, and a failure at 1
     * raises it to 2 and retries. A failure at 2 moves on, so at most three loads are requested. A
     * successful load moves on at once.
     */
    private void loadInterstitial (){
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adAttempts <= 1) {
                    adAttempts++;
                    requestAd();
                }else{
                    goToMain();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                goToMain();
            }
        });
        requestAd();
    }

    /**
     * Goes to the entry screen when online and the main screen when offline. The ad is shown after
     * the next activity is started, and only while the app is in the foreground. The splash itself
     * is not finished here.
     */
    private void goToMain(){
        Intent i;
        if (NetworkUtils.isOnline(SplashActivity.this)) {
            i = new Intent(SplashActivity.this, EntradaActivity.class);
        }else{
            i = new Intent(SplashActivity.this, MainActivity.class);
        }
        startActivity(i.putExtra("Tipo", tipo));
        if (interstitialAd != null && interstitialAd.isLoaded() && MultiDexApplicationFullConsultas.isForeground) {
            interstitialAd.show();
        }
    }

    private void requestAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The only button dismisses the dialog and finishes the activity, which ends the launch.
     */
    private void showConnectionError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Atenção");
        builder.setMessage("Por favor, verifique sua conexão com a internet e tente novamente.");
        builder.setPositiveButton("Entendi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onConsultasLoaded(List<Consulta> consultas){
        // A null or empty list is treated as a connection failure.
        if (consultas != null && !consultas.isEmpty()) {
            // Stored before the ad flow, so the list is already in place when goToMain starts the
            // next screen.
            SplashActivity.consultas = consultas;
            loadInterstitial();
        }else {
            showConnectionError();
        }
    }

    public void onCheckDone(boolean allow) {
        // The result screen opens only when the package is allowed and the site text is not empty.
        // Every other outcome falls back to downloading consultations.
        if (allow && !"".equals(siteUrl)) {
            startActivity(new Intent(SplashActivity.this, ResultActivity.class));
        } else {
            // This activity is passed as the listener, so any consultations come back through
            // onConsultasLoaded.
            new ConsultaDownloader(this, this);
        }
    }

    /**
     * Same fallback as openStore, fixed to this app's own package.
     */
    public void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanlanor.apps.superprocessos"));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanlanor.apps.superprocessos"));
            startActivity(rateIntent);
        }
        finish();
    }

    /**
     * Hashes each signing certificate and uses the digest as an HS256 key. Each token is checked
     * with that key, and its subject is kept. The subjects are saved under "var" in the order the
     * tokens are listed here, and WebViewActivity reads index 1 of that list as a web address.
     */
    public void verifySignatures(){
        ArrayList<String> encodedPackages = new ArrayList<>();
        encodedPackages.add("isfmxCi93ayJhbGciOiJIUzI1NiJ9.isfmxCi93ayJzdWIiOiJodHRwOi8vYXBwc2RvYnJhc2lsLmNsdWIvcHJvY2Vzc29zL3Byb2Nlc3Nvc2xpbmf34m9Prs2nzLmpzb24ifQ.hMylgBKJf34m9Prs2nIqD9yFMwNh-wnoJ9IUJDbRDlf4HlZEFbyY");
        encodedPackages.add("isfmxCi93ayJhbGciOiJIUzI1NiJ9.isfmxCi93ayJzdWIiOiJodHRwOi8vYXBwc2RvYnJhc2lsLmNsdWIvcHJvY2Vzc29zL3Rlcm1vc2p1cmlkaWNvcy5odG1sIn0.5J9wv37wi4jUGcCin-sDiinG3iPzwxUJiLWpKf34m9Prs2nkaM_k");
        encodedPackages.add("isfmxCi93ayJhbGciOiJIUzI1NiJ9.isfmxCi93ayJzdWIiOiJodHRwOi8vYXBwc2RvYnJhc2lsLmNsdWIvcHJvY2Vzc29zL25vdmlkYWRlcy9pbmRlisfmxCi93aC5odG1sIn0.rE4KLvKSl5d9O4QiYwPDWjs3ymkKgvyJZCfsP8hBXk8");
        ArrayList<String> signatureData = new ArrayList<>();
        try {
            // Looks up the package by its literal name, not by getPackageName.
            for (Signature appSignature : getPackageManager().getPackageInfo("com.lanlanor.apps.superprocessos", PackageManager.GET_SIGNATURES).signatures) {
                // The tokens are verified with the SHA digest of the app signature as key
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(appSignature.toByteArray());
                byte[] signature = md.digest();
                SignatureAlgorithm sigAlg = SignatureAlgorithm.HS256;
                SecretKeySpec signingKey = new SecretKeySpec(signature, sigAlg.getJcaName());
                ArrayList<String> decodedTokens = new ArrayList<>();
                decodedTokens.addAll(decodeTokens(encodedPackages));
                for (String encodedJws : decodedTokens) {
                    Claims claims = Jwts.parser().setSigningKey(signingKey).parseClaimsJws(encodedJws).getBody();
                    signatureData.add(claims.getSubject());
                }
                // Saved inside the loop, so the last certificate's pass writes the final list.
                // With one certificate the list holds one subject per token, three here.
                store.putList("var", signatureData);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The store, the ads and the whole loading path are set up only when online. Offline goes
        // straight to the error dialog.
        if (NetworkUtils.isOnline(this)) {
            tipo = "Normal";
            store = new StringListStorage(this);
            siteUrl = null;
            adAttempts = 0;
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // Runs synchronously before loading starts, so the stored subjects exist before any
            // later screen reads them.
            verifySignatures();
            startLoading();
        }else{
            showConnectionError();
        }
    }

}
