/*
 * Service for GrupoDeBaixa entities whose two extra queries pass a person or a person group, a
 * payment form type and a pagRec code straight to DaoGrupoDeBaixaImpl and return its raw HashMap
 * unchanged.
 */
package com.fenrevio.basementorservice.service.impl.grupodebaixa;

import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoDeBaixaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoDeBaixaImpl extends ServiceGenericEntityImpl<GrupoDeBaixa, Long, DaoGrupoDeBaixaImpl> {

    @Autowired
    public ServiceGrupoDeBaixaImpl(DaoGrupoDeBaixaImpl dao) {
        super(dao);
    }

    public HashMap findTotalOperacaoByFormaPagamentoPessoa(final Pessoa pessoa, final Short tipoFormaPagamento, final Short pagRec) {
        return getDao().findTotalOperacaoByFormaPagamentoPessoa(pessoa, tipoFormaPagamento, pagRec);
    }

    /**
     * Works like the per-person total but is scoped to a GrupoPessoas. The raw map type gives no
     * check on keys or values, so they are whatever the DAO puts in.
     */
    public HashMap findTotalOperacaoByFormaPagamentoGrupoPessoa(final GrupoPessoas grupoPessoas, final Short tipoFormaPagamento, final Short pagRec) {
        return getDao().findTotalOperacaoByFormaPagamentoGrupoPessoa(grupoPessoas, tipoFormaPagamento, pagRec);
    }

}
