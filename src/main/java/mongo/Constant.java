package mongo;

/**
 * Account values of the media union service (placeholders, like the service keys of the app).
 */
public class Constant {

    /** Partner id sent as sid. */
    public static String cid = "YOUR_CID";
}
