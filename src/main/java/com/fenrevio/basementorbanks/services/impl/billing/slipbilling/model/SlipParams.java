package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import com.fenrevio.basementorbanks.constants.DocumentType;
import java.time.LocalDate;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SlipParams {

    private SlipParams.Beneficiary beneficiary;
    private SlipParams.Discount discount;
    private SlipParams.Key key;
    private SlipParams.Payer payer;
    private String bankNumber;
    private String clientNumber;
    private String covenantCode;
    private String documentKindType;
    private LocalDate dueDate;
    private Double finePercentage;
    private Double interestPercentage;
    private LocalDate issueDate;
    private List<String> messages;
    private Double nominalValue;
    private String nsuCode;
    private LocalDate nsuDate;
    private String participantCode;
    private String paymentType;
    private Integer protestQuantityDays;
    private String protestType;
    private String workspaceId;
    private Integer writeOffQuantityDays;

    public SlipParams() {
    }

    @Getter
    @Setter
    public static class Beneficiary {

        private String documentNumber;
        private DocumentType documentType;
        private String name;

        public Beneficiary() {
        }
    }

    @Getter
    @Setter
    public static class Discount {

        private SlipParams.Discount.DiscountValue discountOne;
        private String type;

        public Discount() {
        }

        @Getter
        @Setter
        public static class DiscountValue {

            private LocalDate limitDate;
            private Double value;

            public DiscountValue() {
            }
        }
    }

    @Getter
    @Setter
    public static class Key {

        private String dictKey;
        private String type;

        public Key() {
        }
    }

    @Getter
    @Setter
    public static class Payer {

        private String address;
        private String documentNumber;
        private String city;
        private DocumentType documentType;
        private String name;
        private String neighborhood;
        private String state;
        private String zipCode;

        public Payer() {
        }
    }
}
