/*
 * Holds a parsed server reply as state, data and msg. The defaults shown here are what callers see
 * when the reply omits a key.
 */
package com.fennotix.sdk.inland.api2;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

@HttpResponse(parser = ApiResponseParser.class)
public class ApiResponse {

    /**
     * 0 is also the state the parser treats as a failure, so a reply with no state key is
     * rejected.
     */
    public int state = 0;
    public String data = "";
    public String msg = "server data error.";

    @Override
    public String toString() {

        try {

            JSONObject object = new JSONObject();
            object.put("state", state);
            object.put("data", data);
            object.put("msg", msg);

            return object.toString();

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Reached only if a put fails; it falls back to Object's default text.
        return super.toString();
    }
}
