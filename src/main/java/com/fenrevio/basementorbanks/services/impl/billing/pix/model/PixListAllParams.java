package com.fenrevio.basementorbanks.services.impl.billing.pix.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PixListAllParams {

    private Object finalDate;
    private Object initialDate;
    private Integer offset;
    private Integer page;
    private Long transactionPixId;

    public PixListAllParams() {
    }
}
