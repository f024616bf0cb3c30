/*
 * Reads production events of outsourced service orders. HQL lists events closed in a date range,
 * and AuxCriteriaBuilder queries find the single open event and the events of one order. Three
 * projection methods select a few columns per row and copy each Object[] into a small VO by
 * position. In those projections the array index follows the order of the select calls, so the
 * casts in each loop depend on that order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOColaboradorEvt;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOFaseProdutivaEvt;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOProdutosRequisicaoEvt;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoOsProdSobEncImpl extends DaoGenericEntityImpl<EventoOsProdSobEnc, Long> {

    public List<EventoOsProdSobEnc> findEventosOSSOBEnc(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Both joins are inner, so events without a subdivision or order are excluded. Casting
        // dataFechamento to a date compares by day, so an event closed at 18:30 on dataFim still
        // matches. Events with a null dataFechamento never satisfy between.
        Query q = query("select distinct e from EventoOsProdSobEnc e"
                + " inner join e.subdivisaoOSProdSobEnc s"
                + " inner join s.ordemServicoProdSobEnc o"
                + " where cast(e.dataFechamento as date) between :dataIn and :dataFim"
                + " and e.empresa = :empresa");
        q.setParameter("empresa", empresa);
        q.setParameter("dataIn", dataInicial);
        q.setParameter("dataFim", dataFinal);
        return q.list();
    }

    /**
     * An open event is one whose dataFechamento is null. This overload also requires a colaborador
     * with the given numeroRegistro among the event's colaboradoresEvtProd, plus the company
     * identifier and origin. origemEvento must not be null, because getValue is called on it.
     */
    public EventoOsProdSobEnc getEventoAberto(String numeroRegistro, Long idempresa, EnumConstOrigemEventoOSProd origemEvento) {
        AuxCriteriaBuilder<EventoOsProdSobEnc> aux = queryBuilder();
        Join jEvtEmp = aux.join("empresa");
        Join jEvtCols = aux.join("colaboradoresEvtProd");
        Join jEvtColsCol = aux.join(jEvtCols, "colaborador");
        aux.where(
                aux.equal(jEvtColsCol, "numeroRegistro", numeroRegistro),
                aux.equal(jEvtEmp, "identificador", idempresa),
                aux.equal("origemEvento", origemEvento.getValue()),
                aux.isNull("dataFechamento")
        );
        return aux.getUniqueResult();
    }

    /**
     * Same as the overload above, but without the colaborador restriction. It finds the open event
     * of one origin for the company.
     */
    public EventoOsProdSobEnc getEventoAberto(Long idempresa, EnumConstOrigemEventoOSProd origemEvento) {
        AuxCriteriaBuilder<EventoOsProdSobEnc> aux = queryBuilder();
        Join jEvtEmp = aux.join("empresa");
        aux.where(
                aux.equal(jEvtEmp, "identificador", idempresa),
                aux.equal("origemEvento", origemEvento.getValue()),
                aux.isNull("dataFechamento")
        );
        return aux.getUniqueResult();
    }

    /**
     * Events are tied to the order through their subdivision's ordemServicoProdSobEnc.
     */
    public List<EventoOsProdSobEnc> getEventos(OrdemServicoProdSobEnc osSobEnc) {
        AuxCriteriaBuilder<EventoOsProdSobEnc> aux = queryBuilder();
        Join jEvtSub = aux.join("subdivisaoOSProdSobEnc");
        aux.where(
                aux.equal(jEvtSub, "ordemServicoProdSobEnc", osSobEnc)
        );
        return aux.getResultEnt();
    }

    /**
     * Returns one VO per event row, holding dataFechamento, horaEvento and the identifier of its
     * faseProdutiva.
     */
    public List<VOFaseProdutivaEvt> getEventosVOFase(OrdemServicoProdSobEnc osSobEnc) {
        AuxCriteriaBuilder<EventoOsProdSobEnc> aux = queryBuilder();
        Join jEvtFase = aux.join("faseProdutiva");
        Join jEvtSub = aux.join("subdivisaoOSProdSobEnc");
        aux.where(
                aux.equal(jEvtSub, "ordemServicoProdSobEnc", osSobEnc)
        );
        aux.select("dataFechamento", "horaEvento");
        aux.select(jEvtFase, "identificador");
        List<Object[]> data = aux.getResult();
        List<VOFaseProdutivaEvt> ret = new LinkedList<>();
        for (Object[] object : data) {
            VOFaseProdutivaEvt v = new VOFaseProdutivaEvt();
            v.setDataFechamento((Date) object[0]);
            // horaEvento is read as a Double and the identifier as a Long, matching positions 1
            // and 2 of the select order above.
            v.setHoraEvento((Double) object[1]);
            v.setFaseProdutivaIdentificador((Long) object[2]);
            ret.add(v);
        }
        return ret;
    }

    /**
     * The join through colaboradoresEvtProd yields one row per linked colaborador. For example, an
     * event with three linked colaboradores produces three VOs that share the same dataFechamento
     * and horaEvento.
     */
    public List<VOColaboradorEvt> getEventosVOColaborador(OrdemServicoProdSobEnc osSobEnc) {
        AuxCriteriaBuilder<EventoOsProdSobEnc> aux = queryBuilder();
        Join jEvtColabs = aux.join("colaboradoresEvtProd");
        Join jEvtColab = aux.join(jEvtColabs, "colaborador");
        Join jEvtSub = aux.join("subdivisaoOSProdSobEnc");
        aux.where(
                aux.equal(jEvtSub, "ordemServicoProdSobEnc", osSobEnc)
        );
        aux.select("dataFechamento", "horaEvento");
        aux.select(jEvtColab, "identificador");
        List<Object[]> data = aux.getResult();
        List<VOColaboradorEvt> ret = new LinkedList<>();
        for (Object[] object : data) {
            VOColaboradorEvt v = new VOColaboradorEvt();
            v.setDataFechamento((Date) object[0]);
            v.setHoraEvento((Double) object[1]);
            v.setColaboradorIdentificador((Long) object[2]);
            ret.add(v);
        }
        return ret;
    }

    /**
     * Walks from the events of one production notice item to their requisitions, the requisition
     * items, and each item's stock centre and grade with its colour. The result has one row per
     * joined combination.
     */
    public List<VOProdutosRequisicaoEvt> getEventosVOProduto(ItemComunicadoProducao itemComunicadoProducao) {
        AuxCriteriaBuilder<EventoOsProdSobEnc> aux = queryBuilder();
        Join jEvtItem = aux.join("itemEventoOsProdSobEnc");
        Join jEvtReq = aux.join(jEvtItem, "requisicao");
        Join jEvtReqItem = aux.join(jEvtReq, "itensRequisicao");
        Join jEvtReqItemCentroEst = aux.join(jEvtReqItem, "centroEstoque");
        Join jEvtReqItemGrade = aux.join(jEvtReqItem, "gradeItemRequisicao");
        Join jEvtReqItemGradeCor = aux.join(jEvtReqItemGrade, "gradeCor");
        aux.where(
                aux.equal(jEvtItem, "itemComunicadoProducao", itemComunicadoProducao)
        );

        aux.select(jEvtReq, "dataRequisicao");
        aux.select(jEvtReqItemGradeCor, "identificador");
        aux.select(jEvtReqItemCentroEst, "identificador");
        aux.select(jEvtReqItemGrade, "quantidade");
        List<Object[]> data = aux.getResult();
        List<VOProdutosRequisicaoEvt> ret = new LinkedList<>();
        for (Object[] object : data) {
            VOProdutosRequisicaoEvt v = new VOProdutosRequisicaoEvt();
            // The VO's dataFechamento receives the requisition's dataRequisicao, the first
            // selected column. The quantity comes from gradeItemRequisicao at position 3.
            v.setDataFechamento((Date) object[0]);
            v.setGradeCorIdentificador((Long) object[1]);
            v.setCentroEstoqueIdentificador((Long) object[2]);
            v.setQuantidade((Double) object[3]);
            ret.add(v);
        }
        return ret;

    }

}
