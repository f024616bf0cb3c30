/*
 * Finds ModeloRPS records joined to a given person category, RPS service and company. The category
 * link and the service link must each have ativo equal to the SIM value, while the company link
 * has no active check. DISTINCT collapses repeats that arise when one model matches through
 * several join rows, for example two active links to the same service.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloRPSImpl extends DaoGenericEntityImpl<ModeloRPS, java.lang.Long> {

    /**
     * The inner joins drop any model lacking a category, service or company link. The single :sim
     * parameter is bound once and used in both the category and service conditions.
     */
    public List<ModeloRPS> pesquisarModeloRpsCategoriaPessoaServicoRps(CategoriaPessoa categoriaPessoa, ServicoRPS servicoRps, Empresa empresa) {
        return query("SELECT DISTINCT m FROM "
                + "ModeloRPS m "
                + "INNER JOIN m.modeloRpsCategoriaPessoa c "
                + "INNER JOIN m.modeloRpsServico s "
                + "INNER JOIN m.modeloRpsEmpresas e "
                + "WHERE (c.categoriaPessoa = :categoriaPessoa AND c.ativo = :sim) "
                + "AND (s.servicoRPS = :servicoRps AND s.ativo = :sim) "
                + "AND e.empresa = :empresa")
                .setParameter("categoriaPessoa", categoriaPessoa)
                .setParameter("servicoRps", servicoRps)
                .setParameter("empresa", empresa)
                .setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue())
                .list();
    }
}
