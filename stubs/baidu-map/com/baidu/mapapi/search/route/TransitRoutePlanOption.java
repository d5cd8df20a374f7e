package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  a transit route request. */
public class TransitRoutePlanOption {

    public enum TransitPolicy { EBUS_TIME_FIRST, EBUS_TRANSFER_FIRST, EBUS_WALK_FIRST, EBUS_NO_SUBWAY }

    TransitPolicy policy = TransitPolicy.EBUS_TIME_FIRST;
    PlanNode from;
    PlanNode to;
    String city;

    public TransitRoutePlanOption policy(TransitPolicy policy) {
        this.policy = policy;
        return this;
    }

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
