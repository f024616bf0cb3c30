/*
 * Looks up equipment and its maintenance data with Hibernate Criteria queries, on top of the
 * generic entity DAO for Equipamento keyed by Long. Each method builds a fresh Criteria, joins
 * associations by alias and adds equality restrictions. It then reads a single entity, tests
 * whether any row exists, or takes a max projection. No state is kept between calls.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.RelacaoEquipamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEquipamentoImpl extends DaoGenericEntityImpl<Equipamento, java.lang.Long> {

    /**
     * Goes through empresa, pessoa and complemento so the company's CNPJ can be matched, and keeps
     * only rows whose ativo flag is 1. createAlias makes inner joins, so equipment whose company
     * has no pessoa or complemento never matches.
     */
    public Equipamento getByCodigoAndEmpresa(String codigoEquipamento, String cnpj) {
        Criteria c = criteria();
        c.createAlias("empresa", "emp");
        c.createAlias("emp.pessoa", "pes");
        c.createAlias("pes.complemento", "comp");
        return toUnique(restrictions(c,
                eq("codigo", codigoEquipamento),
                eq("comp.cnpj", cnpj),
                eq("ativo", Short.valueOf((short) 1))));
    }

    /**
     * True when at least one RelacaoEquipamento names this equipment as its equipamentoFilho. The
     * full match list is loaded and only its size is checked.
     */
    public Boolean isSubComponente(Equipamento equipamento) {
        Criteria c = criteria(RelacaoEquipamento.class);
        c.createAlias("equipamentoFilho", "ef");
        c.add(eq("ef.identificador", equipamento.getIdentificador()));
        if (c.list().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gives the latest maintenance date for one plan, asset and company, counting closed orders
     * only, or null when any argument or the plan's identifier is missing.
     */
    public Timestamp getDataUltimaManutencao(PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo, Empresa empresa, Short opcaoPesquisa) {
        if (planoManutencaoAtivo == null || planoManutencaoAtivo.getIdentificador() == null || ativo == null || empresa == null || opcaoPesquisa == null) {
            return null;
        }
        List result;
        // PESQUISAR_POR_DATA_FINALIZACAO takes the highest dataHoraFinal over executants of the
        // orders. Any other option value, not only the other enum constant, falls into the else
        // branch and takes the highest programmed date of the order.
        if (ToolMethods.isEquals(opcaoPesquisa, Short.valueOf(EnumConstTipoDataUltimaManutencao.PESQUISAR_POR_DATA_FINALIZACAO.getValue()))) {
            Criteria c = criteria(Executante.class);
            c.createAlias("fechamentoOrdemServico", "fo");
            c.createAlias("fo.ordemServico", "os");
            c.createAlias("os.planosManutencaoAtivo", "pm");
            ProjectionList p = Projections.projectionList();
            p.add(Projections.max("dataHoraFinal"));
            c.setProjection(p);
            c.add(eq("pm.identificador", planoManutencaoAtivo.getIdentificador()));
            c.add(eq("os.equipamento", ativo));
            c.add(eq("os.empresa", empresa));
            // Only orders whose closing record has osFechada equal to SIM count, so open orders
            // never move the date.
            c.add(eq("fo.osFechada", EnumConstantsMentorSimNao.SIM.getValue()));
            result = c.list();
            // An empty result list is mapped to null instead of failing on get(0).
            return (Timestamp) (result.isEmpty() ? null : result.get(0));
        } else {
            Criteria c = criteria(FechamentoOrdemServico.class);
            c.createAlias("ordemServico", "os");
            c.createAlias("os.planosManutencaoAtivo", "pm");
            ProjectionList p = Projections.projectionList();
            // The max is read from the joined order rather than from the closing record.
            p.add(Projections.max("os.dataProgramada"));
            c.setProjection(p);
            c.add(eq("pm.identificador", planoManutencaoAtivo.getIdentificador()));
            c.add(eq("os.equipamento", ativo));
            c.add(eq("os.empresa", empresa));
            c.add(eq("osFechada", EnumConstantsMentorSimNao.SIM.getValue()));
            result = c.list();
            return (Timestamp) (result.isEmpty() ? null : result.get(0));
        }
    }
}
