package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData's account: it logs the account's fields as the game sets them.
 */
public class TDGAAccount {

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Prints only; TalkingData's SDK instead records the account and its fields for its analytics
     * service.
     */
    public static TDGAAccount setAccount(String accountId) {
        System.out.println("TalkingData account [" + accountId + "]");
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String accountName) {
        System.out.println("TalkingData account [" + accountId + "] name " + accountName);
    }

    public void setGender(Gender gender) {
        System.out.println("TalkingData account [" + accountId + "] gender " + gender);
    }

    public void setAge(int age) {
        System.out.println("TalkingData account [" + accountId + "] age " + age);
    }
}
