package com.fenrevio.basementorclientwebservices.asass.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.asass.model.AsassConnectionParams;
import com.fenrevio.basementorclientwebservices.asass.model.customer.DTOAsassCustomer;

public class AsassCustomer {

    public AsassCustomer(AsassConnectionParams asassConnectionParams) {
        // DRAFT-BODY
    }

    public DTOAsassCustomer createAsassCustomer(Pessoa pessoa, Empresa empresa) {
        // DRAFT-BODY
        return null;
    }

    public DTOAsassCustomer getAsassCustomer(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
