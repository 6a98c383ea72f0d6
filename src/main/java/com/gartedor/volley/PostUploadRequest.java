/*
 * Builds one multipart/form-data body by hand for a Volley POST and parses the reply as JSON.
 * getBody writes one part per text field, then the image part, then the closing delimiter, all
 * delimited by BOUNDARY. Volley calls getBodyContentType and getBody when it sends the request. It
 * then calls parseNetworkResponse on a worker thread and deliverResponse on the main thread.
 */
package com.gartedor.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley request that uploads one FormImage as multipart/form-data (part name, file name and mime
 * type from the FormImage), with optional text fields before it, and delivers the JSON reply.
 */
public class PostUploadRequest extends Request<JSONObject> {

    /**
     * The same value must appear in the Content-Type header and in every delimiter, and it must
     * not occur inside any part's content.
     */
    private static final String BOUNDARY = "----GartedorFormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    private final Map<String, String> mParams;
    private final FormImage mFormImage;
    private final Response.Listener<JSONObject> mListener;

    /**
     * @param params text fields sent before the image; may be null
     */
    public PostUploadRequest(String url, Map<String, String> params, FormImage formImage,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mParams = params;
        this.mFormImage = formImage;
        this.mListener = listener;
        // Uploads are never answered from Volley's cache.
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                // Every field part is a delimiter line, a Content-Disposition line, a Content-Type
                // line, a blank line, then the value. A null value is written as the text "null".
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    writeText(bos, "--" + BOUNDARY + LINE_END);
                    writeText(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    writeText(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    writeText(bos, entry.getValue() + LINE_END);
                }
            }
            writeText(bos, "--" + BOUNDARY + LINE_END);
            writeText(bos, "Content-Disposition: form-data; name=\"" + mFormImage.getName()
                    + "\"; filename=\"" + mFormImage.getFileName() + "\"" + LINE_END);
            writeText(bos, "Content-Type: " + mFormImage.getMime() + LINE_END + LINE_END);
            // The image bytes are written raw, with no encoding.
            bos.write(mFormImage.getValue());
            // The line break ends the image part so that the closing delimiter starts on a line of
            // its own.
            writeText(bos, LINE_END);
            // The trailing "--" after the boundary marks the end of the body.
            writeText(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // If writing fails, the error is only printed and whatever was written so far is sent.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is read as UTF-8 whatever the headers say. A reply that is not a JSON
            // object becomes a ParseError, which goes to the error listener.
            String json = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
