/*
 * One read-only row of the list that PGApi.getWalletHistory returns. Every field, including amount
 * and occurTime, is a string. Callers must therefore parse amount as a number and occurTime with
 * Long.parseLong before use, and compare moneyDirect as the text "1".
 */
package com.cyleto.im.samim.entities;

/**
 * 钱包明细的一条。moneyDirect 1 为收入；occurTime 为毫秒
 */
public class WalletDetailsEntity {

    private String amount;
    private String content;
    private String moneyDirect;
    private String moneyType;
    private String occurTime;

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getMoneyDirect() {
        return moneyDirect;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getOccurTime() {
        return occurTime;
    }
}
