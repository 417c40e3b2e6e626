/*
 * Bundles a tracking reply: the status code and description kept by GeneralResponse, plus a
 * delivered flag, a summary, details, a delivery status and the manifest entries. The constructor
 * stores every part as passed, without copying or null checks, and the getters return those same
 * objects.
 */
package com.ixlalin.olshop.rajaongkir.responses.waybill;

import com.ixlalin.olshop.rajaongkir.objects.WaybillDeliveryStatusObject;
import com.ixlalin.olshop.rajaongkir.objects.WaybillDetailObject;
import com.ixlalin.olshop.rajaongkir.objects.WaybillManifestObject;
import com.ixlalin.olshop.rajaongkir.objects.WaybillSummaryObject;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;

import java.util.List;

/**
 * A waybill's tracking: summary, details, delivery status and the manifest in its order.
 */
public class WaybillResponse extends GeneralResponse {

    private boolean delivered;
    private WaybillSummaryObject summary;
    private WaybillDetailObject detail;
    private WaybillDeliveryStatusObject deliveryStatus;
    private List<WaybillManifestObject> manifests;

    public WaybillResponse(int code, String description, boolean delivered, WaybillSummaryObject summary,
                           WaybillDetailObject detail, WaybillDeliveryStatusObject deliveryStatus,
                           List<WaybillManifestObject> manifests) {
        super(code, description);
        this.delivered = delivered;
        this.summary = summary;
        this.detail = detail;
        this.deliveryStatus = deliveryStatus;
        this.manifests = manifests;
    }

    /**
     * May be null if the constructor got null; none of the getters supplies a default.
     */
    public WaybillSummaryObject getSummary() {
        return summary;
    }

    public WaybillDetailObject getDetail() {
        return detail;
    }

    public WaybillDeliveryStatusObject getDeliveryStatus() {
        return deliveryStatus;
    }

    /**
     * Returns the list itself, not a copy, in the order it was passed in, so edits made by a
     * caller show through here.
     */
    public List<WaybillManifestObject> getManifests() {
        return manifests;
    }
}
