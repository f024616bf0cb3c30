package com.fenrevio.basementorclientwebservices.asass.model.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAsassPayment {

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
    private Short status;
    private Double value;
}
