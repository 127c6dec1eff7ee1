/*
 * Turns a raw JSON reply into an ApiResponse, leaving any field the JSON lacks at its default
 * value. It then chooses between returning the response and throwing, based on state. State 2
 * raises ServerException, and state 0, including a missing state, raises ServerResponseException.
 * Any other value, such as 1, returns the response.
 */
package com.fennotix.sdk.inland.api2;

import android.text.TextUtils;

import com.fennotix.sdk.framework.xutils.http.app.ResponseParser;
import com.fennotix.sdk.framework.xutils.http.request.UriRequest;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ApiResponseParser implements ResponseParser {

    /**
     * No HTTP-level check is done; every decision happens in parse.
     */
    @Override
    public void checkResponse(UriRequest request) {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {

        ApiResponse response = new ApiResponse();

        try {

            JSONObject object = new JSONObject(result);

            if (object.has("state")) {
                response.state = object.getInt("state");
            }
            if (object.has("data")) {

                String data = object.getString("data");

                // An empty string, "[]" or a quoted empty string all leave data at its default "".
                if (!TextUtils.isEmpty(data)
                        && !data.equals("[]")
                        && !data.equals("\"\"")) {

                    response.data = data;
                }
            }
            if (object.has("msg")) {
                response.msg = object.getString("msg");
            }

            if (response.state == 2) {
                throw new ServerException(response);
            } else if (response.state == 0) {
                throw new ServerResponseException(response);
            }

            return response;

        } catch (Throwable th) {

            // JSON errors and the two server exceptions above both leave here unwrapped, as their
            // original types.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
