/*
 * Spring service for IntegracaoBaixaTituloGrupoBaixaFormas entities that gets generic persistence
 * from ServiceGenericEntityImpl and adds two paged queries, each handed straight to the DAO with
 * its arguments in the same order.
 */
package com.fenrevio.basementorservice.service.impl.integracaobaixatitulogrupobaixaformas;

import com.fenrevio.basementor.model.vo.IntegracaoBaixaTituloGrupoBaixaFormas;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoBaixaTituloGrupoBaixaFormas;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoBaixaTituloGrupoBaixaFormas extends ServiceGenericEntityImpl<IntegracaoBaixaTituloGrupoBaixaFormas, Long, DaoIntegracaoBaixaTituloGrupoBaixaFormas> {

    @Autowired
    ServiceLoteContabilImpl serviceLoteContabil;

    @Autowired
    public ServiceIntegracaoBaixaTituloGrupoBaixaFormas(DaoIntegracaoBaixaTituloGrupoBaixaFormas genericDao) {
        super(genericDao);
    }

    /**
     * Returns one page of integration records: max is the page size and first the offset, so
     * reprocessarBaixas asks for max 10 and first 0, 10, 20 and so on; each Short flag comes
     * before the value it goes with, and how a flag is read is left to the DAO.
     */
    public List<IntegracaoBaixaTituloGrupoBaixaFormas> baixasPorPeriodoPaginado(
            Short filtrarPeriodo, Date dataInicial, Date dataFinal,
            Short filtrarIdBaixaTitulo, Long idGrupoBaixaBaixa,
            Short filtrarTipoPessoa, Integer tipoPessoa,
            Short filtrarPessoa, Long idPessoa,
            Integer max, Integer first) {
        return getGenericDao().baixasPorPeriodoPaginado(filtrarPeriodo, dataInicial, dataFinal,
                filtrarIdBaixaTitulo, idGrupoBaixaBaixa,
                filtrarTipoPessoa, tipoPessoa, filtrarPessoa, idPessoa, max, first);
    }

    /**
     * Same paging scheme as baixasPorPeriodoPaginado but yields Titulo rows; reprocessarTitulos
     * walks it ten at a time until a page comes back empty.
     */
    public List<Titulo> findTitulosPorPeriodoPaginado(Short filtrarPeriodo, Date dataInicial, Date dataFinal,
                                                      Short filtrarTipoPessoa, Integer tipoPessoa, Short filtrarIdPessoa, Long idPessoa, Integer max, Integer first) {
        return getGenericDao().findTitulosPorPeriodoPaginado(filtrarPeriodo, dataInicial, dataFinal,
                filtrarTipoPessoa, tipoPessoa, filtrarIdPessoa, idPessoa,max, first);
    }

}
