/*
 * Wraps a VIN lookup response whose JSON "result" object holds basicData (year, make, model) and
 * engine (manufacturer). The top-level getters reach through vinResult to those parts, so each
 * needs "result" and the matching sub-object present, or it throws NullPointerException.
 */
package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

public class VinCheckResult {

        @SerializedName( "result")
        private VinResult vinResult;

        public String getYear() {
                return vinResult.getBasicData().getYear();
        }

        public String getMake() {
                return vinResult.getBasicData().getMake();
        }

        public String getModel() {
                return vinResult.getBasicData().getModel();
        }

        /**
         * The engine make comes from the engine's "manufacturer" field.
         */
        public String getEngineMake() {
                return vinResult.getEngine().getEngineMake();
        }

        public static class VinResult {
                BasicData basicData;
                Engine engine;

                /**
                 * Private, but still reachable from the enclosing VinCheckResult because Java lets
                 * an outer class use its nested classes' private members.
                 */
                private BasicData getBasicData() {
                        return basicData;
                }

                private Engine getEngine() {
                        return engine;
                }
        }
        public static class Engine {
                String manufacturer;

                public String getEngineMake() {
                        return manufacturer;
                }
        }

        public static class BasicData {
                String year;
                String make;
                String model;


                public String getYear() {
                        return year;
                }

                public String getMake() {
                        return make;
                }

                public String getModel() {
                        return model;
                }
        }


}
