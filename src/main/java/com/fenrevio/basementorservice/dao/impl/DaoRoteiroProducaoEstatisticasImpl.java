package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRoteiroProducaoEstatisticasImpl extends DaoGenericImpl {

    /**
     * Carrega todos os Roteiros de Produção e seus respectivos tempos totais em
     * um determinado período.
     *
     * @param loggedEmpresa Empresa logada.
     * @param dataIn Data Inicial.
     * @param dataFim Data Final.
     * @return Lista de todos os Roteiros de Produção e seus respectivos tempos
     * totais em um determinado período.
     */
    public List<Map<String, Object>> getResumoTemposProdLinProd(Empresa loggedEmpresa, Date dataIn, Date dataFim) {
        Query q;
        // One row per production phase and routing. Every event row is repeated once per item of
        // its production notice, so both sums add over event-and-item pairs. For example, an event
        // of 2 hours whose notice has 3 items adds 6 to F_TEMPO_TOTAL. The inner join on
        // subdivision keeps only events that have one.
        q = query("select "
                + " f.identificador as F_ID_FASE_PRODUTIVA, "
                + " cel.descricao as F_FASE_PRODUTIVA, "
                + " f.numeroOrdem as F_NR_RODEM, "
                + " f.qtdePorHora as F_QTD_ESTIMADO_HORA, "
                + " r.identificador as F_ID_ROTEIRO_PRODUCAO, "
                + " r.descricao as F_ROTEIRO_PRODUCAO, "
                + " sum(i.quantidadeTotal) as F_QUANTIDADE_TOTAL,"
                + " sum(e.horaEvento) as F_TEMPO_TOTAL "
                + " from EventoOsProducaoLinhaProd e "
                + " inner join e.faseProdutiva f"
                + " inner join f.celulaProdutiva cel"
                + " inner join f.roteiroProducao r"
                + " inner join e.subdivisaoOSProd s"
                + " inner join e.comunicadoProducao c"
                + " inner join c.itemComunicadoProducao i"
                + " where cast(e.dataFechamento as date) between :dataInicial and :dataFinal and e.empresa =:empresa"
                + " group by f.identificador, cel.descricao, f.numeroOrdem, f.qtdePorHora, r.identificador, r.descricao");
        // Bound as dates only, matching the cast in the filter.
        q.setDate("dataInicial", dataIn);
        q.setDate("dataFinal", dataFim);
        q.setEntity("empresa", loggedEmpresa);
        return toHashList(q);
    }

    /**
     * Carrega todos os Roteiros de Produção de Sobre Encomenda e seus respectivos
     * tempos totais em um determinado período.
     *
     * @param loggedEmpresa Empresa logada.
     * @param dataIn Data Inicial.
     * @param dataFim Data Final.
     * @return Lista de todos os Roteiros de Produção e seus respectivos tempos
     * totais em um determinado período.
     */
    public List<Map<String, Object>> getResumoTemposProdSobEnc(Empresa loggedEmpresa, Date dataIn, Date dataFim) {
        Query q;
        // Same shape as the linear-production summary. Here the production notice is reached
        // through the subdivision's service order instead of directly from the event.
        q = query("select "
                + " f.identificador as F_ID_FASE_PRODUTIVA, "
                + " cel.descricao as F_FASE_PRODUTIVA, "
                + " f.numeroOrdem as F_NR_RODEM, "
                + " f.qtdePorHora as F_QTD_ESTIMADO_HORA, "
                + " r.identificador as F_ID_ROTEIRO_PRODUCAO, "
                + " r.descricao as F_ROTEIRO_PRODUCAO, "
                + " sum(i.quantidadeTotal) as F_QUANTIDADE_TOTAL,"
                + " sum(e.horaEvento) as F_TEMPO_TOTAL "
                + " from EventoOsProdSobEnc e "
                + " inner join e.faseProdutiva f"
                + " inner join f.celulaProdutiva cel"
                + " inner join f.roteiroProducao r"
                + " inner join e.subdivisaoOSProdSobEnc s"
                + " inner join s.ordemServicoProdSobEnc os"
                + " inner join os.comunicadoProducao c"
                + " inner join c.itemComunicadoProducao i"
                + " where cast(e.dataFechamento as date) between :dataInicial and :dataFinal and e.empresa =:empresa"
                + " group by f.identificador, cel.descricao, f.numeroOrdem, f.qtdePorHora, r.identificador, r.descricao");
        q.setDate("dataInicial", dataIn);
        q.setDate("dataFinal", dataFim);
        q.setEntity("empresa", loggedEmpresa);
        return toHashList(q);
    }

}
