/*
 * Spring service for BaixaBem write-offs whose only custom logic runs before a save. It walks the
 * nested child graph and sets each back-reference so every child points at its direct parent. A
 * collection is touched only when isWithData accepts it.
 */
package com.fenrevio.basementorservice.service.impl.baixabem;

import com.fenrevio.basementor.model.vo.BaixaBem;
import com.fenrevio.basementor.model.vo.DepreciacaoBem;
import com.fenrevio.basementor.model.vo.ItemCiapDepreciacaoBaixaBem;
import com.fenrevio.basementorservice.dao.impl.DaoBaixaBemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBaixaBemImpl extends ServiceGenericEntityImpl<BaixaBem, Long, DaoBaixaBemImpl> {

    @Autowired
    public ServiceBaixaBemImpl(DaoBaixaBemImpl dao) {
        super(dao);
    }

    @Override
    public BaixaBem beforeSaveEntity(BaixaBem vo) {
        // Each component write-off is handed to beforeSaveEntity in turn. No link from the
        // component to vo is set here.
        if (isWithData(vo.getBaixasComponentesBem())) {
            vo.getBaixasComponentesBem().forEach(baixaCompBem -> {
                beforeSaveEntity(baixaCompBem);
            });
        }

        if (isWithData(vo.getItemCiapDepreciacaoBaixaBem())) {
            // For each item, the item is linked to vo, and each CIAP asset and depreciation row is
            // linked to the item. Each depreciation row's SPED PIS/COFINS movements are linked to
            // that row, and the item's own SPED movements to the item. Example: one item with two
            // depreciations holding three movements each leaves six movements pointing at
            // depreciation rows.
            for (ItemCiapDepreciacaoBaixaBem itemCiapDep : vo.getItemCiapDepreciacaoBaixaBem()) {
                itemCiapDep.setBaixaBem(vo);
                if (isWithData(itemCiapDep.getCiapBem())) {
                    itemCiapDep.getCiapBem().forEach(ciapBem -> {
                        ciapBem.setItemCiapDepreciacaoBaixaBem(itemCiapDep);
                    });
                }
                if (isWithData(itemCiapDep.getDepreciacaoBem())) {
                    for (DepreciacaoBem depBem : itemCiapDep.getDepreciacaoBem()) {
                        depBem.setItemCiapDepreciacaoBaixaBem(itemCiapDep);
                        if (isWithData(depBem.getMovBemSpedPisCofins())) {
                            depBem.getMovBemSpedPisCofins().forEach(spedPisCofins -> {
                                spedPisCofins.setDepreciacaoBem(depBem);
                            });
                        }
                    }
                }
                if (isWithData(itemCiapDep.getMovBemSpedPisCofins())) {
                    itemCiapDep.getMovBemSpedPisCofins().forEach(spedPisCofins -> {
                        spedPisCofins.setItemCiapDepreciacaoBaixaBem(itemCiapDep);
                    });
                }
            }
        }
        return vo;
    }
}
