package backend;

/**
 * Calls only a test (or the person trying the app) makes: mark an order paid, read the SMS code
 * last sent to a phone. The app never calls these.
 */
final class TestRoutes implements Routes {

    @Override
    public void register(Router router, BackendServer server) {
        router.post("/__test/orders/{id}/paid", r -> {
            Store.Order o = server.store().markPaid(r.param("id"));
            return o == null ? Router.Res.status(404, Json.obj("code", 404, "message", "no such order"))
                    : Json.obj("id", o.id, "phone", o.phone, "paidAt", o.paidAt);
        });
        router.get("/__test/sms/{phone}", r -> {
            Store.Sms sms = server.store().lastSms(r.param("phone"));
            return sms == null ? Router.Res.status(404, Json.obj("code", 404, "message", "no code sent"))
                    : Json.obj("phone", sms.phone, "code", sms.code, "rId", sms.rId, "sentAt", sms.sentAt);
        });
    }
}
