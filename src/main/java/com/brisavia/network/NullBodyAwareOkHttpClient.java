package com.brisavia.network;

import java.io.IOException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * OkHttp refuses a POST or PUT without a body; such a request goes out with an empty one.
 */
public class NullBodyAwareOkHttpClient extends OkClient {

    private static final TypedByteArray EMPTY_BODY = new TypedByteArray("application/json", new byte[0]);

    @Override
    public Response execute(Request request) throws IOException {
        if (request.getBody() == null
                && ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod()))) {
            request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(), EMPTY_BODY);
        }
        return super.execute(request);
    }
}
