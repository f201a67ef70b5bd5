// Stand-in for the host's server environment switch: system property "env" (ONLINE, DAILY, DAILY2, PRECAST; default ONLINE).
package com.taobao.trip.common.api;

public class EnvironmentManager {

    public enum EnvConstant {ONLINE, DAILY, DAILY2, PRECAST}

    public static class Environment {
        private final EnvConstant name;

        Environment(EnvConstant name) {
            this.name = name;
        }

        public EnvConstant getEnvironmentName() {
            return name;
        }
    }

    private static final EnvironmentManager sInstance = new EnvironmentManager();

    public static EnvironmentManager getInstance() {
        return sInstance;
    }

    public Environment getEnvironment() {
        return new Environment(EnvConstant.valueOf(System.getProperty("env", "ONLINE").trim().toUpperCase()));
    }
}
