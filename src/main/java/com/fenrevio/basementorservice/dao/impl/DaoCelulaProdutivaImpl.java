/*
 * Queries production cells and the records linked to them: hourly cost values, the company's own
 * stock centres assigned to a cell or to a production phase for consumption or requisition, and
 * cell equipment under optional filters. Methods mix raw HQL with the criteria helper from the
 * generic DAO, and each call builds and runs its own query, so they share no state. Every
 * stock-centre lookup restricts to the given company and to the own-stock type; they differ in the
 * flag column (utilizarCom or utilizarReq) and in whether the cell comes as an entity, as an id,
 * or through a phase.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.CelulaProdCentroEstoque;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CelulaProdutivaEquipamento;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCelulaProdutivaImpl extends DaoGenericEntityImpl<CelulaProdutiva, Long> {

    /**
     * Returns one map per cell, keyed by the aliases ID_CELULA_PRODUTIVA and VALOR_HORA, with no
     * filter on company or status.
     */
    public List<Map<String, Object>> getValorHoraCelulasProd() {
        Query q = query("select a.identificador as ID_CELULA_PRODUTIVA,  a.valorCustoHora as VALOR_HORA from CelulaProdutiva a");
        return toHashList(q);
    }

    /**
     * Looks up the starting hourly cost recorded for the cell in the cost analysis whose period
     * contains data, both ends inclusive. Returns null when no period covers the date;
     * uniqueResult throws if overlapping periods give more than one row.
     */
    public Double getValorCustoHoraAnalise(CelulaProdutiva celulaProdutiva, Date data) {
        Query q = query("select a.custoHoraInicial from AnaliseCustoCelProd a inner join a.analiseCustoProd ap where :data between ap.dataInicial and ap.dataFinal and a.celulaProdutiva = :celula");
        q.setEntity("celula", celulaProdutiva);
        q.setDate("data", data);
        return (Double) q.uniqueResult();
    }

    public List<CelulaProdutiva> getCelulasAtivas(Empresa emp, Short filtrarCelula, List<Long> idCelulas) {
        AuxCriteriaBuilder<CelulaProdutiva> aux = queryBuilder();
        aux.equal("empresa", emp);
        // The id list narrows the cells only when the flag is affirmative; otherwise every cell of
        // the company is returned and idCelulas is ignored.
        if (TMethods.isAffirmative(filtrarCelula)) {
            aux.inNumber("identificador", idCelulas);
        }
        return aux.getResultEnt();
    }

    /**
     * Fetches the link entity for the cell's own consumption stock centre of the company and
     * unwraps it, giving null when no link matches.
     */
    public CentroEstoque getCentroEstoqueComProd(CelulaProdutiva cel, Empresa empresa) {
        AuxCriteriaBuilder<CelulaProdCentroEstoque> aux = queryBuilder(CelulaProdCentroEstoque.class);
        Join jCentroEstoque = aux.join("centroEstoque");
        aux.equal("celulaProdutiva", cel);
        aux.equal("utilizarCom", Short.valueOf((short) 1));
        aux.equal(jCentroEstoque, "empresa", empresa);
        aux.equal(jCentroEstoque, "tipoEstProprioTerceiros", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
        CelulaProdCentroEstoque found = aux.getUniqueResult();
        return (found != null) ? found.getCentroEstoque() : null;
    }

    /**
     * Same filters as the entity overload, but the cell is matched by identifier and every
     * matching link is returned as CelulaProdCentroEstoque rows, not as stock centres.
     */
    public List getCentroEstoqueComProd(Long idCelulaProdutiva, Empresa empresa) {
        AuxCriteriaBuilder<CelulaProdCentroEstoque> aux = queryBuilder(CelulaProdCentroEstoque.class);
        Join jCentroEstoque = aux.join("centroEstoque");
        Join jCelulaProdutiva = aux.join("celulaProdutiva");
        aux.equal(jCelulaProdutiva, "identificador", idCelulaProdutiva);
        aux.equal("utilizarCom", Short.valueOf((short) 1));
        aux.equal(jCentroEstoque, "empresa", empresa);
        aux.equal(jCentroEstoque, "tipoEstProprioTerceiros", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
        return aux.getResultEnt();
    }

    /**
     * Like the id-based consumption lookup, but keeps links flagged for requisition through
     * utilizarReq.
     */
    public List getCentrosEstoqueRequisicao(Long idCelulaProdutiva, Empresa empresa) {
        AuxCriteriaBuilder<CelulaProdCentroEstoque> aux = queryBuilder(CelulaProdCentroEstoque.class);
        Join jCentroEstoque = aux.join("centroEstoque");
        Join jCelulaProdutiva = aux.join("celulaProdutiva");
        aux.equal(jCelulaProdutiva, "identificador", idCelulaProdutiva);
        aux.equal("utilizarReq", Short.valueOf((short) 1));
        aux.equal(jCentroEstoque, "empresa", empresa);
        aux.equal(jCentroEstoque, "tipoEstProprioTerceiros", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
        return aux.getResultEnt();
    }

    /**
     * Reaches the cell through the production phase: the explicit join on FaseProdutiva matches
     * links whose cell is the phase's cell, then keeps consumption links to the company's own
     * stock centres.
     */
    public List getCentrosEstoqueComProdFaseProdutiva(Long idFaseProdutiva, Empresa empresa) {
        String query = "select cc from CelulaProdCentroEstoque cc "
                + "inner join cc.centroEstoque c "
                + "inner join FaseProdutiva f on(f.celulaProdutiva=cc.celulaProdutiva) "
                + "where c.empresa=:empresa and c.tipoEstProprioTerceiros=:proprio and cc.utilizarCom=:sim and f.identificador=:idFase ";
        Query qu = query(query);
        qu.setEntity("empresa", empresa);
        qu.setShort("proprio", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
        qu.setShort("sim", (short) 1);
        qu.setLong("idFase", idFaseProdutiva);
        return qu.getResultList();
    }

    /**
     * Requisition counterpart of the phase lookup, differing only in filtering on utilizarReq.
     */
    public List getCentrosEstoqueRequisicaoFaseProdutiva(Long idFaseProdutiva, Empresa empresa) {
        String query = "select cc from CelulaProdCentroEstoque cc "
                + "inner join cc.centroEstoque c "
                + "inner join FaseProdutiva f on(f.celulaProdutiva=cc.celulaProdutiva) "
                + "where c.empresa=:empresa and c.tipoEstProprioTerceiros=:proprio and cc.utilizarReq=:sim and f.identificador=:idFase ";
        Query qu = query(query);
        qu.setEntity("empresa", empresa);
        qu.setShort("proprio", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
        qu.setShort("sim", (short) 1);
        qu.setLong("idFase", idFaseProdutiva);
        return qu.getResultList();
    }

    public List<CelulaProdutivaEquipamento> getEquipamentos(
            Short filtrarCelula, List<Long> idCelulas,
            Short filtrarEquipamentos, List<Long> idEquipamentos,
            Short filtrarCentroCusto, List<Long> idCentrosCusto,
            Short filtrarEmpresaProprietarias, List<Long> idEmpresasProprietarias,
            Short filtrarFabricantes, List<Long> idFabricantes,
            Short filtrarFornecedores, List<Long> idFornecedores,
            Short filtrarTipoEquipamento, List<Long> idTipoEquipamentos
    ) {

        // Cell and equipment are inner joins, so each link must have both; the descriptive joins
        // are left joins so equipment lacking a manufacturer, supplier, owner, type or cost centre
        // still appears while that filter is off.
        AuxCriteriaBuilder aux = queryBuilder(CelulaProdutivaEquipamento.class);
        Join jCelula = aux.join("celulaProdutiva");
        Join jEquip = aux.join("equipamento");
        Join jEquipColIOTEquipFab = aux.joinLeft(jEquip, "fabricante");
        Join jEquipColIOTEquipFor = aux.joinLeft(jEquip, "fornecedor");
        Join jEquipColIOTEquipEmpProp = aux.joinLeft(jEquip, "empresaProprietaria");
        Join jEquipColIOTTipoEquip = aux.joinLeft(jEquip, "tipoEquipamento");
        Join jEquipColIOTTipoCentCusto = aux.joinLeft(jEquip, "centroCusto");

        // Each filter applies only when its flag is affirmative; when the flag is not, its id list
        // is ignored.
        if (TMethods.isAffirmative(filtrarCentroCusto)) {
            aux.inNumber(jEquipColIOTTipoCentCusto, "identificador", idCentrosCusto);
        }

        if (TMethods.isAffirmative(filtrarCelula)) {
            aux.inNumber(jCelula, "identificador", idCelulas);
        }

        if (TMethods.isAffirmative(filtrarEmpresaProprietarias)) {
            aux.inNumber(jEquipColIOTEquipEmpProp, "identificador", idEmpresasProprietarias);
        }

        if (TMethods.isAffirmative(filtrarFabricantes)) {
            aux.inNumber(jEquipColIOTEquipFab, "identificador", idFabricantes);
        }

        if (TMethods.isAffirmative(filtrarFornecedores)) {
            aux.inNumber(jEquipColIOTEquipFor, "identificador", idFornecedores);
        }

        if (TMethods.isAffirmative(filtrarTipoEquipamento)) {
            aux.inNumber(jEquipColIOTTipoEquip, "identificador", idTipoEquipamentos);
        }

        if (TMethods.isAffirmative(filtrarEquipamentos)) {
            aux.inNumber(jEquip, "identificador", idEquipamentos);
        }

        // Both the cell-equipment link and the equipment itself must be active, whatever filters
        // were applied.
        aux.equal("ativo", Short.valueOf((short) 1));
        aux.equal(jEquip, "ativo", Short.valueOf((short) 1));
        return aux.getResultEnt();
    }

    /**
     * Active cells of the company, with the active value taken from EnumConstStatusObjeto.ATIVO
     * rather than a literal.
     */
    public List<CelulaProdutiva> getCelulasProdutivasEmpresa(Empresa empresa) {
        return toList(restrictions(
                eq("empresa", empresa),
                eq("ativo", Short.valueOf(EnumConstStatusObjeto.ATIVO.getValue()))));
    }

}
