/*
 * Queries asset maintenance plans (PlanoManutencaoAtivo). It finds the date of the latest closed
 * service order tied to a plan, asset and company, and the active plans of an asset for a given
 * control point type. Both methods return null instead of querying when a required argument is
 * missing.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanoManutencaoAtivoImpl extends DaoGenericEntityImpl<PlanoManutencaoAtivo, Long> {

    /**
     * Needs every argument non-null and a plan that has an identificador; otherwise it returns
     * null without touching the database.
     */
    public java.sql.Timestamp getUltimaDataManutencao(PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo, Empresa empresa, Short opcaoPesquisa) {

        if ((planoManutencaoAtivo != null) && (planoManutencaoAtivo.getIdentificador() != null) && (ativo != null) && (empresa != null) && (opcaoPesquisa != null)) {

            String query = "";
            // opcaoPesquisa picks the date source: the finalization option uses the latest
            // dataHoraFinal among executors of closed orders. Any other value uses the latest
            // dataProgramada of closed orders. Both branches require osFechada = 1.
            if (ToolMethods.isEquals(opcaoPesquisa, EnumConstTipoDataUltimaManutencao.PESQUISAR_POR_DATA_FINALIZACAO.getValue())) {
                query = query + "SELECT MAX(e.dataHoraFinal) "
                        + "FROM Executante e INNER JOIN e.fechamentoOrdemServico.ordemServico.planosManutencaoAtivo plano "
                        + "WHERE plano = :planoManutencaoAtivo AND e.fechamentoOrdemServico.ordemServico.equipamento = :ativo AND e.fechamentoOrdemServico.ordemServico.empresa = :empresa "
                        + "AND e.fechamentoOrdemServico.osFechada = 1 ";
            } else {
                query = query + "SELECT MAX(fechamento.ordemServico.dataProgramada) "
                        + "FROM FechamentoOrdemServico fechamento INNER JOIN fechamento.ordemServico.planosManutencaoAtivo plano "
                        + "WHERE plano = :planoManutencaoAtivo AND fechamento.ordemServico.equipamento = :ativo AND fechamento.ordemServico.empresa = :empresa "
                        + "AND fechamento.osFechada = 1 ";
            }

            Query q = query(query);

            q.setParameter("planoManutencaoAtivo", planoManutencaoAtivo);
            q.setParameter("ativo", ativo);
            q.setParameter("empresa", empresa);

            // MAX yields one row with a null value even when nothing matches, so the cast also
            // returns null in that case. The isEmpty check covers a list with no rows at all.
            List result = q.list();
            return (result.isEmpty()) ? null : (Timestamp) result.get(0);
        }
        return null;
    }

    /**
     * Starts from AtivoDataUltimaManutencao rows, joins their plan as alias p and projects only
     * the plan, so the list holds plans. It returns null, not an empty list, if either argument is
     * null.
     */
    public List<PlanoManutencaoAtivo> findPlanoManutencaoAcumulativo(Equipamento ativo, TipoPontoControle tipoPontoControle) {
        if ((ativo != null) && (tipoPontoControle != null)) {
            Criteria c = criteria(AtivoDataUltimaManutencao.class);
            c.createAlias("planoManutencaoAtivo", "p");
            ProjectionList p = Projections.projectionList();
            p.add(Projections.property("planoManutencaoAtivo"));
            c.setProjection(p);
            // This filters on the row's ativo field (the asset), while p.ativo two lines below is
            // the plan's active flag, which must equal SIM.
            c.add(eq("ativo", ativo));
            c.add(eq("p.tipoPontoControle", tipoPontoControle));
            c.add(eq("p.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
            return (List<PlanoManutencaoAtivo>) c.list();
        }
        return null;

    }

}
