package ru.pelraro.data.cmd.database;

/**
 * Params of a database request about one row (a thread, a letter) of an account.
 */
public class AccountAndIdParams<ID> {

    private final ID id;
    private final String account;

    public AccountAndIdParams(ID id, String account) {
        this.id = id;
        this.account = account;
    }

    public ID getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "AccountAndIdParams{id=" + id + ", account='" + account + "'}";
    }
}
