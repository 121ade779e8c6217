/*
 * Holds an order-type response: a status message plus a list of top-level types, each with its own
 * list of subtypes. The nesting goes MyOrderType, then the inner class OrderType, then its inner
 * class DetailOrderType, and toString walks all three levels through List.toString. Nothing here
 * fills or validates the lists; callers set them and may leave them null.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可选的订单类型(旧解析 ApiRequestHelper.getOrderType): 大类 OrderType (如 4 快车) 及其小类
 * DetailOrderType (如 43 舒适型); OrderType 的 orderType 为选中的小类.
 */
public class MyOrderType implements Serializable {

    private MyHttpMsg myHttpMsg;
    private List<OrderType> orderTypes;

    public MyOrderType() {
    }

    public MyHttpMsg getMyHttpMsg() {
        return myHttpMsg;
    }

    public void setMyHttpMsg(MyHttpMsg myHttpMsg) {
        this.myHttpMsg = myHttpMsg;
    }

    public List<OrderType> getOrderTypes() {
        return orderTypes;
    }

    public void setOrderTypes(List<OrderType> orderTypes) {
        this.orderTypes = orderTypes;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing MyOrderType and is created as
     * outer.new OrderType(). When serialized, it also carries that hidden outer reference, so the
     * outer object is written with it.
     */
    public class OrderType implements Serializable {
        private String name;
        private String type;
        /**
         * Set independently of type and of the subtype list; nothing here checks that it matches
         * any entry in detailOrderTypes.
         */
        private String orderType;
        private List<DetailOrderType> detailOrderTypes;

        public OrderType() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public List<DetailOrderType> getDetailOrderTypes() {
            return detailOrderTypes;
        }

        public void setDetailOrderTypes(List<DetailOrderType> detailOrderTypes) {
            this.detailOrderTypes = detailOrderTypes;
        }

        @Override
        public String toString() {
            return "OrderType{" +
                    "name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", orderType='" + orderType + '\'' +
                    ", detailOrderTypes=" + detailOrderTypes +
                    '}';
        }

        /**
         * Also non-static, nested inside OrderType, so creating one needs an OrderType instance,
         * as in orderType.new DetailOrderType(). It holds a reference to its OrderType, which in
         * turn holds its MyOrderType.
         */
        public class DetailOrderType implements Serializable {
            private String name;
            private String orderType;

            public DetailOrderType() {
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            @Override
            public String toString() {
                return "DetailOrderType{" +
                        "name='" + name + '\'' +
                        ", orderType='" + orderType + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        // A null list prints as null, and an empty one as [].
        return "MyOrderType{" +
                "myHttpMsg=" + myHttpMsg +
                ", orderTypes=" + orderTypes +
                '}';
    }
}
