/*
 * Reads cost centres by code, the ones assigned to at least one collaborator, and a projection of
 * collaborator cost centres with company contact and address data turned into DTOs for the
 * time-keeping sync. The projection method builds a JPA criteria query by hand. It uses a
 * correlated subquery for the collaborator check and date filters for incremental sync, then maps
 * each result row to a DTO by position.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.DTOPontoDepartamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;
import javax.persistence.criteria.Subquery;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCentroCustoImpl extends DaoGenericEntityImpl<CentroCusto, Long> {

    /**
     * Matches on code alone, with no company or status filter.
     */
    public CentroCusto findByCodigo(String codigo) {
        return toUnique(restrictions(criteria(),
                eq("codigo", codigo)));
    }

    /**
     *
     * Busca os centros de custo que estão configurados em colaboradores
     */
    public List<CentroCusto> findCentroCustoColaborador() {
        // The subquery lists collaborators' cost centres, so each centre appears once however many
        // collaborators use it.
        String query
                = " from CentroCusto c "
                + " where c in (select colaborador.centroCusto from Colaborador colaborador "
                + " )";
        Query q = query(query);
        return toList(q);
    }

    /**
     * Busca os centros de custo configurados em colaboradores, com os dados da empresa,
     * cadastrados após a data base e, se informada, alterados após a última sincronização.
     */
    public List<DTOPontoDepartamento> findDepartamentosPonto(Date dataBaseSincSistemaPonto, Date dataUltimaSincronizacao) {

        /*
         * Consulta a partir da classe Criteria (equivale a cláusula FROM)
         */
        CriteriaBuilder builder = criteriaBuilder(CentroCusto.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();

        Root root = crit.from(CentroCusto.class);
        // All joins are inner, so a cost centre is left out when its company chain lacks a person,
        // complement, address, city or state.
        Join jCentoCustoEmpresa = root.join("centroCustoEmpresa");
        Join jEmpresa = jCentoCustoEmpresa.join("empresa");
        Join jPessoa = jEmpresa.join("pessoa");
        Join jComplemento = jPessoa.join("complemento");
        Join jEndereco = jPessoa.join("endereco");
        Join jCidade = jEndereco.join("cidade");
        Join jUf = jCidade.join("uf");

        // Correlated on the outer root: the subquery yields the root's own identifier only when
        // some collaborator points to this cost centre, so the IN works as an existence check.
        Subquery subquery = crit.subquery(Colaborador.class);
        Root subRoot = subquery.from(Colaborador.class);
        Join jCentroCusto = subRoot.join("centroCusto", JoinType.INNER);
        subquery.where((Expression) builder.equal((Expression) jCentroCusto.get("identificador"),
                (Expression) root.get("identificador")));
        exps.add(builder.in((Expression) root.get("identificador"))
                .value(subquery.select((Expression) jCentroCusto.get("identificador"))));

        // Centres without a registration date are excluded, and the comparison is strict, so one
        // registered exactly at the base date is not returned.
        exps.add(builder.and((Expression) builder.isNotNull((Expression) root.get("dataCadastro")),
                (Expression) builder.greaterThan((Expression) root.get("dataCadastro"), dataBaseSincSistemaPonto)));
        
        // Without a last sync date no change filter applies and every qualifying centre is
        // returned; with one, only centres updated strictly after it are returned.
        if (TMethods.isNotNull(dataUltimaSincronizacao)) {
            exps.add(builder.greaterThan((Expression) root.get("dataAtualizacao"), dataUltimaSincronizacao));
        }

        // Selection order fixes the array positions read below: 0 code, 1 name, 2 id, 3 company
        // id, 4 to 5 contact, 6 to 10 address; reorder both together.
        crit.multiselect(new Selection[]{root.get("codigo"), root.get("nome"), root.get("identificador"), jEmpresa.get("identificador"),
                jComplemento.get("emailPrincipal"),
                jComplemento.get("cel1"),
                jEndereco.get("cep"),
                jEndereco.get("complemento"),
                jEndereco.get("bairro"),
                jCidade.get("descricao"),
                jUf.get("sigla")}
        );
        crit.where(exps.toArray(new Predicate[0]));
        List<Object[]> data = getEntityManager().createQuery(crit).getResultList();
        List<DTOPontoDepartamento> result = new LinkedList<DTOPontoDepartamento>();
        for (Object[] obj : data) {
            DTOPontoDepartamento dto = new DTOPontoDepartamento();

            dto.setConta((String) obj[0]);
            dto.setDescricao((String) obj[1]);
            // The numeric identifier becomes the external id as text, for example 42 becomes "42".
            dto.setExternalId(String.valueOf(obj[2]));
            dto.setIdEmpresa((Long) obj[3]);

            dto.setEmail((String) obj[4]);
            dto.setCelular((String) obj[5]);
            dto.setCep((String) obj[6]);
            dto.setComplemento((String) obj[7]);
            dto.setBairro((String) obj[8]);
            dto.setCidade((String) obj[9]);
            dto.setUf((String) obj[10]);
            result.add(dto);
        }

        return result;
    }

}
