/*
 * Read-only list of bank cards, each with id, bank name, bank logo, card number and type, all
 * strings. data is null if the answer has none.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The member's bank cards.
 */
public class BlankMode {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String id;
        private String bank_name;
        private String bank_logo;
        /**
         * The card number is kept as a string, so leading zeros and length stay exactly as sent.
         */
        private String number;
        private String type;

        public String getId() {
            return id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_logo() {
            return bank_logo;
        }

        public String getNumber() {
            return number;
        }

        public String getType() {
            return type;
        }
    }
}
