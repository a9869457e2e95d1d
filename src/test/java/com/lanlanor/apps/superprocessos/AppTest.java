/*
 * Base for the app's Robolectric tests: each test gets a new server, a new signature list and new
 * stored links from @Before, and @After stops the server. The server's package page lists only
 * another package, so the splash does not accept this app and goes on to download the consultas
 * JSON. The helpers idle the main looper, lay out a list so that its rows exist, cut the network,
 * parse the same consultas the server serves, and open MainActivity directly with those consultas
 * in place.
 */
package com.lanlanor.apps.superprocessos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import appserver.AppServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlanor.apps.superprocessos.Extras.StringListStorage;
import com.lanlanor.apps.superprocessos.model.Consulta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: the app-server stand-in with its pages, the host's empty signature list
 * (the build is not signed with the maker's key) and the links the tests store behind the check.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String SERVER = "https://appserver.example/processos/";

    /**
     * Two states: Acre with two kinds, the first opening in the app (webView true) and the second
     * not, then Bahia with one kind. Tests rely on these counts, this order and these links.
     */
    static final String CONSULTAS = "[{\"estado\":\"Acre\",\"lstTipos\":["
            + "{\"tipo\":\"Tribunal de Justiça\",\"link\":\"https://portal.example/ac/tj\",\"webView\":true},"
            + "{\"tipo\":\"Justiça Federal\",\"link\":\"https://portal.example/ac/jf\",\"webView\":false}]},"
            + "{\"estado\":\"Bahia\",\"lstTipos\":["
            + "{\"tipo\":\"Tribunal de Justiça\",\"link\":\"https://portal.example/ba/tj\",\"webView\":true}]}]";

    /**
     * Two news items, each with a title, a link, a description and a source.
     */
    static final String NOVIDADES = "<html><body>"
            + "<noticia><titulo>Primeira</titulo><link>https://portal.example/n/1</link>"
            + "<descricao>Descrição um</descricao><fonte>Fonte um</fonte></noticia>"
            + "<noticia><titulo>Segunda</titulo><link>https://portal.example/n/2</link>"
            + "<descricao>Descrição dois</descricao><fonte>Fonte dois</fonte></noticia>"
            + "</body></html>";

    Application app;

    AppServer server;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new AppServer()
                .put("/processos/package.html", "<html><body><package>com.example.other</package></body></html>")
                .put("/processos/consultas.json", CONSULTAS)
                .put("/processos/termos.html", "<html><body>Termos</body></html>")
                .put("/processos/novidades.html", NOVIDADES)
                .start();
        // Same empty signature list as AppStart, set before any activity reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[0];
        // Stored as http: the app turns every stored link into https.
        new StringListStorage(app).putList("var", new ArrayList<>(Arrays.asList(
                "http://appserver.example/processos/consultas.json",
                "http://appserver.example/processos/termos.html",
                "http://appserver.example/processos/novidades.html")));
        // AsyncTasks run inline, so a download completes within the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopHost() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list laid out, so that its rows are bound.
     */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        // A zero measure spec is unspecified; the fixed 1000 by 5000 layout then makes room for
        // enough rows that findViewHolderForAdapterPosition finds them bound.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 5000);
        return recycler;
    }

    void offline() {
        // With no active network, NetworkUtils.isConnected() returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static List<Consulta> consultas() {
        // The TypeToken keeps the List<Consulta> element type for Gson, so every element comes
        // back as a Consulta.
        return new Gson().fromJson(CONSULTAS, new TypeToken<List<Consulta>>() {}.getType());
    }

    /**
     * Opens the main screen as the app does after the splash downloaded the consultas.
     */
    MainActivity startMain(String tipo) {
        // The splash is skipped, so the static list it would fill is set here.
        SplashActivity.consultas = consultas();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("Tipo", tipo)).setup().get();
        // Lets posted work, such as fragment transactions, finish before the caller inspects the
        // screen.
        idle();
        return main;
    }
}
