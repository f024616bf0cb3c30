/*
 * Holds one fiscal ticket options object between build and get, and makes a new options object for
 * a company with its registration date set to the current time and no other field assigned.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesticketfiscal;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesTicketFiscal implements AbstractHelper<OpcoesTicketFiscal> {

    private OpcoesTicketFiscal opcoes;

    @Override
    public HelperOpcoesTicketFiscal build(OpcoesTicketFiscal opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesTicketFiscal get() {
        return opcoes;
    }

    /**
     * Returns a new object on each call and does not use the stored options.
     */
    public OpcoesTicketFiscal getOpcoesDefault(Empresa empresa) {

        OpcoesTicketFiscal opcoesDefault = new OpcoesTicketFiscal();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());

        return opcoesDefault;
    }

}
