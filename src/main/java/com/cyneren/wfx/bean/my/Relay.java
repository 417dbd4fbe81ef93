/*
 * Holds a count and a list of forward entries, where each entry keeps several ids and type
 * strings, two raw data strings, and four typed slots that can carry a RelayProduct, RelayPost,
 * RelayFromData or RelayFromData2. The typed slots and the raw strings are set separately: nothing
 * in these classes parses from_data or f_data into the typed slots, so those slots stay null until
 * their own setters are called.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class Relay {
    /**
     * Stored apart from forward_arr, so it need not equal forward_arr.size(); the setter accepts
     * any int.
     */
    private int count;

    /**
     * Set and returned by reference, and null until setForward_arr runs.
     */
    private List<ForwardArrEntity> forward_arr;

    public int getCount() {
        return count;
    }

    public List<ForwardArrEntity> getForward_arr() {
        return forward_arr;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setForward_arr(List<ForwardArrEntity> forward_arr) {
        this.forward_arr = forward_arr;
    }

    /**
     * Static nested class, so entries can be created without a Relay instance.
     */
    public static class ForwardArrEntity {
        private int created_at;
        /**
         * f_data and from_data hold text exactly as given; the f_ and from_ groups each pair an id
         * and a type string with that text.
         */
        private String f_data;
        private String f_id;
        private String f_type;
        private String forward_id;
        private String from_data;
        private String from_id;
        private String from_type;
        /**
         * owner_id and owner_type are plain strings, with no fixed set of values checked here.
         */
        private String owner_id;
        private String owner_type;
        private String platform;

        /**
         * relayProduct and relayPost have only a getter and a setter each, with no link to f_type;
         * which of them, if either, gets filled depends on the code that builds the entry.
         */
        private RelayProduct relayProduct;

        private RelayPost relayPost;
        /**
         * Two from-data slots of different types; both can be set at once, since assigning one
         * never clears the other.
         */
        private RelayFromData fromData;

        private RelayFromData2 fromData2;

        public int getCreated_at() {
            return created_at;
        }

        public String getF_data() {
            return f_data;
        }

        public String getF_id() {
            return f_id;
        }

        public String getF_type() {
            return f_type;
        }

        public String getForward_id() {
            return forward_id;
        }

        public RelayFromData getFromData() {
            return fromData;
        }

        public RelayFromData2 getFromData2() {
            return fromData2;
        }

        public String getFrom_data() {
            return from_data;
        }

        public String getFrom_id() {
            return from_id;
        }

        public String getFrom_type() {
            return from_type;
        }

        public String getOwner_id() {
            return owner_id;
        }

        public String getOwner_type() {
            return owner_type;
        }

        public String getPlatform() {
            return platform;
        }

        public RelayPost getRelayPost() {
            return relayPost;
        }

        public RelayProduct getRelayProduct() {
            return relayProduct;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setF_data(String f_data) {
            this.f_data = f_data;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public void setF_type(String f_type) {
            this.f_type = f_type;
        }

        public void setForward_id(String forward_id) {
            this.forward_id = forward_id;
        }

        public void setFromData(RelayFromData fromData) {
            this.fromData = fromData;
        }

        public void setFromData2(RelayFromData2 fromData2) {
            this.fromData2 = fromData2;
        }

        public void setFrom_data(String from_data) {
            this.from_data = from_data;
        }

        public void setFrom_id(String from_id) {
            this.from_id = from_id;
        }

        public void setFrom_type(String from_type) {
            this.from_type = from_type;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public void setOwner_type(String owner_type) {
            this.owner_type = owner_type;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setRelayPost(RelayPost relayPost) {
            this.relayPost = relayPost;
        }

        public void setRelayProduct(RelayProduct relayProduct) {
            this.relayProduct = relayProduct;
        }
    }
}
