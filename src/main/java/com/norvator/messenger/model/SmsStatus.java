/*
 * Maps the SMS delivery status strings sent by the server to constants. Each constant has the
 * exact server string and a coarser user-facing label, and several server statuses share one
 * label. getSmsStatusByServerStatus matches case-sensitively and falls back to UNKNOWN.
 */
package com.norvator.messenger.model;

/**
 * Enum for snd sms status codes.
 */
public enum SmsStatus {
    DELIVERED {
        public String getServerStatus() {
            return "DELIVERED";
        }

        public String getUserStatus() {
            return "DELIVERED";
        }
    },

    RECEIVED {
        public String getServerStatus() {
            return "RECEIVED";
        }

        public String getUserStatus() {
            // A RECEIVED status is shown to the user as ACCEPTED.
            return "ACCEPTED";
        }

    },
    PENDING {
        public String getServerStatus() {
            return "PENDING";
        }

        public String getUserStatus() {
            return "PENDING";
        }
    },
    /**
     * NO_PRICE, TOO_EXPENSIVE, NO_ROUTING and NUMBER_BLOCKED all show the label ROUTING ERROR.
     */
    NO_PRICE {
        public String getServerStatus() {
            return "NO_PRICE";
        }

        public String getUserStatus() {
            return "ROUTING ERROR";
       }
    },
    TOO_EXPENSIVE {
        public String getServerStatus() {
            return "TOO_EXPENSIVE";
        }

        public String getUserStatus() {
            return "ROUTING ERROR";
        }
    },
    /**
     * HLR_PROBLEM, OTHER, BLACKLISTED_WORD, FRAUD_DETECTED, PROVIDER_TIMEOUT and PROVIDER_ERROR
     * all show NOT DELIVERED.
     */
    HLR_PROBLEM {
        public String getServerStatus() {
            return "HLR_PROBLEM";
        }

        public String getUserStatus() {
            return "NOT DELIVERED";
        }
    },
    NO_ROUTING {
        public String getServerStatus() {
            return "NO_ROUTING";
        }

        public String getUserStatus() {
            return "ROUTING ERROR";
        }
    },
    OTHER {
        public String getServerStatus() {
            return "OTHER";
        }

        public String getUserStatus() {
            return "NOT DELIVERED";
        }
    },
    BLACKLISTED_WORD {
        public String getServerStatus() {
            return "BLACKLISTED_WORD";
        }

        public String getUserStatus() {
            return "NOT DELIVERED";
        }
    },
    FRAUD_DETECTED {
        public String getServerStatus() {
            return "FRAUD_DETECTED";
        }

        public String getUserStatus() {
            return "NOT DELIVERED";
        }
    },
    PROVIDER_TIMEOUT {
        public String getServerStatus() {
            return "PROVIDER_TIMEOUT";
        }

        public String getUserStatus() {
            return "NOT DELIVERED";
        }
    },
    PROVIDER_ERROR {
        public String getServerStatus() {
            return "PROVIDER_ERROR";
        }

        public String getUserStatus() {
            return "NOT DELIVERED";
        }
    },
    NUMBER_BLOCKED {
        public String getServerStatus() {
            return "NUMBER_BLOCKED";
        }

        public String getUserStatus() {
            return "ROUTING ERROR";
        }
    },
    DAILY_LIMIT_EXCEEDED {
        public String getServerStatus() {
            return "DAILY_LIMIT_EXCEEDED";
        }

        public String getUserStatus() {
            return "LIMIT EXCEEDED";
        }
    },
    /**
     * Returned for any unmatched server string, as well as for the literal "UNKNOWN".
     */
    UNKNOWN {
        public String getServerStatus() {
            return "UNKNOWN";
        }

        public String getUserStatus() {
            return "UNKNOWN";
        }
    };


    /**
     * Server strings must be distinct, because lookup returns the first match.
     */
    public abstract String getServerStatus();

    /**
     * Labels are fixed English strings rather than string resources.
     */
    public abstract String getUserStatus();

    /**
     * equals is called on the constant's string, so a null argument returns UNKNOWN instead of
     * throwing. For example, "NO_ROUTING" gives NO_ROUTING, shown as ROUTING ERROR, while
     * "received" in lowercase gives UNKNOWN.
     */
    public static SmsStatus getSmsStatusByServerStatus(String serverStatus) {
        for (int i = 0; i < SmsStatus.values().length; i++) {
            if (SmsStatus.values()[i].getServerStatus().equals(serverStatus)) {
                return SmsStatus.values()[i];
            }
        }
        return UNKNOWN;
    }
}
