package com.fenrevio.basementorclientwebservices.asass.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementorclientwebservices.asass.model.AsassConnectionParams;
import com.fenrevio.basementorclientwebservices.asass.model.payment.DTOAsassPayment;

public class AsassPayment {

    public AsassPayment(AsassConnectionParams asassConnectionParams) {
        // DRAFT-BODY
    }

    public void deletarPagamento(String texto) {
        // DRAFT-BODY
    }

    public DTOAsassPayment gerarPagamento(LinkPagamento linkPagamento, Empresa empresa) {
        // DRAFT-BODY
        return null;
    }

    public DTOAsassPayment listarPagamento(String texto) {
        // DRAFT-BODY
        return null;
    }
}
