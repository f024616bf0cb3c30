/*
 * Lists every ParametrizacaoEquipamentoAplicacao, unfiltered, through the inherited query and
 * toList helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoEquipamentoAplicacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoEquipamentoAplicacaoImpl extends DaoGenericEntityImpl<ParametrizacaoEquipamentoAplicacao, Long> {

    public List<ParametrizacaoEquipamentoAplicacao> getAllOrder() {
        // The HQL orders ascending by nome, so callers get an alphabetical list without sorting it
        // themselves.
        Query q = query(""
                + "select\n"
                + "p\n"
                + "from ParametrizacaoEquipamentoAplicacao p\n"
                + "order by p.nome");
        return toList(q);
    }

}
