/*
 * Looks up subdistricts with a GET request whose query carries the city and, when given, an id,
 * and sends the API key as a header. execute checks the request type first and returns once send
 * has queued the call. generateResult then runs in the background, reads the status and, only for
 * 200, builds a SubdistrictsResponse from the results array in order.
 */
package com.ixlalin.olshop.rajaongkir.tasks;

import com.ixlalin.olshop.rajaongkir.RajaOngkir;
import com.ixlalin.olshop.rajaongkir.exceptions.ROInvalidRequestException;
import com.ixlalin.olshop.rajaongkir.exceptions.RONullRequestException;
import com.ixlalin.olshop.rajaongkir.objects.SubdistrictObject;
import com.ixlalin.olshop.rajaongkir.requests.RORequest;
import com.ixlalin.olshop.rajaongkir.requests.SubdistrictRequest;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;
import com.ixlalin.olshop.rajaongkir.responses.subdistrict.SubdistrictsResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the subdistricts of a city, or the one subdistrict whose id is given.
 */
public class GetSubdistrictTask extends ROTaskBase {

    public GetSubdistrictTask(RajaOngkir rajaOngkir, RORequest request, ROTaskListener listener) {
        super(rajaOngkir, request, listener);
        this.url = rajaOngkir.getBaseUrl() + "/subdistrict";
    }

    @Override
    public void execute() throws RONullRequestException, ROInvalidRequestException {
        checkRequest(SubdistrictRequest.class);

        SubdistrictRequest request = (SubdistrictRequest) this.request;
        // HttpUrl.Builder percent-encodes query values, so city names with spaces need no escaping
        // here.
        HttpUrl.Builder query = HttpUrl.parse(url).newBuilder().addQueryParameter("city", request.getCity());
        if (request.getId() != null) {
            query.addQueryParameter("id", request.getId());
        }
        // A plain GET with no body, so this calls send directly rather than sendForm and sets no
        // content type header.
        send(new Request.Builder()
                .url(query.build())
                .addHeader(KEY, rajaOngkir.getApiKey())
                .build());
    }

    @Override
    protected void generateResult(JSONObject json) throws JSONException {
        JSONObject rajaOngkirObject = readStatus(json);
        if (rajaOngkirObject != null) {
            JSONArray results = rajaOngkirObject.getJSONArray("results");
            List<SubdistrictObject> subdistricts = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                // Subdistrict id and name are read with getString and so are required; a missing
                // one ends as PARSE_ERROR. City id and city fall back to empty strings.
                subdistricts.add(new SubdistrictObject(
                        result.getString("subdistrict_id"),
                        result.getString("subdistrict_name"),
                        result.optString("city_id"),
                        result.optString("city")));
            }
            GeneralResponse status = (GeneralResponse) this.response;
            this.response = new SubdistrictsResponse(status.getCode(), status.getDescription(), subdistricts);
        }
    }
}
