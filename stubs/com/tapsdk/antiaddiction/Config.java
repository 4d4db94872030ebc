/*
 * Keeps three public settings; Builder sets them by chaining, and build returns that object.
 */
package com.tapsdk.antiaddiction;

/**
 * Stand-in for the anti-addiction service's config.
 */
public class Config {
    public String clientId;
    public boolean enableTapLogin;
    public boolean showSwitchAccount;

    public static class Builder {
        private final Config config = new Config();

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            config.enableTapLogin = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            config.showSwitchAccount = show;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
