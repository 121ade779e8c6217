/*
 * One withdrawal request: the amount asked for, its review status and when it was made. The server
 * sends the status as a code; getStatus turns 0, 1 and 2 into the texts the older parser used and
 * passes any other value through unchanged.
 */
package com.quaralix.axcx.menuActivity.tixian.tixianhistory;

public class TiXianHistoryBean {

    private String amount;
    private String status;
    private String create_time;

    public TiXianHistoryBean() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        if (status == null || status.equals("0")) {
            return "待审核";
        } else if (status.equals("1")) {
            return "审核通过";
        } else if (status.equals("2")) {
            return "审核失败";
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public String toString() {
        return "TiXianHistoryBean{" +
                "amount='" + amount + '\'' +
                ", status='" + status + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }
}
