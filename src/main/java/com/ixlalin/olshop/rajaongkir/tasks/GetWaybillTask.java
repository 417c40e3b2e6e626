/*
 * Looks up tracking data for one shipment, identified by waybill number and courier, at the
 * /waybill endpoint. execute checks the request type, then posts the two values as a URL-encoded
 * form. generateResult turns the JSON reply into a WaybillResponse: a delivered flag, summary,
 * detail, delivery status and an ordered manifest list. It depends on readStatus first leaving a
 * GeneralResponse in this.response. It copies that status into the final response and then
 * replaces it.
 */
package com.ixlalin.olshop.rajaongkir.tasks;

import com.ixlalin.olshop.rajaongkir.RajaOngkir;
import com.ixlalin.olshop.rajaongkir.exceptions.ROInvalidRequestException;
import com.ixlalin.olshop.rajaongkir.exceptions.RONullRequestException;
import com.ixlalin.olshop.rajaongkir.objects.WaybillDeliveryStatusObject;
import com.ixlalin.olshop.rajaongkir.objects.WaybillDetailObject;
import com.ixlalin.olshop.rajaongkir.objects.WaybillManifestObject;
import com.ixlalin.olshop.rajaongkir.objects.WaybillSummaryObject;
import com.ixlalin.olshop.rajaongkir.requests.RORequest;
import com.ixlalin.olshop.rajaongkir.requests.WaybillRequest;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;
import com.ixlalin.olshop.rajaongkir.responses.waybill.WaybillResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWaybillTask extends ROTaskBase {

    public GetWaybillTask(RajaOngkir rajaOngkir, RORequest request, ROTaskListener listener) {
        super(rajaOngkir, request, listener);
        // The path is appended as-is, so a base URL that ends in a slash would give a double
        // slash.
        this.url = rajaOngkir.getBaseUrl() + "/waybill";
    }

    @Override
    public void execute() throws RONullRequestException, ROInvalidRequestException {
        // If this throws, execute exits before any form is built or sent.
        checkRequest(WaybillRequest.class);

        // This cast relies on checkRequest above.
        final WaybillRequest request = (WaybillRequest) this.request;
        // getCourier() must not be null, since toString() on it would throw NullPointerException
        // before anything is sent.
        FormBody.Builder requestBody = new FormBody.Builder()
                .add("waybill", request.getWaybill())
                .add("courier", request.getCourier().toString());
        sendForm(requestBody.build());
    }

    @Override
    protected void generateResult(JSONObject json) throws JSONException {
        JSONObject rajaOngkirObject = readStatus(json);
        // Only 200 parses the result; readStatus sets the type of any other code.
        if (rajaOngkirObject != null) {
            // This cast relies on readStatus having stored a GeneralResponse. Its code and
            // description are saved here because this.response is overwritten at the end.
            GeneralResponse status = (GeneralResponse) this.response;
            int statusCode = status.getCode();
            String statusDescription = status.getDescription();
            final WaybillRequest request = (WaybillRequest) this.request;

            JSONObject waybillResult = rajaOngkirObject.getJSONObject("result");
            // optBoolean yields false when the key is absent or can't be converted, so a missing
            // flag reads as not delivered instead of failing.
            boolean delivered = waybillResult.optBoolean("delivered");
            // A missing or null part throws, so the reply becomes PARSE_ERROR.
            JSONObject waybillSummary = waybillResult.getJSONObject("summary");
            JSONObject waybillDetail = waybillResult.getJSONObject("details");
            JSONObject waybillDeliveryStatus = waybillResult.getJSONObject("delivery_status");
            JSONArray waybillManifests = waybillResult.getJSONArray("manifest");

            // optString gives an empty string for an absent or null key, so these fields can't
            // fail the parse; only the four containers fetched above can.
            WaybillSummaryObject summary = new WaybillSummaryObject(
                    waybillSummary.optString("courier_code"),
                    waybillSummary.optString("courier_name"),
                    waybillSummary.optString("waybill_number"),
                    waybillSummary.optString("service_code"),
                    waybillSummary.optString("waybill_date"),
                    waybillSummary.optString("shipper_name"),
                    waybillSummary.optString("receiver_name"),
                    waybillSummary.optString("origin"),
                    waybillSummary.optString("destination"),
                    waybillSummary.optString("status")
            );

            WaybillDetailObject detail = new WaybillDetailObject(
                    waybillDetail.optString("waybill_number"),
                    waybillDetail.optString("waybill_date"),
                    waybillDetail.optString("waybill_time"),
                    waybillDetail.optString("weight"),
                    waybillDetail.optString("origin"),
                    waybillDetail.optString("destination"),
                    waybillDetail.optString("shippper_name"),
                    waybillDetail.optString("shipper_address1"),
                    waybillDetail.optString("shipper_address2"),
                    waybillDetail.optString("shipper_address3"),
                    waybillDetail.optString("shipper_city"),
                    waybillDetail.optString("receiver_name"),
                    waybillDetail.optString("receiver_address1"),
                    waybillDetail.optString("receiver_address2"),
                    waybillDetail.optString("receiver_address3"),
                    waybillDetail.optString("receiver_city")
            );

            WaybillDeliveryStatusObject deliveryStatus = new WaybillDeliveryStatusObject(
                    waybillDeliveryStatus.optString("status"),
                    waybillDeliveryStatus.optString("pod_receiver"),
                    waybillDeliveryStatus.optString("pod_date"),
                    waybillDeliveryStatus.optString("pod_time")
            );

            // The list keeps the array's order, and an empty manifest array gives an empty list,
            // not null.
            List<WaybillManifestObject> manifests = new ArrayList<>();
            for (int i = 0; i < waybillManifests.length(); i++) {
                // getJSONObject throws if any entry is not an object, which fails the whole parse
                // instead of skipping that entry.
                JSONObject waybillManifest = waybillManifests.getJSONObject(i);
                WaybillManifestObject manifest = new WaybillManifestObject(
                        waybillManifest.optString("manifest_code"),
                        waybillManifest.optString("manifest_description"),
                        waybillManifest.optString("manifest_date"),
                        waybillManifest.optString("manifest_time"),
                        waybillManifest.optString("city_name")
                );
                manifests.add(manifest);
            }
            // This is reached only if every step above succeeded. After an earlier throw,
            // this.response still holds the GeneralResponse from readStatus.
            this.response = new WaybillResponse(statusCode, statusDescription, delivered,
                    summary, detail, deliveryStatus, manifests);
        }
    }

}
