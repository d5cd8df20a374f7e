/*
 * Builds a route and its steps from this stub's search-server JSON, where the Baidu SDK fills
 * route lines itself; a missing or unknown step type becomes WAKLING, and a step without a vehicle
 * object gets null.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  one transit route and its walk and ride steps. */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    /** From the search server's {"distance","duration","steps":[step...]}. */
    TransitRouteLine(JsonObject o) {
        distance = SearchResult.number(o, "distance");
        duration = SearchResult.number(o, "duration");
        if (o.has("steps")) {
            for (JsonElement e : o.getAsJsonArray("steps")) steps.add(new TransitStep(e.getAsJsonObject()));
        }
    }

    public static class TransitStep {

        public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

        private final int distance;
        private final int duration;
        private final String instructions;
        private final TransitRouteStepType stepType;
        private final VehicleInfo vehicleInfo;

        /** From {"type","distance","duration","instructions","vehicle"}. */
        TransitStep(JsonObject o) {
            distance = SearchResult.number(o, "distance");
            duration = SearchResult.number(o, "duration");
            instructions = SearchResult.text(o, "instructions", "");
            TransitRouteStepType type;
            try {
                type = TransitRouteStepType.valueOf(SearchResult.text(o, "type", "WAKLING"));
            } catch (IllegalArgumentException e) {
                type = TransitRouteStepType.WAKLING;
            }
            stepType = type;
            vehicleInfo = o.has("vehicle") && o.get("vehicle").isJsonObject() ? new VehicleInfo(o.getAsJsonObject("vehicle")) : null;
        }

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }

        public String getInstructions() {
            return instructions;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }
}
