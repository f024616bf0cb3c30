/*
 * Holds everything a slip registration sends through BankSlipBilling.create: the identification of
 * the request and the slip, the dates and amount, the charging rules, and a nested payer,
 * beneficiary, discount and Pix key. Every field is optional at this level; nothing here applies
 * defaults or checks.
 */
package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import com.fenrevio.basementorbanks.constants.DocumentType;

import java.time.LocalDate;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Registration of a slip (boleto) at the bank.
 */
@Getter
@Setter
public class SlipParams {

    private String workspaceId;
    /**
     * Registration number (NSU) and date the company gives the request.
     */
    private String nsuCode;
    private LocalDate nsuDate;
    private String covenantCode;
    /**
     * The slip's "nosso número".
     */
    private String bankNumber;
    private String clientNumber;
    private String participantCode;
    private LocalDate issueDate;
    private LocalDate dueDate;
    private Double nominalValue;
    /**
     * Held as text, so no enum restricts its value here; the same holds for paymentType and
     * protestType.
     */
    private String documentKindType;
    private String paymentType;
    /**
     * The boxed Doubles and Integers in this class can stay null, which is distinct from a zero
     * rate or count.
     */
    private Double finePercentage;
    private Double interestPercentage;
    private String protestType;
    private Integer protestQuantityDays;
    private Integer writeOffQuantityDays;
    /**
     * The setter stores the list as given, without a copy, so later changes by the caller show
     * through.
     */
    private List<String> messages;
    private Payer payer;
    private Beneficiary beneficiary;
    private Discount discount;
    /**
     * Pix key of the slip's QR code.
     */
    private Key key;

    public SlipParams() {
    }

    @Getter
    @Setter
    public static class Payer {

        private String name;
        private DocumentType documentType;
        private String documentNumber;
        private String address;
        private String neighborhood;
        private String city;
        private String state;
        private String zipCode;

        public Payer() {
        }
    }

    @Getter
    @Setter
    public static class Beneficiary {

        private String name;
        private DocumentType documentType;
        private String documentNumber;

        public Beneficiary() {
        }
    }

    @Getter
    @Setter
    public static class Discount {

        /**
         * ValueType of the discount values.
         */
        private String type;
        /**
         * A single discount value with its limit date; this class has no further tiers.
         */
        private DiscountValue discountOne;

        public Discount() {
        }

        @Getter
        @Setter
        public static class DiscountValue {

            private Double value;
            private LocalDate limitDate;

            public DiscountValue() {
            }
        }
    }

    @Getter
    @Setter
    public static class Key {

        /**
         * DictPixKeyType of the key.
         */
        private String type;
        private String dictKey;

        public Key() {
        }
    }
}
