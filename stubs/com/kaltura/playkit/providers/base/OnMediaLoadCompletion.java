// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.providers.base;

import com.kaltura.playkit.PKMediaEntry;

public interface OnMediaLoadCompletion {

    void onComplete(ResultElement<PKMediaEntry> response);

    class ErrorElement {
        private final String code;
        private final String name;
        private final String message;

        public ErrorElement(String code, String name, String message) {
            this.code = code;
            this.name = name;
            this.message = message;
        }

        public String getCode() { return code; }

        public String getName() { return name; }

        public String getMessage() { return message; }
    }

    class ResultElement<T> {
        private final T response;
        private final ErrorElement error;

        public ResultElement(T response, ErrorElement error) {
            this.response = response;
            this.error = error;
        }

        public T getResponse() { return response; }

        public ErrorElement getError() { return error; }

        public boolean isSuccess() { return error == null; }
    }
}
