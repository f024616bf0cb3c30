/*
 * Finds a server's ServidorClienteRestAtua whose linked versaoMentor code is at or above a given
 * code.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ServidorClienteRestAtua;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoServidorClienteRestAtuaImpl extends DaoGenericEntityImpl<ServidorClienteRestAtua, Long> {

    public ServidorClienteRestAtua getRestricaoAtualizacao(Long idServidor, Long codigoVersao) {
        Criteria c = criteria();
        c.createAlias("servidorCliente", "s");
        c.createAlias("versaoMentor", "v");
        // greatherEqual keeps versions with codigo >= codigoVersao: for 100, codes 100 and 120
        // match but 90 does not. Several matches all go to toUnique.
        return toUnique(restrictions(
                        c,
                        eq("s.identificador", idServidor),
                        greatherEqual("v.codigo", codigoVersao)
                )
        );
    }

}
