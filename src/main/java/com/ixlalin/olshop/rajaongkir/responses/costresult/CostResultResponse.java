/*
 * Adds the parsed per-courier cost results to a status code and description. GetCostTask builds it
 * only when the status code is 200, replacing the bare GeneralResponse that readStatus stored, and
 * passes its list in without copying.
 */
package com.ixlalin.olshop.rajaongkir.responses.costresult;

import com.ixlalin.olshop.rajaongkir.objects.CostResultObject;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;

import java.util.List;

/**
 * A cost reply: one result per courier asked for.
 */
public class CostResultResponse extends GeneralResponse {

    private List<CostResultObject> costResults;

    public CostResultResponse(int code, String description, List<CostResultObject> costResults) {
        super(code, description);
        this.costResults = costResults;
    }

    public List<CostResultObject> getCostResults() {
        return costResults;
    }
}
