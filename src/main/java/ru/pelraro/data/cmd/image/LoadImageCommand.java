package ru.pelraro.data.cmd.image;

import android.content.Context;

/**
 * Loading of an image of a letter. Its Params describe the request: the image url and the account
 * whose letter shows it.
 */
public class LoadImageCommand {

    public static class Params {

        private final String url;
        private final String account;

        Params(String url, String account) {
            this.url = url;
            this.account = account;
        }

        public String getUrl() {
            return url;
        }

        public String getAccount() {
            return account;
        }

        public static class Builder {

            private final String url;
            private String account;

            public Builder(String url) {
                this.url = url;
            }

            public Builder setAccount(String account) {
                this.account = account;
                return this;
            }

            public Params build(Context context) {
                return new Params(url, account);
            }
        }
    }
}
