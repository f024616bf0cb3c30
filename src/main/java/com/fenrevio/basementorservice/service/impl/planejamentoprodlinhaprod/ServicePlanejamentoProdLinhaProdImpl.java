/*
 * Prepares a production-line plan and everything hanging off it before storage, and lists the
 * plans that the DAO selects for generating purchase needs. beforeSaveEntity walks the plan's
 * items and consumption forecasts and points each child at the object that holds it. It then
 * passes any attached purchase-need group to ServiceGrupoNecCompraImpl.beforeSaveEntity. The query
 * method passes the DAO result through buildToDTOGeneric.
 */
package com.fenrevio.basementorservice.service.impl.planejamentoprodlinhaprod;

import com.fenrevio.basementor.model.vo.ItemPlanejamentoProdLinProd;
import com.fenrevio.basementor.model.vo.PlanejProdLinProdPrevConsProd;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementorservice.dao.impl.DaoPlanejamentoProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gruponeccompra.ServiceGrupoNecCompraImpl;
import com.fenrevio.touchvomodel.vo.planejamentoprodlinhaprod.web.DTOPlanejamentoProdLinhaProdRes;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanejamentoProdLinhaProdImpl extends ServiceGenericEntityImpl<PlanejamentoProdLinhaProd, Long, DaoPlanejamentoProdLinhaProdImpl> {

    /**
     * Used only to prepare the nested purchase-need group during beforeSaveEntity.
     */
    @Autowired
    private ServiceGrupoNecCompraImpl serviceGrupoNecCompra;

    @Autowired
    public ServicePlanejamentoProdLinhaProdImpl(DaoPlanejamentoProdLinhaProdImpl genericDao) {
        super(genericDao);
    }

    /**
     * Overrides the base hook and mutates vo in place, returning the same instance. Each
     * collection is walked only when isWithData accepts it, so an absent list is skipped rather
     * than iterated.
     */
    @Override
    public PlanejamentoProdLinhaProd beforeSaveEntity(PlanejamentoProdLinhaProd vo) {
        if (isWithData(vo.getItemplanProdLinProd())) {
            for (ItemPlanejamentoProdLinProd item : vo.getItemplanProdLinProd()) {
                // Links the item to its plan. The child lists below are then linked to the item
                // itself, not to the plan, giving a two-level tree.
                item.setPlanejamentoProdLinProd(vo);
                if (isWithData(item.getEtiqItemProdutoEmbalagem())) {
                    item.getEtiqItemProdutoEmbalagem().forEach(i -> i.setItemPlanejamentoProdLinProd(item));
                }
                if (isWithData(item.getGradeItemPedido())) {
                    item.getGradeItemPedido().forEach(i -> i.setItemPlanejamentoProdLinProd(item));
                }
                if (isWithData(item.getItemPlanProducaoOS())) {
                    item.getItemPlanProducaoOS().forEach(i -> i.setItemPlanejamentoProducao(item));
                }
                if (isWithData(item.getNecessidadeProducao())) {
                    item.getNecessidadeProducao().forEach(i -> i.setItemPlanejProdLinProd(item));
                }
                if (isWithData(item.getEtiqItemProdutoEmbalagem())) {
                    item.getEtiqItemProdutoEmbalagem().forEach(i -> i.setItemPlanejamentoProdLinProd(item));
                }
            }
        }

        if (isWithData(vo.getPrevisaoConsProdutos())) {
            for (PlanejProdLinProdPrevConsProd item : vo.getPrevisaoConsProdutos()) {
                // Forecast entries form a second, separate branch. Each one links to the plan, and
                // its own sub-items link to the forecast entry.
                item.setPlanejamentoProdLinhaProd(vo);
                if (isWithData(item.getItemPlanejProdLinProdPrevConsProd())) {
                    item.getItemPlanejProdLinProdPrevConsProd().forEach(i -> i.setPlanejProdLinProdPrevConsProd(item));
                }
            }
        }

        // The purchase-need group is optional. When it is present, preparing its nested objects is
        // delegated to the other service instead of being done here.
        if (isNotNull(vo.getGrupoNecCompra())) {
            serviceGrupoNecCompra.beforeSaveEntity(vo.getGrupoNecCompra());
        }

        return vo;
    }

    /**
     * Does no filtering of its own; the selection lives entirely in the DAO query. Each returned
     * entity is mapped to DTOPlanejamentoProdLinhaProdRes.
     */
    public List<DTOPlanejamentoProdLinhaProdRes> findPlanejLinhaProdGerarNecCompra() {
        List<PlanejamentoProdLinhaProd> planejamentos = getGenericDao().findPlanejLinhaProdGerarNecCompra();
        return buildToDTOGeneric(planejamentos, DTOPlanejamentoProdLinhaProdRes.class);
    }

}
