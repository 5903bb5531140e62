/*
 * Turns a request's data string into okhttp request contents through a RequestBuilder, with one
 * singleton strategy per body category: a raw body, URL query parameters, form fields, a
 * multipart/mixed body of JSON parts and files, or a multipart/form-data body of files. convert
 * drops null data and otherwise calls the subclass's apply. apply parses the string, as a JSON
 * object with org.json or into the model classes with Gson, and feeds the builder. The builder's
 * matching form or multipart builder must already exist from initBodyBuilder, because addFormField
 * and addPart write into it. File parts are read from disk only when okhttp writes the body.
 */
package com.ixlevan.pal.impl.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

abstract class DataConverters {
    private static final String TAG = "DataConverters";

    /**
     * Null data leaves the builder untouched, so no body, query or part is added. An empty string
     * still reaches apply.
     */
    public void convert(final RequestBuilder builder, String data) {
        if (data == null) {
            return;
        }

        apply(builder, data);
    }

    abstract void apply(RequestBuilder builder, String data);


    ///////////////////////////////////////////////////////////////////////////
    // Bodies
    ///////////////////////////////////////////////////////////////////////////

    static final class DefaultBody extends DataConverters {

        static final DefaultBody INSTANCE = new DefaultBody();


        @Override
        void apply(RequestBuilder builder, String data) {
            // The body takes whatever Content-Type the builder kept from the request headers,
            // possibly null, and carries the string unchanged.
            builder.setBody(RequestBody.create(builder.getContentType(), data));
        }
    }

    static final class Queries extends DataConverters {
        static final Queries INSTANCE = new Queries();

        @Override
        void apply(RequestBuilder builder, String data) {
            Map<String, String> maps = transform(data);
            if (maps == null) {
                return;
            }
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                // encoded is false, so okhttp percent-encodes the key and value itself.
                builder.addQueryParam(entry.getKey(), entry.getValue(), false);
            }
        }

