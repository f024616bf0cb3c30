/*
 * Repository for SolicitacaoServico that lists requests whose status is ABERTO, either all of them
 * or only those for one ativo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.SolicitacaoServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSolicitacaoServicoImpl extends DaoGenericEntityImpl<SolicitacaoServico, Long> {

    public List<SolicitacaoServico> getSolicitacoesAbertas() {
        Criteria c = criteria();
        c.add(eq("status", EnumConstStatusOrdemServico.ABERTO.getValue()));

        // Sorts with order, whereas the per-ativo query uses orderDesc.
        order(c, "identificador");

        return c.list();
    }

    public List<SolicitacaoServico> getSolicitacoesAbertasAtivo(Long ativo) {
        Criteria c = criteria();
        // The alias a lets the criterion below reach the joined ativo's identificador.
        c.createAlias("ativo", "a");
        c.add(eq("status", EnumConstStatusOrdemServico.ABERTO.getValue()));
        c.add(eq("a.identificador", ativo));
        // Sorted through orderDesc on identificador.
        orderDesc(c, "identificador");

        return c.list();
    }
}
