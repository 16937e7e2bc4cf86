/*
 * Finds a middleware server that answers and records it in OxygenSession. A singleton GetActiveApi
 * holds the context, progress bar, loop limit and listener set through chained setters.
 * validateServer starts an ExecutorApi AsyncTask, which reads the server list from the
 * middleware_config.json asset, starts at the session's stored server if that server is in the
 * list, and probes servers one after another with asynchronous isHostActive calls. A failed probe
 * moves to the next index, wrapping around the list, until some server answers or the passes are
 * used up. Then the session's connected flag and server config are set and the listener is
 * notified.
 */
package com.melvinor.ott.network;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.ServerConfig;
import com.melvinor.ott.model.ValueModel;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetActiveApi {
    private static GetActiveApi instance;
    /**
     * This flag is static and shared by every search. A non-forced validateServer sets it, and
     * executeAfterCheckApiAlive clears it as soon as a search reaches an outcome.
     */
    private static boolean isBusy;
    private Context context;
    private ProgressBar progressBar;
    private Integer maxloop;
    private ExecutorApi executorApi;

    private GetActiveApi(Context context) {
        this.context = context;
    }

    /**
     * The Context is replaced on every call, so the next search uses the most recently passed
     * Context.
     */
    public static GetActiveApi getInstance(Context context) {
        if (instance == null) {
            instance = new GetActiveApi(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * The setters write to the shared instance and return it for chaining. Their values are read
     * only when validateServer builds a new ExecutorApi, so they must be set before that call.
     */
    public GetActiveApi setProgressBar(ProgressBar progressBar) {
        instance.progressBar = progressBar;
        return instance;
    }

    public GetActiveApi setMaxLoop(Integer maxloop) {
        instance.maxloop = maxloop;
        return instance;
    }

    private GetActiveApiListenerInterface listener;

    public GetActiveApi setListener(GetActiveApiListenerInterface listener) {
        instance.listener = listener;
        return instance;
    }

    /**
     * Returns false only for a non-forced call while a search is running. A forced call marks any
     * previous task done, starts a new search, and leaves isBusy unchanged.
     */
    public boolean validateServer(boolean forceapi) {
        if (forceapi) {
            if (this.executorApi != null) {
                this.executorApi.forceDone();
            }
            this.executorApi = new ExecutorApi(context, progressBar, maxloop, listener);
            this.executorApi.execute();
            return true;
        } else {
            if (isBusy) {
                return false;
            } else {
                isBusy = true;
                this.executorApi = new ExecutorApi(context, progressBar, maxloop, listener);
                this.executorApi.execute();
                return true;
            }
        }
    }
    /**
     * The callback takes no argument, so the listener can learn the outcome only from
     * OxygenSession's connected flag and server config.
     */
    public interface GetActiveApiListenerInterface {
        void ConnectToApi();
    }

    class ExecutorApi extends AsyncTask<Void, Void, Void> {
        /**
         * Each probe gets 5000 ms for both the connect timeout and the read timeout.
         */
        int timeout = 5; //in second
        private Context context;
        private ProgressBar progressBar;
        private GetActiveApiListenerInterface getActiveApiListenerInterface;
        private String TAG = "TestConnection";
        /**
         * A search makes maxloop times the list size probes. With three servers and the default of
         * 3, that is nine probes before it gives up.
         */
        private int maxloop = 3; //maxloop * size of servers OR = 3
        private int startfrom;
        private String host;
        private String id;
        private String protocol;
        private String port;
        private boolean isTestDone;

        public ExecutorApi(Context context, ProgressBar progressBar, Integer maxloop, GetActiveApiListenerInterface listener) {
            this.context = context;
            this.progressBar = progressBar;
            if (maxloop != null) {
                this.maxloop = maxloop;
            }
            this.getActiveApiListenerInterface = listener;
        }

        /**
         * This flag is checked only in onFailure, so it stops the chain of probes but does not
         * stop a probe that is already in flight from reporting a response.
         */
        public void forceDone() {
            this.isTestDone = true;
        }

        /**
         * Both branches notify the listener. A null serverConfig means no server answered, so the
         * session is marked disconnected and its server config is cleared.
         */
        private void executeAfterCheckApiAlive(ServerConfig serverConfig) {
            try {
                isBusy = false;
                if (serverConfig != null) {
                    OxygenSession.getInstance().setConnected(true);
                    OxygenSession.getInstance().setServerConfig(serverConfig);
                    if (getActiveApiListenerInterface != null) {
                        getActiveApiListenerInterface.ConnectToApi();
                    }
                } else {
                    OxygenSession.getInstance().setConnected(false);
                    OxygenSession.getInstance().setServerConfig(null);
                    if (getActiveApiListenerInterface != null) {
                        getActiveApiListenerInterface.ConnectToApi();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * currindex counts up from startfrom, and the modulo wraps it onto the list. For example,
         * with three servers, maxloop 3 and startfrom 1, indices 1 to 9 probe servers 1, 2, 0, 1,
         * 2, 0, 1, 2, 0, and index 10 ends the search with null.
         */
        private void checkServers(List<ServerConfig> listservers, int currindex) {
            try {
                if (listservers != null && listservers.size() > 0) {
                    if (currindex < maxloop * listservers.size() + startfrom) {
                        ServerConfig config = listservers.get(currindex % listservers.size());
                        isHostReachable(listservers, config, currindex);
                    } else {
                        executeAfterCheckApiAlive(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects a top-level "data" array whose objects have string keys id, ip, protocol,
         * priority and port, with ip stored as the host. A missing key or a parse error is caught
         * and null is returned, so a malformed file yields no list rather than a partial one.
         */
        public List<ServerConfig> getServersFromConfig(Context context) {
            List<ServerConfig> listservers = new ArrayList<>();
            try {
                InputStream is = context.getAssets().open("middleware_config.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(json);
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ServerConfig config = new ServerConfig();
                    config.setId(obj.getString("id"));
                    config.setHost(obj.getString("ip"));
                    config.setProtocol(obj.getString("protocol"));
                    config.setPriority(obj.getString("priority"));
                    config.setPort(obj.getString("port"));
                    listservers.add(config);
                }
                return listservers;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * This runs on the AsyncTask's background thread, but only the first probe starts here. On
         * Android, Retrofit delivers enqueue callbacks on the main thread, so later probes and the
         * listener call happen there.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            //get middle config from assets file
            List<ServerConfig> listservers = getServersFromConfig(context);
            if (listservers != null && listservers.size() > 0) {
                getServersFromConfig(context);
                boolean init = true;
                startfrom = 0;
                this.host = OxygenSession.getInstance().getServerConfig().getHost();
                this.id = OxygenSession.getInstance().getServerConfig().getId();
                this.protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
                this.port = OxygenSession.getInstance().getServerConfig().getPort();
                ServerConfig storedServer = null;
                // A stored server is built only when the session's host is not empty.
                if (!"".equalsIgnoreCase(this.host)) {
                    storedServer = new ServerConfig();
                    storedServer.setId(this.id);
                    storedServer.setHost(this.host);
                    storedServer.setProtocol(this.protocol);
                    storedServer.setPort(this.port);
                }
                // The stored host is matched case-insensitively against the list. A match becomes
                // the starting index, so a previously working server is probed first; with no
                // match, the session config is cleared and probing starts at index 0.
                if (storedServer != null) {
                    String host = storedServer.getHost();
                    if (listservers != null && listservers.size() > 0) {
                        for (int i = 0; i < listservers.size(); i++) {
                            if (host.equalsIgnoreCase(listservers.get(i).getHost())) {
                                startfrom = i;
                                init = false;
                                break;
                            }
                        }
                        if (init) {
                            OxygenSession.getInstance().setServerConfig(null);
                        }
                    }
                }
                //from startfrom
                checkServers(listservers, startfrom);
            }
            return null;
        }

        /**
         * Each probe builds its own ApiInterface for that server, using the 5-second timeouts.
         */
        private void isHostReachable(List<ServerConfig> listservers, ServerConfig server, int currindex) {
            String host = server.getHost();
            String protocol = server.getProtocol();
            String port = server.getPort();

            ApiInterface apiInterface = ServiceGenerator.createApiInterface(host, protocol, port,
                    timeout * 1000, timeout * 1000);

            if (apiInterface != null) {
                try {
                    Call<ValueModel> call = apiInterface.isHostActive();
                    call.enqueue(new Callback<ValueModel>() {
                        // Any HTTP response, including an error status, counts as the host being
                        // alive.
                        @Override
                        public void onResponse(Call<ValueModel> call, Response<ValueModel> response) {
                            executeAfterCheckApiAlive(server);
                        }

                        @Override
                        public void onFailure(Call<ValueModel> call, Throwable t) {
                            try {
                                if(!isTestDone) {
                                    checkServers(listservers, currindex + 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
