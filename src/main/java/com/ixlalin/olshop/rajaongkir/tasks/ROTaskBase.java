package com.ixlalin.olshop.rajaongkir.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixlalin.olshop.rajaongkir.RajaOngkir;
import com.ixlalin.olshop.rajaongkir.enums.ResponseTypes;
import com.ixlalin.olshop.rajaongkir.exceptions.ROInvalidRequestException;
import com.ixlalin.olshop.rajaongkir.exceptions.RONullRequestException;
import com.ixlalin.olshop.rajaongkir.requests.RORequest;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;
import com.ixlalin.olshop.rajaongkir.responses.ROResponse;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every task shares: the client, the request, the listener, the endpoint url, and the
 * response and its type once the reply is read.
 */
public abstract class ROTaskBase implements ROTask {

    protected RajaOngkir rajaOngkir;
    protected RORequest request;
    protected ROTaskListener listener;
    protected String url;
    protected ROResponse response;
    protected ResponseTypes responseType;

    public ROTaskBase(RajaOngkir rajaOngkir, RORequest request, ROTaskListener listener) {
        this.rajaOngkir = rajaOngkir;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public ROResponse getResponse() {
        return response;
    }

    @Override
    public ResponseTypes getResponseType() {
        return responseType;
    }

    /**
     * Both checks run on the calling thread before any network work, so a bad request fails
     * with a checked exception instead of a background error.
     */
    protected void checkRequest(Class<? extends RORequest> type)
            throws RONullRequestException, ROInvalidRequestException {
        if (this.request == null) {
            throw new RONullRequestException("Raja Ongkir request is null!");
        }
        if (!type.isInstance(this.request)) {
            throw new ROInvalidRequestException("Raja Ongkir request is invalid!");
        }
    }

    /**
     * Parses the reply into response and responseType.
     */
    protected abstract void generateResult(JSONObject json) throws JSONException;

    /**
     * Reads the reply's status: a bare status response is stored first, so non-200 replies still
     * expose code and description. Only 200 returns the rajaongkir object for the results; 400
     * means INVALID_API and any other code UNKNOWN_ERROR.
     */
    protected JSONObject readStatus(JSONObject json) throws JSONException {
        JSONObject rajaOngkirObject = json.getJSONObject("rajaongkir");
        JSONObject statusObject = rajaOngkirObject.getJSONObject("status");
        int statusCode = statusObject.getInt("code");
        this.response = new GeneralResponse(statusCode, statusObject.getString("description"));
        if (statusCode == 200) {
            this.responseType = ResponseTypes.SUCCESS;
            return rajaOngkirObject;
        } else if (statusCode == 400) {
            this.responseType = ResponseTypes.INVALID_API;
        } else {
            this.responseType = ResponseTypes.UNKNOWN_ERROR;
        }
        return null;
    }

    /**
     * Posts a form body to the task's url with the API key.
     */
    protected void sendForm(RequestBody body) {
        send(new Request.Builder()
                .url(url)
                .post(body)
                .addHeader(KEY, rajaOngkir.getApiKey())
                .addHeader(CONTENT_TYPE, FORM_ENCODED)
                .build());
    }

    /**
     * Sends the request and reads the reply. Network I/O runs in doInBackground because Android
     * rejects network calls on the main thread.
     */
    protected void send(final Request req) {
        (new AsyncTask<Object, Object, Void>() {
            @Override
            protected Void doInBackground(Object... objects) {
                try {
                    // Blocking call; acceptable because it runs off the UI thread.
                    Response res = new OkHttpClient().newCall(req).execute();
                    try {
                        // A non-JSON body or a missing required field in generateResult ends up in
                        // the JSONException branch as PARSE_ERROR.
                        JSONObject object = new JSONObject(res.body().string());
                        generateResult(object);
                    } catch (JSONException e) {
                        responseType = ResponseTypes.PARSE_ERROR;
                        report(false);
                    }
                    // didExecuted fires for 400 and other status codes too, so callers read
                    // getResponseType to tell SUCCESS from INVALID_API or UNKNOWN_ERROR.
                    report(true);
                } catch (IOException e) {
                    // Connection failures and body read errors map to INTERNET_ERROR, and
                    // didExecuted is not posted.
                    responseType = ResponseTypes.INTERNET_ERROR;
                    report(false);
                }
                return null;
            }
        }).execute();
    }

    /**
     * Posts didExecuted, or onError, to the UI thread of the context Activity.
     */
    private void report(final boolean executed) {
        if (listener != null) {
            ((Activity) rajaOngkir.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (executed) {
                        listener.didExecuted(ROTaskBase.this);
                    } else {
                        listener.onError(ROTaskBase.this);
                    }
                }
            });
        }
    }
}
