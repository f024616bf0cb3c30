/*
 * Reads service orders and changes their status. One query lists orders of a company and equipment
 * in a given status that include a given maintenance plan. Single lookups go by collection, by
 * code alone or by code and company. A bulk HQL update writes a new status directly to the stored
 * row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOrdemServicoImpl extends DaoGenericEntityImpl<OrdemServico, java.lang.Long> {

    /**
     * DISTINCT is needed because the inner join on the plans collection yields one row per plan.
     * An order matches when its collection contains the given plan. setShort takes a primitive, so
     * a null status fails on unboxing before the query runs.
     */
    public List<OrdemServico> pesquisarOrdemServicoEmpresaAtivoStatusPlanoManAtivo(Empresa empresa, Equipamento ativo, Short status, PlanoManutencaoAtivo planoManutencaoAtivo) {
        Query q = query("SELECT DISTINCT o FROM  OrdemServico            o "
                + "INNER JOIN o.planosManutencaoAtivo p "
                + "WHERE o.empresa     = :empresa "
                + "AND   o.equipamento = :ativo "
                + "AND   o.status      = :status "
                + "AND   p             = :planoManutencaoAtivo");

        q.setEntity("empresa", empresa);
        q.setEntity("ativo", ativo);
        q.setShort("status", status);
        q.setEntity("planoManutencaoAtivo", planoManutencaoAtivo);
        return q.list();
    }


    public OrdemServico findByColeta(Coleta coleta){
        return toUnique(restrictions(eq("coleta", coleta)));
    }

    /**
     * Filters on codigo alone; findByCodigoEmpresa narrows the same lookup to one company.
     */
    public OrdemServico findByCodigo(Long codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }

    public OrdemServico findByCodigoEmpresa(Long codigo, Empresa empresa) {
        return toUnique(restrictions(eq("codigo", codigo), eq("empresa", empresa)));
    }

    /**
     * The bulk update goes straight to the database, so an OrdemServico instance already loaded in
     * the session keeps its old status in memory. The stored value is status.getValue(), not the
     * enum itself.
     */
    public void atualizarStatus(EnumConstStatusOrdemServico status, OrdemServico os){
        String hql = "update OrdemServico o set o.status=:status\n" +
                "where o = :os\n";
        org.hibernate.query.Query q = query(hql);
        q.setParameter("os", os);
        q.setParameter("status",status.getValue());
        q.executeUpdate();
    }

}
