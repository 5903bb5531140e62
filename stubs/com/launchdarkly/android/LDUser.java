// Stand-in for the LaunchDarkly Android client, which is not served: the user flags are evaluated
// for, with its attributes and the names of those marked private.
package com.launchdarkly.android;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LDUser {
    private final String key;
    private final boolean anonymous;
    private final Map<String, Object> attributes;
    private final Set<String> privateAttributeNames;

    private LDUser(Builder b) {
        key = b.key;
        anonymous = b.anonymous;
        attributes = Collections.unmodifiableMap(new HashMap<>(b.attributes));
        privateAttributeNames = Collections.unmodifiableSet(new HashSet<>(b.privateNames));
    }

    public String getKey() {
        return key;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Set<String> getPrivateAttributeNames() {
        return privateAttributeNames;
    }

    public static class Builder {
        private final String key;
        private boolean anonymous;
        private final Map<String, Object> attributes = new HashMap<>();
        private final Set<String> privateNames = new HashSet<>();

        public Builder(String key) {
            this.key = key;
        }

        public Builder anonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        private Builder put(String name, Object value, boolean isPrivate) {
            if (value != null) attributes.put(name, value);
            if (isPrivate) privateNames.add(name);
            return this;
        }

        public Builder avatar(String s) { return put("avatar", s, false); }
        public Builder country(String s) { return put("country", s, false); }
        public Builder email(String s) { return put("email", s, false); }
        public Builder firstName(String s) { return put("firstName", s, false); }
        public Builder lastName(String s) { return put("lastName", s, false); }
        public Builder name(String s) { return put("name", s, false); }
        /**
         * Custom attributes share one map with the built-in ones here, so custom("email", ...)
         * overwrites the email; LaunchDarkly keeps custom attributes apart from the built-in ones.
         */
        public Builder custom(String k, String v) { return put(k, v, false); }
        public Builder custom(String k, Number v) { return put(k, v, false); }
        public Builder privateAvatar(String s) { return put("avatar", s, true); }
        public Builder privateCountry(String s) { return put("country", s, true); }
        public Builder privateEmail(String s) { return put("email", s, true); }
        public Builder privateFirstName(String s) { return put("firstName", s, true); }
        public Builder privateLastName(String s) { return put("lastName", s, true); }
        public Builder privateName(String s) { return put("name", s, true); }

        public LDUser build() {
            return new LDUser(this);
        }
    }
}
