/*
 * Repository for RelacionamentoPessoa that also hands out protocol numbers from a database
 * sequence generator.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRelacionamentoPessoaImpl extends DaoGenericEntityImpl<RelacionamentoPessoa, Long> {

    // Próximo valor do gerador de número de protocolo (Firebird)
    public Long findNrProtocolo(){
        // Each call adds one to GEN_REL_PESSOA_PROTOCOLO and returns the new value, so even a call
        // made only to look advances the sequence; the value is converted to Long through its
        // string form.
        return Long.valueOf(getEntityManager().createNativeQuery(
                "select gen_id(GEN_REL_PESSOA_PROTOCOLO,1) from rdb$database"
        ).getSingleResult().toString());
    }

}
