/*
 * fastjson-mapped bean for a top-level service category with its list of sub-types. The JSON keys
 * "id", "name" and "item" are bound to type, name and orderTypeSmalls. Field initialisers default
 * the category to BIG_KUAICHE (4) named STR_KUAICHE. Each sub-type defaults to SMALL_SHUSHI (43)
 * named STR_SHUSHI, so a value missing from the input keeps those defaults.
 */
package com.quaralix.axcx.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.bean.BaseBean;

import java.util.List;

public class OrderType extends BaseBean {

    /**
     * The JSON "id" is the service type code here, not a record id; it is meant to be compared
     * with the ServiceTypes BIG_ values.
     */
    @JSONField(name = "id")
    private int type = ServiceTypes.BIG_KUAICHE;
    @JSONField(name = "name")
    private String name = ServiceTypes.STR_KUAICHE;

    /**
     * Remains null when the input has no "item" key and the list was never set; callers must check
     * for null before iterating.
     */
    @JSONField(name = "item")
    private List<OrderTypeSmall> orderTypeSmalls;


    public OrderType() {
    }

    public OrderType(int type, String name, List<OrderTypeSmall> orderTypeSmalls) {
        this.type = type;
        this.name = name;
        this.orderTypeSmalls = orderTypeSmalls;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OrderTypeSmall> getOrderTypeSmalls() {
        return orderTypeSmalls;
    }

    public void setOrderTypeSmalls(List<OrderTypeSmall> orderTypeSmalls) {
        this.orderTypeSmalls = orderTypeSmalls;
    }

    @Override
    public String toString() {
        return "OrderType{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", orderTypeSmalls=" + orderTypeSmalls +
                '}';
    }

    /**
     * OrderTypeSmall is a non-static inner class, so each instance holds a reference to an
     * enclosing OrderType and can only be created through one.
     */
    public class OrderTypeSmall {
        /**
         * Like the outer class, the JSON "id" holds a sub-type code, meant to match the
         * ServiceTypes SMALL_ values.
         */
        @JSONField(name = "id")
        private int type = ServiceTypes.SMALL_SHUSHI;
        @JSONField(name = "name")
        private String name = ServiceTypes.STR_SHUSHI;

        public OrderTypeSmall() {
        }

        public OrderTypeSmall(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "OrderTypeSmall{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
