/*
 * Queries budget structures and the budget plans that share their control interval. One method
 * uses a Hibernate Criteria to list locked structures for a company or for its whole group. Two
 * overloads use HQL to list linked plans, either for everyone or for one user's budget packages,
 * mapping each plan to an identifier and description pair.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria.EnumConstFiltroAnaliseOrcamentaria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentaria;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;

import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEstruturaOrcamentariaImpl extends DaoGenericEntityImpl<EstruturaOrcamentaria, Long> {

    /**
     * Returns the structures with travarEstrutura equal to 1. With filtro GRUPO_EMPRESA it returns
     * those of every company in loggedEmpresa's group; otherwise it returns only those of
     * loggedEmpresa itself.
     */
    public List<EstruturaOrcamentaria> getEstruturasTravadas(EnumConstFiltroAnaliseOrcamentaria filtro, Empresa loggedEmpresa) {
        Criteria c = criteria();
        Criterion travarEstrurura = eq("travarEstrutura", (short) 1);
        Criterion filtroEmpresa;
        if (TMethods.isEquals(filtro, EnumConstFiltroAnaliseOrcamentaria.GRUPO_EMPRESA)) {
            // The aliases are created only in this branch because only the group filter needs the
            // d.grupoEmpresa path.
            c.createAlias("empresa", "e");
            c.createAlias("e.empresaDados", "d");
            filtroEmpresa = eq("d.grupoEmpresa", loggedEmpresa.getGrupoEmpresa());
        } else {
            filtroEmpresa = eq("empresa", loggedEmpresa);
        }
        return toList(restrictions(c, filtroEmpresa, travarEstrurura));
    }

    /**
     * Plans are linked to the structure when the plan's intervalorControleGer equals the
     * structure's intervaloControleGer. Each match becomes a DTOEntidadeRes of identificador and
     * descricao, sorted by descricao. The result is empty when nothing matches.
     */
    public List<DTOEntidadeRes> getPlanejamentosVincEstrutura(Long idEstrutura) {
        Query q = query("select distinct p "
                + "from EstruturaOrcamentaria e "
                + "inner join PlanejamentoOrcamentario p on("
                + "p.intervalorControleGer=e.intervaloControleGer) "
                + "where e.identificador = :id "
                + "order by p.descricao");
        q.setLong("id", idEstrutura);
        List<PlanejamentoOrcamentario> aux = q.list();
        List ret = new LinkedList();
        for (PlanejamentoOrcamentario ii : aux) {
            ret.add(new DTOEntidadeRes(ii.getIdentificador(), ii.getDescricao()));
        }
        return ret;
    }

    /**
     * Same as the one-argument overload, but it also joins through pacoteOrcamentario to its
     * usuario. Only plans whose package belongs to idUsuario are kept, and distinct keeps each
     * plan once.
     */
    public List<DTOEntidadeRes> getPlanejamentosVincEstrutura(Long idEstrutura, Long idUsuario) {
        Query q = query("select distinct p "
                + "from EstruturaOrcamentaria e "
                + "inner join PlanejamentoOrcamentario p on("
                + "p.intervalorControleGer=e.intervaloControleGer) "
                + "inner join p.pacoteOrcamentario po "
                + "inner join po.usuario u "
                + "where e.identificador = :id and u.identificador=:idUser "
                + "order by p.descricao");
        q.setLong("id", idEstrutura);
        q.setLong("idUser", idUsuario);
        List<PlanejamentoOrcamentario> aux = q.list();
        List ret = new LinkedList();
        for (PlanejamentoOrcamentario ii : aux) {
            ret.add(new DTOEntidadeRes(ii.getIdentificador(), ii.getDescricao()));
        }
        return ret;
    }

}
