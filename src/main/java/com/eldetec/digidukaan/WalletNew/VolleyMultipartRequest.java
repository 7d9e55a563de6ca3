/*
 * Builds a multipart/form-data body by hand for a Volley request. getBody writes every text
 * parameter from getParams, then every file from getByteData, each opened by a boundary line, and
 * closes with the final boundary. Subclasses supply the contents by overriding those two methods.
 * parseNetworkResponse passes the raw NetworkResponse through unchanged, so the listener reads the
 * status and bytes itself.
 */
package com.eldetec.digidukaan.WalletNew;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A Volley request that posts its text parameters (getParams) and its files (getByteData) as one
 * multipart/form-data body, and hands the raw answer to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Fixed when the request object is built; the same value goes into the content type and every
     * part delimiter, so the two always match.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Each text part is "--" plus the boundary, a Content-Disposition line naming it, a
            // blank line, the UTF-8 value and CRLF; e.g. userId=7 gives the boundary line,
            // name="userId", an empty line, then 7.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    // writeBytes keeps only the low byte of each char, so part names and file
                    // names must be ASCII; only the values go through UTF-8.
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd);
                    dos.writeBytes(lineEnd);
                    // String.valueOf turns a null value into the text "null" instead of failing.
                    dos.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                    dos.writeBytes(lineEnd);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"" + lineEnd);
                    // A null or blank type leaves out the Content-Type line, and a null content
                    // gives an empty part body.
                    if (part.getType() != null && !part.getType().trim().isEmpty()) {
                        dos.writeBytes("Content-Type: " + part.getType() + lineEnd);
                    }
                    dos.writeBytes(lineEnd);
                    if (part.getContent() != null) {
                        dos.write(part.getContent());
                    }
                    dos.writeBytes(lineEnd);
                }
            }
            // The closing delimiter has "--" on both sides of the boundary.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when writing throws IOException, in which case the request has no body.
        return null;
    }

    // The files of the body, by part name; none by default.
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception while parsing the cache headers becomes a ParseError, which goes to
            // the error listener.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    /** One file part: its name, bytes and optional content type. */
    public static class DataPart {
        private String fileName;
        private byte[] content;
        private String type;

        public DataPart() {
        }

        public DataPart(String name, byte[] data) {
            fileName = name;
            content = data;
        }

        public DataPart(String name, byte[] data, String mimeType) {
            fileName = name;
            content = data;
            type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
