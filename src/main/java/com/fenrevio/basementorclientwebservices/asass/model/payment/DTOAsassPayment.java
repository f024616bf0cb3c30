package com.fenrevio.basementorclientwebservices.asass.model.payment;

import java.time.LocalDate;
import lombok.Getter;
import lombok.Setter;

/**
 * A charge (payment) at the payment institution: value, due date, billing type, discount and
 * fine, the link the payer opens and, once paid, what was received and when.
 */
@Getter
@Setter
public class DTOAsassPayment {

    private String id;
    private String billingType;
    private String clientPaymentDate;
    private String creditDate;
    private Valor discount;
    private LocalDate dueDate;
    private Valor fine;
    private Double interestValue;
    private String invoiceUrl;
    private Double netValue;
    private Double originalValue;
    private LocalDate paymentDate;
    private String status;
    private Double value;

    /**
     * Discount or fine of the charge (value and type: FIXED or PERCENTAGE).
     */
    @Getter
    @Setter
    public static class Valor {

        private Double value;
        private String type;
        private Integer dueDateLimitDays;
    }
}
