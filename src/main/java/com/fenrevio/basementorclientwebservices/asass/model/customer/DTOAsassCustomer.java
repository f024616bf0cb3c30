package com.fenrevio.basementorclientwebservices.asass.model.customer;


public class DTOAsassCustomer {
}
