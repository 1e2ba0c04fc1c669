package com.norvalia.data;

/**
 * One R-offer of the GetPrepaidROffer_Dynamic reply: amount (RS) and description (DESC).
 */
public class RofferPlan {
    private String amount;
    private String description;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
