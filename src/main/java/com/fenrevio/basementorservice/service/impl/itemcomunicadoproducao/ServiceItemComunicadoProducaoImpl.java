/*
 * Service for production notice items. Before each save, the item's totals are recalculated by the
 * helper and the item then goes through the base class's beforeSave. reprocessaCustoRemEvt
 * re-evaluates an item's cost against a production service order through the cost analysis service
 * and saves the result.
 */
package com.fenrevio.basementorservice.service.impl.itemcomunicadoproducao;

import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoItemComunicadoProducaoImpl;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperItemComunicadoProducao;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.ServiceAnaliseComposicaoCustosComProdImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemComunicadoProducaoImpl extends ServiceGenericEntityImpl<ItemComunicadoProducao, Long, DaoItemComunicadoProducaoImpl> {

    /**
     * Both collaborators are package-private, non-final fields assigned only in the constructor.
     */
    HelperItemComunicadoProducao helperItemComunicadoProducao;
    ServiceAnaliseComposicaoCustosComProdImpl serviceAnaliseComposicaoCustosComProdImpl;

    @Autowired
    public ServiceItemComunicadoProducaoImpl(
            DaoItemComunicadoProducaoImpl dao,
            HelperItemComunicadoProducao helperItemComunicadoProducao,
            ServiceAnaliseComposicaoCustosComProdImpl serviceAnaliseComposicaoCustosComProdImpl) {
        super(dao);
        this.helperItemComunicadoProducao = helperItemComunicadoProducao;
        this.serviceAnaliseComposicaoCustosComProdImpl = serviceAnaliseComposicaoCustosComProdImpl;
    }

    @Override
    public ItemComunicadoProducao beforeSaveEntity(ItemComunicadoProducao aux) {
        // Totals are computed first, so the values that reach the base beforeSave and the DAO are
        // the recalculated ones.
        helperItemComunicadoProducao.calcularTotais(aux);
        return super.beforeSave(aux);
    }

    public ItemComunicadoProducao reprocessaCustoRemEvt(ItemComunicadoProducao item, OrdemServicoProdSobEnc os) throws ExceptionObjNotFound {
        // The analysis service returns the item to keep, which replaces the argument.
        // ExceptionObjNotFound from it propagates to the caller before anything is saved.
        item = serviceAnaliseComposicaoCustosComProdImpl.avaliarValorCustoSobEnc(item, os);
        return saveOrUpdate(item);
    }
}
