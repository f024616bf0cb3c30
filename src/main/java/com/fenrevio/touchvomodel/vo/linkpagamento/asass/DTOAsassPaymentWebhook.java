package com.fenrevio.touchvomodel.vo.linkpagamento.asass;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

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
        private String discount;
        private String dueDate;
        private String fine;
        private String id;
        private Double interestValue;
        private String invoiceUrl;
        private Double netValue;
        private Double originalValue;
        private String paymentDate;
        private List<DTOAsassPaymentWebhook.Refund> refunds;
        private Double value;
    }

    @Getter
    @Setter
    public static class Refund {

        private Double value;
    }
}
