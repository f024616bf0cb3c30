package com.fenrevio.touchvomodel.vo.linkpagamento.asass;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A payment event the Asaas webhook sends: the event, its date and the payment.
 */
@Getter
@Setter
public class DTOAsassPaymentWebhook {

    private String dateCreated;
    private String event;
    private String id;
    private DTOAsassPaymentWebhook.Payment payment;

    @Getter
    @Setter
    public static class Payment {

        private String billingType;
        private String clientPaymentDate;
        private String creditDate;
        private Discount discount;
        private String dueDate;
        private Fine fine;
        private String id;
        private Double interestValue;
        private String invoiceUrl;
        private Double netValue;
        private Double originalValue;
        private String paymentDate;
        private List<DTOAsassPaymentWebhook.Refund> refunds;
        private Double value;
    }

    /**
     * The discount of the payment: its value, the last day it applies and how many days before
     * the due date that is.
     */
    @Getter
    @Setter
    public static class Discount {

        private Double value;
        private String limitDate;
        private Integer dueDateLimitDays;
    }

    /**
     * The fine of the payment (percentage of the original value).
     */
    @Getter
    @Setter
    public static class Fine {

        private Double value;
    }

    @Getter
    @Setter
    public static class Refund {

        private Double value;
    }
}
