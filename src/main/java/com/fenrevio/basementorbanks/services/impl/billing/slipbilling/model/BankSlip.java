package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankSlip {

    private String bankNumber;
    private String barcode;
    private String digitableLine;
    private BankSlip.Payment payement;
    private String qrCodePix;
    private String qrCodeUrl;
    private Short status;
    private String txId;

    @Getter
    @Setter
    public static class Payment {

        private String channel;
        private Date creditDate;
        private String deductionValue;
        private String fineValue;
        private String interestValue;
        private String iofValue;
        private String kind;
        private String nominalPaidValue;
        private Date paymentDate;
    }
}
