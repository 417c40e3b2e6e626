/*
 * Builds a form-encoded cost query from a CostRequest, posts it to the cost endpoint and turns the
 * reply into a CostResultResponse. execute runs on the caller's thread: it checks the request,
 * assembles the form and hands it to sendForm, which returns at once. generateResult later runs on
 * send's background thread. It reads the status first and, only for a 200 reply, walks the results
 * per courier, the services per courier and the price entries per service. A missing required
 * field throws JSONException, which send turns into PARSE_ERROR.
 */
package com.ixlalin.olshop.rajaongkir.tasks;

import com.ixlalin.olshop.rajaongkir.RajaOngkir;
import com.ixlalin.olshop.rajaongkir.enums.Couriers;
import com.ixlalin.olshop.rajaongkir.exceptions.ROInvalidRequestException;
import com.ixlalin.olshop.rajaongkir.exceptions.RONullRequestException;
import com.ixlalin.olshop.rajaongkir.objects.CostDetailObject;
import com.ixlalin.olshop.rajaongkir.objects.CostObject;
import com.ixlalin.olshop.rajaongkir.objects.CostResultObject;
import com.ixlalin.olshop.rajaongkir.requests.CostRequest;
import com.ixlalin.olshop.rajaongkir.requests.RORequest;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;
import com.ixlalin.olshop.rajaongkir.responses.costresult.CostResultResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts origin, destination, weight (grams) and couriers to the cost endpoint and parses each
 * courier's services and costs.
 */
public class GetCostTask extends ROTaskBase {

    public GetCostTask(RajaOngkir rajaOngkir, RORequest request, ROTaskListener listener) {
        super(rajaOngkir, request, listener);
        this.url = rajaOngkir.getBaseUrl() + "/cost";
    }

    @Override
    public void execute() throws RONullRequestException, ROInvalidRequestException {
        // Must come before the cast below, so that a null or differently typed request throws a
        // checked exception instead of a ClassCastException.
        checkRequest(CostRequest.class);

        CostRequest request = (CostRequest) this.request;
        // Several couriers go as one value, their codes joined by ":".
        StringBuilder couriers = new StringBuilder();
        for (Couriers courier : request.getCouriers()) {
            // The separator is written only once the builder holds something, so two couriers with
            // codes a and b give a:b with no leading colon. An empty list sends an empty courier
            // value, and a null list throws NullPointerException in the loop.
            couriers.append(couriers.length() > 0 ? ":" : "").append(courier.toString());
        }
        FormBody.Builder requestBody = new FormBody.Builder()
                .add("origin", request.getOrigin())
                .add("originType", request.getOriginType().toString())
                .add("destination", request.getDestination())
                .add("destinationType", request.getDestinationType().toString())
                .add("weight", Integer.toString(request.getWeight()))
                .add("courier", couriers.toString());
        if (request.getLength() != null) {
            requestBody.add("length", request.getLength().toString());
        }
        if (request.getWidth() != null) {
            requestBody.add("width", request.getWidth().toString());
        }
        if (request.getHeight() != null) {
            requestBody.add("height", request.getHeight().toString());
        }
        if (request.getDiameter() != null) {
            requestBody.add("diameter", request.getDiameter().toString());
        }
        // Returns immediately; the parsed result reaches the listener later, on the UI thread.
        sendForm(requestBody.build());
    }

    @Override
    protected void generateResult(JSONObject json) throws JSONException {
        JSONObject rajaOngkirObject = readStatus(json);
        if (rajaOngkirObject != null) {
            // Reached only for status 200, after readStatus has already set SUCCESS. A missing
            // results array therefore leaves a bare GeneralResponse, and send then overwrites the
            // type with PARSE_ERROR.
            JSONArray results = rajaOngkirObject.getJSONArray("results");
            List<CostResultObject> costResults = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                JSONArray costs = result.getJSONArray("costs");
                List<CostDetailObject> details = new ArrayList<>();
                for (int j = 0; j < costs.length(); j++) {
                    JSONObject detail = costs.getJSONObject(j);
                    JSONArray values = detail.getJSONArray("cost");
                    List<CostObject> cost = new ArrayList<>();
                    for (int k = 0; k < values.length(); k++) {
                        JSONObject value = values.getJSONObject(k);
                        // value is required, while optString gives an empty string when etd or
                        // note is missing.
                        cost.add(new CostObject(value.getInt("value"), value.optString("etd"), value.optString("note")));
                    }
                    details.add(new CostDetailObject(detail.optString("service"), detail.optString("description"), cost));
                }
                costResults.add(new CostResultObject(result.optString("code"), result.optString("name"), details));
            }
            // The cast holds because readStatus assigned a GeneralResponse just before it returned
            // a non-null object.
            GeneralResponse status = (GeneralResponse) this.response;
            this.response = new CostResultResponse(status.getCode(), status.getDescription(), costResults);
        }
    }
}
