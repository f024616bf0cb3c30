/*
 * Repository that lists ReceitaAgronomica records linked either to a NotaFiscalPropria, through
 * the notaPropria association, or to a Pedido, through pedido.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoReceitaAgronomicaImpl extends DaoGenericEntityImpl<ReceitaAgronomica, Long> {

    /**
     * Both overloads apply one equality restriction and return every match through toList, so the
     * argument's static type decides which association is compared.
     */
    public List<ReceitaAgronomica> getReceitas(NotaFiscalPropria notaFiscalPropria) {
        return toList(restrictions(
                eq("notaPropria", notaFiscalPropria)
        ));
    }

    public List<ReceitaAgronomica> getReceitas(Pedido pedido) {
        return toList(restrictions(
                eq("pedido", pedido)
        ));
    }

}
