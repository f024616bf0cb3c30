/*
 * Service for ItemPerdaFormProduto that finds an item through a GradeFormulaProduto rather than
 * through its own DAO. It first fetches the grade formula by id from
 * ServiceGradeFormulaProdutoImpl. It then asks CompGradeFormulaProduto to derive the item from
 * that record. Both collaborators are set once in the constructor and used only by that lookup.
 */
package com.fenrevio.basementorservice.service.impl.itemperdaformproduto;

import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemPerdaFormProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.gradeformulaproduto.CompGradeFormulaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoItemPerdaFormProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemPerdaFormProdutoImpl extends ServiceGenericEntityImpl<ItemPerdaFormProduto, Long, DaoItemPerdaFormProdutoImpl> {

    /**
     * Derives the ItemPerdaFormProduto from a loaded GradeFormulaProduto.
     */
    private CompGradeFormulaProduto compGradeFormulaProduto;
    /**
     * Supplies the GradeFormulaProduto that each lookup starts from.
     */
    private ServiceGradeFormulaProdutoImpl serviceGradeFormulaProduto;

    @Autowired
    public ServiceItemPerdaFormProdutoImpl(DaoItemPerdaFormProdutoImpl dao,
                                           CompGradeFormulaProduto compGradeFormulaProduto,
                                           ServiceGradeFormulaProdutoImpl serviceGradeFormulaProduto) {
        super(dao);
        this.compGradeFormulaProduto = compGradeFormulaProduto;
        this.serviceGradeFormulaProduto = serviceGradeFormulaProduto;
    }

    /**
     * The identificador is a GradeFormulaProduto key, not an ItemPerdaFormProduto key.
     * ExceptionObjNotFound is not caught here, so it reaches the caller.
     */
    public ItemPerdaFormProduto getItemPerdaFormProduto(Long identificador) throws ExceptionObjNotFound {
        // This step must come first, because the component works on the loaded grade formula, not
        // on the raw id.
        GradeFormulaProduto gradeFormulaProduto = serviceGradeFormulaProduto.getAtivoOrThrow(identificador);
        return compGradeFormulaProduto.getItemPerdaFormProduto(gradeFormulaProduto);
    }
}
