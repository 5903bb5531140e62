/*
 * Supplies the three converters that link the platform's request and response types to okhttp. A
 * request becomes an okhttp Request in four steps: the URL is built from host plus path, the
 * method is mapped, headers are copied with unprintable characters replaced, and a body category
 * is chosen from the method, content type and data before the data goes to the matching
 * DataConverters singleton. A finished Response becomes an XNetworkResponse with grouped headers,
 * a success or server-error status and the body bytes. An IOException becomes a failed response
 * whose fail type depends on the exception class.
 */
package com.ixlevan.pal.impl.http;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixlevan.pal.core.NetworkFailType;
import com.ixlevan.pal.core.NetworkMethod;
import com.ixlevan.pal.core.RequestResult;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.core.XNetworkResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class XNetworkConverterFactory extends Converter.Factory {
    private static final String TAG = "XNetworkConverterFac";


    @Override
    public Converter<XNetworkRequest, Request> requestConverter() {
        return XNetworkRequestConverter.INSTANCE;
    }


    @Override
    public Converter<Response, XNetworkResponse> responseConverter() {
        return XNetworkResponseConverter.INSTANCE;
    }


    @Override
    public Converter<IOException, XNetworkResponse> errorResponseConverter() {
        return XNetworkErrorResponseConverter.INSTANCE;
    }


    /**
     * Converter which converts {@link XNetworkRequest} into Request
     */

    private static final class XNetworkRequestConverter implements Converter<XNetworkRequest, Request> {
        static final XNetworkRequestConverter INSTANCE = new XNetworkRequestConverter();
        /**
         * Maps each RequestBuilder category constant to its body strategy. It is filled once in
         * the constructor and only read afterwards.
         */
        private final SparseArray<DataConverters> mConverters;


        private XNetworkRequestConverter() {
            mConverters = new SparseArray<>();
            mConverters.put(RequestBuilder.DEFAULT, DataConverters.DefaultBody.INSTANCE);
            mConverters.put(RequestBuilder.QUERY, DataConverters.Queries.INSTANCE);
            mConverters.put(RequestBuilder.FORM, DataConverters.Fields.INSTANCE);
            mConverters.put(RequestBuilder.MULTI, DataConverters.MultiBody.INSTANCE);
            mConverters.put(RequestBuilder.MULTI_FORM_DATA, DataConverters.MultiFormDataBody.INSTANCE);
        }


        /**
         * 将 XNetworkRequest 转化为 okhttp3 适用的 Request
         *
         * @param value XNetworkRequest
         *
         * @return Request
         */
        @Override
        public Request convert(XNetworkRequest value) {
            RequestBuilder builder = new RequestBuilder(value.getHost() + value.getPath());
            //convert method
            convertMethod(builder, value);
            //convert header
            convertHeader(builder, value);
            //convert body
            convertBody(builder, value);
            //build okhttp3 Request
            return builder.build();
        }


        /**
         * Set the request method
         *
         * @param builder  request builder
         * @param rawValue xNetwork request message
         */
        private void convertMethod(RequestBuilder builder, XNetworkRequest rawValue) {
            // Any method without a case here, POST_WITH_RAW_BODY among them, is sent as POST.
            String method = "POST";
            NetworkMethod requestMethod = rawValue.getRequestMethod();
            switch (requestMethod) {
                case HTTP_DELETE:
                    method = RequestBuilder.HTTP_METHOD_DELETE;
                    break;
                case PATCH:
                    method = RequestBuilder.HTTP_METHOD_PATCH;
                    break;
                case GET_WITH_JSON:
                case GET:
                    method = RequestBuilder.HTTP_METHOD_GET;
                    break;
                case PUT_WITH_RAW_BODY:
                case PUT:
                    method = RequestBuilder.HTTP_METHOD_PUT;
                    break;
                case HEAD:
                    method = RequestBuilder.HTTP_METHOD_HEAD;
                    break;
            }
            builder.setMethod(method);
        }


        private String stripHeaderValue(String value) {
            StringBuilder stringBuilder = new StringBuilder(value.length());
            int length = value.length();
            boolean invalidFlag = false;
            for (int i = 0; i < length; i++) {
                char character = value.charAt(i);
                // Printable ASCII from 32 to 126 and tab are kept. Everything else, including line
                // breaks and non-ASCII letters, becomes '?', since okhttp rejects such header
                // values; for example "naïve" becomes "na?ve".
                if (character > 31 && character < 127 || character == 9) {
                    stringBuilder.append(character);
                } else {
                    invalidFlag = true;
                    stringBuilder.append('?');
                }
            }
            String strippedHeaderValue;
            // When nothing was replaced, the original string is returned as it is.
            if (invalidFlag) {
                strippedHeaderValue = stringBuilder.toString();
            } else {
                strippedHeaderValue = value;
            }
            return strippedHeaderValue;
        }


        /**
         * Set the request header, include Auto-Redirect.
         *
         * @param builder  request builder
         * @param rawValue xr request message
         */
        private void convertHeader(RequestBuilder builder, XNetworkRequest rawValue) {
            // The request asks for no redirects by carrying the header Auto-Redirect: false.
            if (!rawValue.getAutoRedirect()) {
                builder.addHeader("Auto-Redirect", "false");
            }

            Map<String, String> header = rawValue.getHeader();
            if (header != null) {
                try {
                    Set<Map.Entry<String, String>> es = header.entrySet();
                    for (Map.Entry<String, String> m : es) {
                        // A Content-Type entry among these is stored by RequestBuilder instead of
                        // being sent, and decides the body category later.
                        builder.addHeader(m.getKey(), stripHeaderValue(m.getValue()));
                    }
                } catch (IllegalArgumentException e) {
                    long id = rawValue.getRequestId();
                    String path = rawValue.getPath();
                    String msg = e.getMessage();
                    // Rethrown with the request id and path, so a malformed header such as a bad
                    // Content-Type can be traced to its request.
                    throw new IllegalArgumentException("id: " + id + "; " + path + "; " + msg);
                }
            }
        }


        /**
         * Select the request body converter.
         *
         * @param builder  request builder
         * @param rawValue xNetwork message
         */
        private void convertBody(RequestBuilder builder, XNetworkRequest rawValue) {
            //the default body category
            int category = RequestBuilder.DEFAULT;

            // GET or DELETE with non-empty data sends that data as query parameters. With null or
            // empty data they stay DEFAULT.
            boolean isValidGetOrDelete = ("GET".equals(builder.getMethod()) || "DELETE".equals(builder.getMethod())) && !TextUtils.isEmpty(rawValue.getData());
            if (isValidGetOrDelete) {
                category = RequestBuilder.QUERY;
            }
            // A recognised content type overrides the query choice. For example, a GET with
            // application/x-www-form-urlencoded goes to FORM, and build then drops the form body
            // because GET carries none.
            MediaType type = builder.getContentType();
            if (type != null) {
                String contentType = type.toString().toLowerCase();
                // startsWith also matches values with parameters, such as "; charset=utf-8".
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    category = RequestBuilder.FORM;
                } else if (contentType.startsWith("multipart/mixed")) {
                    category = RequestBuilder.MULTI;
                } else if (contentType.startsWith("multipart/form-data")) {
                    category = RequestBuilder.MULTI_FORM_DATA;
                }
            }

            // Raw-body methods override both earlier choices and send the data unchanged. After
            // this, hasBody is set, the category's body builder is prepared, and the data goes to
            // its converter, in that order, because initBodyBuilder(QUERY) overrides the hasBody
            // flag.
            if (rawValue.getRequestMethod() == NetworkMethod.POST_WITH_RAW_BODY
                    || rawValue.getRequestMethod() == NetworkMethod.PUT_WITH_RAW_BODY) {
                category = RequestBuilder.DEFAULT;
            }

            //设置请求body
            builder.setHasBody(rawValue.getData() != null);

            //初始化请求body构建器(多种)
            builder.initBodyBuilder(category);
            //构建请求body转换器
            mConverters.get(category).convert(builder, rawValue.getData());
        }
    }


    /**
     * Converter which converts {@link Response} into {@link XNetworkResponse}
     */
    private static final class XNetworkResponseConverter implements Converter<Response, XNetworkResponse> {
        static final XNetworkResponseConverter INSTANCE = new XNetworkResponseConverter();


        @Override
        public XNetworkResponse convert(Response response) {
            return change(response);
        }


        /**
         * Http Response to XNetworkResponse
         *
         * @param response http response message
         *
         * @return XNetworkResponse
         */
        XNetworkResponse change(Response response) {
            //response content type
            String contentType = response.headers().get("Content-Type");
            // A response without Content-Type is treated as UTF-8 JSON.
            if (contentType == null) {
                contentType = "application/json; charset=utf-8";
            }
            //response headers
            HashMap<String, ArrayList<String>> headers = convertHeader(response.headers());
            RequestResult status;
            NetworkFailType failType;
            //request is successful
            if (response.isSuccessful()) {
                // isSuccessful covers 2xx codes only. Any other code, redirects included, is
                // reported as FAILED with SERVER_ERROR and keeps its code.
                status = RequestResult.SUCCESS;
                failType = NetworkFailType.UNINITIAL;
            }
            //request is failed
            else {
                Log.e(TAG, "request failed for " + response.toString());
                status = RequestResult.FAILED;
                failType = NetworkFailType.SERVER_ERROR;
            }

            //response body
            byte[] body = new byte[0];
            try {
                // A failed read of a successful response is reported like any other I/O error of
                // the request; a failed one keeps its code and status with an empty body.
                body = response.body().bytes();
            } catch (IOException e) {
                e.printStackTrace();
                if (status == RequestResult.SUCCESS) {
                    return XNetworkErrorResponseConverter.INSTANCE.convert(e);
                }
            }

            // Example: a 404 whose body is "nf" gives code 404, FAILED, SERVER_ERROR and those two
            // bytes.
            return new XNetworkResponse(response.code(), headers, status, failType, body, contentType);
        }


        private static HashMap<String, ArrayList<String>> convertHeader(Headers headers) {
            HashMap<String, ArrayList<String>> retHeaders = new HashMap<String, ArrayList<String>>(16);
            ArrayList<String> fieldValues = null;
            int size = headers.size();

            // Headers are grouped under their names exactly as okhttp returns them, and repeated
            // names keep their values in arrival order. For example, two Set-Cookie lines become
            // one key with a two-element list, and names differing only in case become separate
            // keys.
            for (int count = 0; count < size; count++) {
                String fieldName = headers.name(count);
                fieldValues = retHeaders.get(fieldName);

                if (null == fieldValues) {
                    fieldValues = new ArrayList<String>(2);
                    retHeaders.put(fieldName, fieldValues);
                }

                final String value = headers.value(count);
                fieldValues.add(value);
            }

            return retHeaders;

        }

    }


    /**
     * Converter which converts {@link IOException} into {@link XNetworkResponse}
     * with a failed {@link RequestResult} and a matching {@link NetworkFailType}
     */
    private static final class XNetworkErrorResponseConverter implements Converter<IOException, XNetworkResponse> {
        static final XNetworkErrorResponseConverter INSTANCE = new XNetworkErrorResponseConverter();


        @Override
        public XNetworkResponse convert(IOException ex) {
            //fail type
            NetworkFailType failType = NetworkFailType.UNINITIAL;
            //http code
            int httpcode = 0;

            // An unresolvable host is reported as no network connection.
            if (ex instanceof UnknownHostException) {
                failType = NetworkFailType.NOT_NETWORK_CONNECTION;
            } else if (ex instanceof SocketTimeoutException) {
                failType = NetworkFailType.TIME_OUT;
            } else if (ex instanceof ConnectException) {
                // A refused connection is SERVER_ERROR with code -1, which keeps it apart from a
                // server's HTTP reply. Any other IOException keeps code 0 and UNINITIAL.
                httpcode = -1;
                failType = NetworkFailType.SERVER_ERROR;
            }

            // Every error response has FAILED status, no headers and an empty content type.
            return new XNetworkResponse(httpcode, new HashMap<>(), RequestResult.FAILED, failType, new byte[1], "");
        }


    }

}
