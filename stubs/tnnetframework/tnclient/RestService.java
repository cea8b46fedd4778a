/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the calls of the app's REST service. RestClient performs them; each throws a TNError (or what
 * the ErrorHandler makes of it) when the request fails.
 */
package tnnetframework.tnclient;

import tnnetframework.http.UrlFactory;
import tnnetframework.tnobject.BaseServerResponse;
import tnnetframework.upload.UploadBody;

public interface RestService {

    /** POSTs params (a JSON or encoded string as is, any other object as JSON). */
    BaseServerResponse postData(UrlFactory url, Object params);

    /** GETs the URL with params (a query string such as "?...") appended. */
    BaseServerResponse loadData(UrlFactory url, Object params);

    BaseServerResponse upLoadFile(UrlFactory url, UploadBody body);
}
