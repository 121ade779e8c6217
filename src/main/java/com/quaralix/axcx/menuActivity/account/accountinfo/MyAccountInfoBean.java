/*
 * One account log entry as parsed from the account log list: the amount moved, its serial number,
 * the remark and the time it was written. The remark getter never returns null, because the row
 * adapter tests it with isEmpty.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo;

public class MyAccountInfoBean {

    private String amount;
    private String remark;
    private String no;
    private String create_time;

    public MyAccountInfoBean() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * A missing remark reads as "", which the adapter shows as 无.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public String toString() {
        return "MyAccountInfoBean{" +
                "amount='" + amount + '\'' +
                ", remark='" + remark + '\'' +
                ", no='" + no + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }
}
