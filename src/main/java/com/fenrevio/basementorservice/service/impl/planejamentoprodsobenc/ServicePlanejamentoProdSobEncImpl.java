/*
 * Prepares a production plan and its nested objects before storage, and lists the plans that the
 * DAO picks for generating purchase needs. beforeSaveEntity sets back-references from items and
 * consumption forecasts to the plan, and from their children to them. It then hands any attached
 * purchase-need group to ServiceGrupoNecCompraImpl.beforeSaveEntity. The query method maps the DAO
 * result to DTOs.
 */
package com.fenrevio.basementorservice.service.impl.planejamentoprodsobenc;

import com.fenrevio.basementor.model.vo.ItemPlanejamentoProdSobEnc;
import com.fenrevio.basementor.model.vo.PlanejProdSobEncPrevConsProd;
import com.fenrevio.basementor.model.vo.PlanejamentoProdSobEnc;
import com.fenrevio.basementorservice.dao.impl.DaoPlanejamentoProdSobEncImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gruponeccompra.ServiceGrupoNecCompraImpl;
import com.fenrevio.touchvomodel.vo.planejamentoprodsobenc.DTOPlanejamentoProdSobEncRes;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanejamentoProdSobEncImpl extends ServiceGenericEntityImpl<PlanejamentoProdSobEnc, Long, DaoPlanejamentoProdSobEncImpl> {

    @Autowired
    private ServiceGrupoNecCompraImpl serviceGrupoNecCompra;

    @Autowired
    public ServicePlanejamentoProdSobEncImpl(DaoPlanejamentoProdSobEncImpl genericDao) {
        super(genericDao);
    }

    /**
     * Same hook pattern as the line-production service, but each item here has only two child
     * lists: OS plan items and order grid rows. Collections are walked only when isWithData
     * accepts them.
     */
    @Override
    public PlanejamentoProdSobEnc beforeSaveEntity(PlanejamentoProdSobEnc vo) {
        if (isWithData(vo.getItemplanProdSobEnc())) {
            for (ItemPlanejamentoProdSobEnc item : vo.getItemplanProdSobEnc()) {
                // The item points to its plan first. Its children then point to the item, not to
                // the plan.
                item.setPlanejamentoProdSobEnc(vo);
                if (isWithData(item.getItemPlanProducaoOS())) {
                    item.getItemPlanProducaoOS().forEach(i -> i.setItemPlanejamentoProducao(item));
                }
                if (isWithData(item.getGradeItemPedido())) {
                    item.getGradeItemPedido().forEach(i -> i.setItemPlanejamentoProdEncProd(item));
                }

            }
        }

        if (isWithData(vo.getPrevisaoConsProdutos())) {
            for (PlanejProdSobEncPrevConsProd item : vo.getPrevisaoConsProdutos()) {
                // Second branch: the forecast entry links to the plan, and its sub-items link to
                // the forecast entry.
                item.setPlanejamentoProdSobEnc(vo);
                if (isWithData(item.getItemPlanejProdSobEncPrevConsProd())) {
                    item.getItemPlanejProdSobEncPrevConsProd().forEach(i -> i.setPlanejProdSobEncPrevConsProd(item));
                }
            }
        }

        // Optional group; when it is set, its own nested preparation is delegated to the
        // purchase-need service.
        if (isNotNull(vo.getGrupoNecCompra())) {
            serviceGrupoNecCompra.beforeSaveEntity(vo.getGrupoNecCompra());
        }

        return vo;
    }

    /**
     * Selection is done entirely by the DAO query. The entities are converted to
     * DTOPlanejamentoProdSobEncRes via buildToDTOGeneric.
     */
    public List<DTOPlanejamentoProdSobEncRes> pesqPlanejProdLinProdParaGerarNecCompraSobEnc() {
        List<PlanejamentoProdSobEnc> planejamentos = getGenericDao().pesqPlanejProdLinProdParaGerarNecCompraSobEnc();
        return buildToDTOGeneric(planejamentos, DTOPlanejamentoProdSobEncRes.class);
    }

}
