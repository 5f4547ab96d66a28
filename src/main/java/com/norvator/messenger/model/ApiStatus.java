/*
 * Maps the numeric status codes in server responses to constants. Each constant returns its
 * integer code and the string resource id of its user message. getApiStatusByCode turns a raw code
 * back into a constant. SplashFragment compares response status against SUCCESS.getCode() to
 * decide whether login worked.
 */
package com.norvator.messenger.model;

import com.norvator.messenger.R;

/**
 * Enum for messages codes and error codes between client and server.
 */

public enum ApiStatus {
    SUCCESS {
        @Override
        public int getCode() {
            return 1;
        }

        @Override
        public int getMessage() {
            return R.string.api_status_1;
        }
    }, INVALID_TOKEN {
        @Override
        public int getCode() {
            return 1000;
        }

        @Override
        public int getMessage() {
            return R.string.api_status_1000;
        }
    }, INVALID_PHONE_OR_PASSWORD {
        @Override
        public int getCode() {
            return 1001;
        }

        @Override
        public int getMessage() {
            return R.string.api_status_1001;
        }
    }, USER_ALREADY_EXISTS {
        @Override
        public int getCode() {
            return 1002;
        }

        @Override
        public int getMessage() {
            return R.string.api_status_1002;
        }
    }, INVALID_REGISTER_CODE {
        @Override
        public int getCode() {
            return 1003;
        }

        @Override
        public int getMessage() {
            return R.string.api_status_1003;
        }
    }, NORVATOR_USER_NOT_FOUND {
        @Override
        public int getCode() {
            return 1004;
        }

        @Override
        public int getMessage() {
            return R.string.api_status_1004;
        }
    }, SMS_DAILY_LIMIT_EXCEEDED {

        @Override
        public int getCode() {
            return 1005;
        }

        @Override
        public int getMessage() {
            return R.string.api_status_1005;
        }
    }, UNEXPECTED_ERROR {

        @Override
        public int getCode() {
            return -1;
        }

        @Override
        public int getMessage() {
            return R.string.api_status__1;
        }
    };

    /**
     * Linear scan over all constants, returning the first whose code matches. For example, 1002
     * gives USER_ALREADY_EXISTS, while an unlisted code such as 42 gives UNEXPECTED_ERROR, as does
     * -1.
     */
    public static ApiStatus getApiStatusByCode(int code) {
        for (int i = 0; i < ApiStatus.values().length; i++) {
            if (ApiStatus.values()[i].getCode() == code) {
                return ApiStatus.values()[i];
            }
        }
        return UNEXPECTED_ERROR;
    }

    /**
     * Codes must stay distinct between constants, because lookup returns the first match.
     */
    public abstract int getCode();

    /**
     * Returns a string resource id, not text, so callers must resolve it through a Context.
     */
    public abstract int getMessage();
}
