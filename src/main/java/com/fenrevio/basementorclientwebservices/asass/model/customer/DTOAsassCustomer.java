package com.fenrevio.basementorclientwebservices.asass.model.customer;

import lombok.Getter;
import lombok.Setter;

/**
 * A payer (customer) registered at the payment institution; externalReference is the person's
 * identifier in the ERP.
 */
@Getter
@Setter
public class DTOAsassCustomer {

    private String id;
    private String name;
    private String cpfCnpj;
    private String email;
    private String externalReference;
}
