/*
 * Fetches UnidadeFatTransporte rows with the literal ativo = 1, by the CNPJ on the transport
 * person's complement, optionally narrowed by the CEP of the unit's address.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.UnidadeFatTransporte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeFatTransporteImpl extends DaoGenericEntityImpl<UnidadeFatTransporte, Long> {

    /**
     * Both cnpj and cep must match, so a CNPJ with units at several addresses resolves to the unit
     * at that CEP.
     */
    public UnidadeFatTransporte findUnidadeFatTransportePorCnpjCep(String cnpj, String cep) {
        Query q = query("from UnidadeFatTransporte r where r.pessoaTransporte.pessoa.complemento.cnpj = :cnpj and r.endereco.cep = :cep and r.ativo = 1");
        q.setParameter("cnpj", cnpj);
        q.setParameter("cep", cep);
        return toUnique(q);
    }

    public UnidadeFatTransporte findUnidadeFatTransporteCNPJ(String cnpj) {
        Query q = query("from UnidadeFatTransporte u where u.pessoaTransporte.pessoa.complemento.cnpj=:cnpj  and u.ativo = 1");
        q.setParameter("cnpj", cnpj);
        return toUnique(q);
    }

}
