/*
 * Spring service for production notices that hands lookups and saves to DaoComunicadoProducaoImpl
 * and prepares a notice before it is saved. The getUltimoCusto overloads and the period and
 * lot-trace queries pass straight to the DAO. beforeSaveEntity runs a fixed chain before the
 * generic save hook: header helper, item totals, requisition preparation, WMS entry lookup and
 * then cost analysis. reprocessarItemCompCusto walks a company's notices for a period in batches
 * and re-evaluates and saves the cost composition of each one through
 * ServiceAnaliseComposicaoCustosComProdImpl.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao;

import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegComuProdEspecie;
import com.fenrevio.basementor.model.vo.IntegComuProdSubEspecie;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.dao.impl.DaoComunicadoProducaoImpl;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperComunicadoProducao;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperItemComunicadoProducao;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.helpers.impl.wmsentradaprodutos.HelperWmsEntradaProdutos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceComunicadoProducaoImpl extends ServiceGenericEntityImpl<ComunicadoProducao, Long, DaoComunicadoProducaoImpl> {

    HelperWmsEntradaProdutos wmsEntradaProdutos;
    HelperRequisicao helperRequisicao;
    HelperItemComunicadoProducao helperItemComunicadoProducao;
    HelperComunicadoProducao helperComunicadoProducao;
    ServiceAnaliseComposicaoCustosComProdImpl serviceAnaliseComposicaoCustosComProdImpl;

    /**
     * Spring injects every collaborator through this constructor; the DAO goes to the generic base
     * class rather than to a field of this class.
     */
    @Autowired
    public ServiceComunicadoProducaoImpl(DaoComunicadoProducaoImpl genericDao,
                                         HelperWmsEntradaProdutos wmsEntradaProdutos,
                                         HelperRequisicao helperRequisicao,
                                         HelperItemComunicadoProducao helperItemComunicadoProducao,
                                         HelperComunicadoProducao helperComunicadoProducao,
                                         ServiceAnaliseComposicaoCustosComProdImpl serviceAnaliseComposicaoCustosComProdImpl) {
        super(genericDao);
        this.wmsEntradaProdutos = wmsEntradaProdutos;
        this.helperRequisicao = helperRequisicao;
        this.helperItemComunicadoProducao = helperItemComunicadoProducao;
        this.helperComunicadoProducao = helperComunicadoProducao;
        this.serviceAnaliseComposicaoCustosComProdImpl = serviceAnaliseComposicaoCustosComProdImpl;
    }

    /**
     * Both entities are unwrapped to their identifiers, so a null produto or empresa throws
     * NullPointerException before the DAO is reached.
     */
    public Double getUltimoCusto(Produto produto, Empresa empresa) {
        return getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador());
    }

    public Double getUltimoCusto(Long idProduto, Long idEmpresa) {
        return getDao().getUltimoCusto(idProduto, idEmpresa);
    }

    public Double getUltimoCusto(Long idProduto, Long idEmpresa, Date dataBase) {
        return getDao().getUltimoCusto(idProduto, idEmpresa, dataBase);
    }

    public Double getUltimoCusto(Long idProduto) {
        return getDao().getUltimoCusto(idProduto);
    }

    public Double getUltimoCusto(Long idProduto, Date dataBase) {
        return getDao().getUltimoCusto(idProduto, dataBase);
    }

    public List<ComunicadoProducao> getComunicadosProducaoPorPeriodo(Date dataInicial, Date dataFinal, Empresa empresa,
                                                                     OpcoesContabeis opcoesContabeis,
                                                                     List<IntegComuProdSubEspecie> listSubEspecie,
                                                                     List<IntegComuProdEspecie> listEspecie) {
        return getDao().getComunicadosProducaoPorPeriodo(dataInicial, dataFinal, empresa,
                opcoesContabeis, listSubEspecie, listEspecie);
    }

    @Override
    public ComunicadoProducao beforeSaveEntity(ComunicadoProducao aux) {
        try {
            // Header preparation runs first, then totals are computed for all items, and only
            // after that is each item's requisition list prepared.
            helperComunicadoProducao.beforeSave(aux);
            helperItemComunicadoProducao.calcularTotais(aux.getItemComunicadoProducao());
            aux.getItemComunicadoProducao().forEach(ic -> {
                ic.getRequisicoes().forEach(r -> {
                    helperRequisicao.beforeSave(r);
                });
            });
            // The WMS entry is derived from the notice and the WMS options of the notice's own
            // company, read from shared data.
            aux.setWmsEntradaEstoque(wmsEntradaProdutos.getWmsEntrada(aux, getSharedData().getWmsOpcoes(aux.getEmpresa())));
            // Cost evaluation comes after totals, requisitions and the WMS entry are set, so it
            // works on the prepared entity; the generic beforeSave runs last and its result is
            // what is returned.
            serviceAnaliseComposicaoCustosComProdImpl.avaliarValorCustoPCP(aux);
            return super.beforeSave(aux);
        } catch (ExceptionBase ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Returns null for a null entity without touching the DAO; otherwise it saves through the DAO
     * directly, and this method itself does not call beforeSaveEntity.
     */
    @Override
    public ComunicadoProducao saveOrUpdateOnly(ComunicadoProducao entity) {
        if (isNull(entity)) {
            return null;
        }
        return getGenericDao().saveOrUpdate(entity);
    }

    /**
     * Lot tracing for a date range, a list of lots and a product identifier range, answered
     * entirely by the DAO.
     */
    public List<DTORastreioLoteFabricacao> rastreioLoteComunicadoProducao(Date dataInicial, Date dataFinal, List lotes, Long produtoInicial, Long produtoFinal) {
        return getGenericDao().rastreioLoteComunicadoProducao(dataInicial, dataFinal, lotes, produtoInicial, produtoFinal);
    }

    /**
     * Re-evaluates and saves the cost composition of every notice that the DAO returns for the
     * company and period, fetching the identifiers 100 at a time.
     */
    public void reprocessarItemCompCusto(Date dataIn, Date dataFim, Empresa logedEmpresa) {
        int page = 0;
        int regs = 100;
        List<Long> idsCom = null;
        do {
            idsCom = getDao().getComunicadosProducaoPorPeriodo(dataIn, dataFim, logedEmpresa, page, regs);
            for (Long idCom : idsCom) {
                serviceAnaliseComposicaoCustosComProdImpl.avaliarValorCustoLinhaProducaoESalvarCom(idCom);
            }
            // page grows by regs rather than by one, so the values passed are 0, 100, 200 and so
            // on: if the DAO returns 100, 100 and 50 ids, a fourth call with 300 must come back
            // empty to end the loop.
            page += regs;
        } while (idsCom != null && !idsCom.isEmpty());
    }
}