        /**
         * Each top-level key becomes one entry whose value is the JSON value's toString, so a
         * nested object or array is sent as its JSON text and a number 2 as "2". Data that is not
         * a JSON object is logged and yields null, so apply adds nothing.
         */
        private Map<String, String> transform(String data) {
            try {
                JSONObject json = new JSONObject(data);
                Map<String, String> map = new HashMap<>();
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, json.get(key).toString());
                }
                return map;
            } catch (JSONException e) {
                Log.e(TAG, "QueriesConverter: ", e);
            }

            return null;
        }
    }

    static final class Fields extends DataConverters {
        static final Fields INSTANCE = new Fields();

        @Override
        void apply(RequestBuilder builder, String data) {
            Map<String, String> maps = transform(data);
            if (maps == null) {
                return;
            }
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                // encoded is true, so percent sequences already in the data are kept rather than
                // encoded again, unlike Queries, which passes false.
                builder.addFormField(entry.getKey(), entry.getValue(), true);
            }
        }

        /**
         * Same flattening as Queries.transform: one entry per top-level key holding the value's
         * toString, or null after logging when data is not a JSON object.
         */
        private Map<String, String> transform(String data) {
            try {
                JSONObject json = new JSONObject(data);
                Map<String, String> map = new HashMap<>();
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, json.get(key).toString());
                }
                return map;
            } catch (JSONException e) {
                Log.e(TAG, "FieldsConverter: ", e);
            }

            return null;
        }
    }


    /**
     * Gson target for MultiBody: each jsonData string is sent as a JSON part and each
     * UploadFileListModel entry as a file part. Gson fills these fields by matching their names to
     * the JSON keys.
     */
    public static class JsonAttachments {
        private String[] jsonData;
        private UploadFileModel[] UploadFileListModel;
    }


    /**
     * Gson target for MultiFormDataBody: a JSON object whose fields array holds one
     * MultiFormDataModel per form-data part.
     */
    public static class MultiFormDataJsonAttachments {
        private MultiFormDataModel[] fields;
    }


    /**
     * One form-data entry. MultiFormDataAttachmentBody reads name as the form name and value as
     * the path of the file to upload.
     */
    public static final class MultiFormDataModel {
        public String type;
        public String name;
        public String value;
    }


    /**
     * One multipart/mixed file: filePath is read from disk, mimeType becomes the part's content
     * type and fileName goes into its Content-disposition header.
     */
    public static final class UploadFileModel {
        private String fileName;
        private String filePath;
        private String fileExtention;
        private String mimeType;
    }

    /**
     * The parsed fields are kept on the shared singleton, so apply is synchronized to keep
     * concurrent calls on different threads from overwriting each other's list.
     */
    static final class MultiFormDataBody extends DataConverters {
        static final MultiFormDataBody INSTANCE = new MultiFormDataBody();
        /**
         * Result of the last parseJson. It is written and read only inside the synchronized apply.
         */
        private MultiFormDataModel[] fields = null;


        @Override
        synchronized void apply(RequestBuilder builder, String data) {
            parseJson(data);

            // Empty data, JSON null or an object without fields adds no parts. Malformed JSON
            // makes Gson throw, and the exception leaves apply.
            if (fields == null || fields.length == 0) {
                return;
            }

            for (MultiFormDataModel filed : fields) {
                // Each field becomes a form-data part named after the model's name and carrying
                // the file at its value path.
                MultiFormDataAttachmentBody body = new MultiFormDataAttachmentBody(filed);
                builder.addPart(body.getHeaders(), body);
            }
        }

        private void parseJson(String data) {
            Gson gson = new Gson();
            MultiFormDataJsonAttachments mFromJsonAttachments = gson.fromJson(data, MultiFormDataJsonAttachments.class);
            if (mFromJsonAttachments != null) {
                fields = mFromJsonAttachments.fields;
            } else {
                fields = null;
            }
        }

        private static final class MultiFormDataAttachmentBody extends RequestBody {

            private static final int BUFFER = 2048;
            private final String filename;
            private final String name;

            private MultiFormDataAttachmentBody(MultiFormDataModel model) {
                filename = model.value;
                name = model.name;
            }


            @Override
            public MediaType contentType() {
                // The type is guessed from the extension of the path in value, through
                // MediaTypeUtils.
                return MediaType.parse(MediaTypeUtils.getMediaType(filename));
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                writeAttachments(sink);
            }

            private void writeAttachments(BufferedSink sink) throws IOException {
                // A blank name or path writes an empty part instead of failing the request. A
                // missing or unreadable file below does the same.
                if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(name)) {
                    return;
                }

                byte[] buffer = new byte[BUFFER];
                File file = new File(filename);
                if (!file.exists() || !file.canRead()) {
                    return;
                }

                // Each writeTo call copies the file from its start in 2048-byte chunks, so the
                // file is read at send time, not when the part is added.
                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file), BUFFER)) {
                    int byteNum;
                    while ((byteNum = bufferedInputStream.read(buffer, 0, BUFFER)) != -1) {
                        sink.write(buffer, 0, byteNum);
                    }
                }
            }

            private Headers getHeaders() {
                // Example: name "avatar" and value "/data/a.png" give form-data; name="avatar";
                // filename="/data/a.png", so the full path stands as the file name.
                return Headers.of("Content-disposition", String.format("form-data; name=\"%s\"; filename=\"%s\"", name, filename));
            }

        }

    }


    static final class MultiBody extends DataConverters {
        static final MultiBody INSTANCE = new MultiBody();
        /**
         * Last parsed attachments. The singleton shares them across calls, so they are set and
         * read only within the synchronized apply.
         */
        private JsonAttachments mJsonAttachments;


        @Override
        synchronized void apply(RequestBuilder builder, String data) {
            parseJson(data);
            // Each jsonData string becomes its own part with this JSON type, in array order and
            // before any file part.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            if (mJsonAttachments != null) {
                if (mJsonAttachments.jsonData != null) {
                    for (int i = 0; i < mJsonAttachments.jsonData.length; i++) {
                        builder.addPart(RequestBody.create(JSON, mJsonAttachments.jsonData[i]));
                    }
                }
                if (mJsonAttachments.UploadFileListModel != null) {
                    for (int i = 0; i < mJsonAttachments.UploadFileListModel.length; i++) {
                        AttachmentBody body = new AttachmentBody(mJsonAttachments.UploadFileListModel[i]);
                        builder.addPart(body.getHeaders(), body);
                    }
                }
            }
        }

        private void parseJson(String data) {
            Gson gson = new Gson();
            mJsonAttachments = gson.fromJson(data, JsonAttachments.class);
        }

        private static final class AttachmentBody extends RequestBody {

            private static final int BUFFER = 2048;
            private final UploadFileModel mModel;

            private AttachmentBody(UploadFileModel model) {
                mModel = model;
            }


            @Override
            public MediaType contentType() {
                // The mime type comes straight from the model, not from the file's extension.
                return MediaType.parse(mModel.mimeType);
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                writeAttachments(sink);
            }

            private void writeAttachments(BufferedSink sink) throws IOException {
                if (mModel == null) {
                    return;
                }

                byte[] buffer = new byte[BUFFER];
                File file = new File(mModel.filePath);
                // A missing or unreadable file at filePath leaves the part empty instead of
                // failing the request.
                if (!file.exists() || !file.canRead()) {
                    return;
                }

                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file), BUFFER)) {
                    int byteNum;
                    while ((byteNum = bufferedInputStream.read(buffer, 0, BUFFER)) != -1) {
                        sink.write(buffer, 0, byteNum);
                    }
                }
            }

            private Headers getHeaders() {
                String fileName;
                try {
                    // The name is URL-encoded as UTF-8, so "my file.pdf" becomes "my+file.pdf",
                    // and that same text fills both filename and filename*.
                    fileName = URLEncoder.encode(mModel.fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.d("DataConverters", "getHeaders encode error: " + e);
                    return null;
                }
                return Headers.of("Content-disposition", String.format("attachment; filename=\"%s\"; filename*=\"UTF-8''%s\"", fileName, fileName));
            }

        }
    }
}
