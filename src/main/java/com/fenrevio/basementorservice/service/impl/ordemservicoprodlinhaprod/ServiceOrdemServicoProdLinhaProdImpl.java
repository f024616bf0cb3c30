/*
 * Spring service for OrdemServicoProdLinhaProd entities, built on ServiceGenericEntityImpl with
 * DaoOrdemServicoProdLinhaProdImpl as its DAO. Each public query method passes its arguments
 * unchanged to the DAO and returns the DAO's result, adding no checks of its own. The only
 * behaviour added over the base class is the after-save hook. That hook flushes pending data,
 * hands the saved entity to ServicePedidoImpl, and then lets the base hook finish.
 */
package com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorservice.dao.impl.DaoOrdemServicoProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings("ALL")
@Service
public class ServiceOrdemServicoProdLinhaProdImpl extends ServiceGenericEntityImpl<OrdemServicoProdLinhaProd, Long, DaoOrdemServicoProdLinhaProdImpl> {

    /**
     * Injected through the constructor and used only by afterSaveEntity. Being final, it is set
     * once and never replaced.
     */
    final
    ServicePedidoImpl servicePedidoImpl;

    @Autowired
    public ServiceOrdemServicoProdLinhaProdImpl(DaoOrdemServicoProdLinhaProdImpl daoOrdemServicoProdLinhaProdImpl, ServicePedidoImpl servicePedidoImpl) {
        // The DAO is handed to the base class, and this class keeps no DAO field of its own.
        super(daoOrdemServicoProdLinhaProdImpl);
        this.servicePedidoImpl = servicePedidoImpl;
    }

    /**
     * The product and lot string go to the DAO as given, so the DAO's query alone decides what a
     * null or unmatched lot returns.
     */
    public SubdivisaoOSProdLinhaProd findSubdivisaoOsSobEncPorProdutoAndLote(Produto produto, String loteFab) {
        return getDao().findSubdivisaoOsSobEncPorProdutoAndLote(produto, loteFab);
    }

    public CentroEstoque findCentroEstoqueUltApt(Produto p, OrdemServicoProdLinhaProd os) {
        return getDao().findCentroEstoqueUltApt(p, os);
    }

    /**
     * Each filter is a Short flag followed by an initial and a final bound, with periodoProducao
     * last, and all sixteen values go to the DAO in the same order. Many neighbouring parameters
     * share the type Long or Date, so swapping two of them still compiles. Callers must keep the
     * order exactly.
     */
    public List<Map<String, Object>> getFormProdPOSLinha(
            Short filtraProduto,
            Long prodInicial,
            Long prodFinal,
            Short filtraData,
            Date dataInicial,
            Date dataFinal,
            Short filtraEspecie,
            Long especieInicial,
            Long especieFinal,
            Short filtraSubEspecie,
            Long subEspecieInicial,
            Long subEspecieFinal,
            Short filtraFabricante,
            Long fabricanteInicial,
            Long fabricanteFinal,
            Long periodoProducao) {
        return getGenericDao().getFormProdPOSLinha(
                filtraProduto,
                prodInicial,
                prodFinal,
                filtraData,
                dataInicial,
                dataFinal,
                filtraEspecie,
                especieInicial,
                especieFinal,
                filtraSubEspecie,
                subEspecieInicial,
                subEspecieFinal,
                filtraFabricante,
                fabricanteInicial,
                fabricanteFinal,
                periodoProducao
        );
    }

    /**
     * Takes the same sixteen parameters as getFormProdPOSLinha, in the same order, but runs the
     * DAO's getPrevQtdProdFormProdPOSLinha query instead.
     */
    public List<Map<String, Object>> getPrevQtdProdFormProdPOSLinha(
            Short filtraProduto,
            Long prodInicial,
            Long prodFinal,
            Short filtraData,
            Date dataInicial,
            Date dataFinal,
            Short filtraEspecie,
            Long especieInicial,
            Long especieFinal,
            Short filtraSubEspecie,
            Long subEspecieInicial,
            Long subEspecieFinal,
            Short filtraFabricante,
            Long fabricanteInicial,
            Long fabricanteFinal,
            Long periodoProducao) {
        return getGenericDao().getPrevQtdProdFormProdPOSLinha(
                filtraProduto,
                prodInicial,
                prodFinal,
                filtraData,
                dataInicial,
                dataFinal,
                filtraEspecie,
                especieInicial,
                especieFinal,
                filtraSubEspecie,
                subEspecieInicial,
                subEspecieFinal,
                filtraFabricante,
                fabricanteInicial,
                fabricanteFinal,
                periodoProducao
        );
    }


    @Override
    public OrdemServicoProdLinhaProd afterSaveEntity(OrdemServicoProdLinhaProd entity) {
        // flushData runs first, so whatever it writes is in place before the pedido service is
        // called. The base class hook runs last, and its return value is this method's result.
        flushData();
        this.servicePedidoImpl.atualizarSitPedidoSubOSLinha(entity);
        return super.afterSaveEntity(entity);
    }
}
