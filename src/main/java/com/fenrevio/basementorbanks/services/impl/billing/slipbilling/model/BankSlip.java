package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.time.LocalDate;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A slip (boleto) registered at the bank, with its payment once it was paid.
 */
@Getter
@Setter
public class BankSlip {

    /**
     * The slip's "nosso número" at the bank.
     */
    private String bankNumber;
    private String covenantCode;
    private String clientNumber;
    private String participantCode;
    private String barcode;
    private String digitableLine;
    private String qrCodePix;
    private String qrCodeUrl;
    /**
     * Pix transaction id of the slip's QR code.
     */
    private String txId;
    /**
     * ATIVO, LIQUIDADO or BAIXADO (SantanderStatusType).
     */
    private String status;
    private LocalDate dueDate;
    private Double nominalValue;
    private Payment payement;

    /**
     * How the slip was paid: kind and channel, the amounts and the dates.
     */
    @Getter
    @Setter
    public static class Payment {

        private String kind;
        private String channel;
        private Double nominalPaidValue;
        private Double deductionValue;
        private Double interestValue;
        private Double fineValue;
        private Double iofValue;
        private Date paymentDate;
        private Date creditDate;
    }
}
