/*
 * Builds ItemSobraFormProduto values in two steps: it first resolves GradeCor records through
 * ServiceGradeCorImpl, then hands them to CompGradeFormulaProduto, which produces the result. The
 * three lookups differ only in how grades are chosen: by a single grade identifier, by an
 * auxiliary code or by product identifier. The second and third lookups yield lists. The service
 * holds no state beyond its two injected collaborators.
 */
package com.fenrevio.basementorservice.service.impl.itemsobraformproduto;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemSobraFormProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.gradeformulaproduto.CompGradeFormulaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoItemSobraFormProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemSobraFormProdutoImpl extends ServiceGenericEntityImpl<ItemSobraFormProduto, Long, DaoItemSobraFormProdutoImpl> {

    private CompGradeFormulaProduto compGradeFormulaProduto;
    private ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    public ServiceItemSobraFormProdutoImpl(DaoItemSobraFormProdutoImpl dao, CompGradeFormulaProduto compGradeFormulaProduto, ServiceGradeCorImpl serviceGradeCor) {
        super(dao);
        this.compGradeFormulaProduto = compGradeFormulaProduto;
        this.serviceGradeCor = serviceGradeCor;
    }

    public ItemSobraFormProduto getItemSobraFormProduto(Long identificador) throws ExceptionInvalidData {
        GradeCor g = serviceGradeCor.getGradeSeProdutoAtivo(identificador);
        return compGradeFormulaProduto.getItemSobraFormProduto(g);
    }

    /**
     * Overloads the Long version by parameter type, so a String argument selects the lookup by
     * auxiliary code.
     */
    public List<ItemSobraFormProduto> getItemSobraFormProduto(String codigoAux) throws ExceptionInvalidData {
        List<GradeCor> g = serviceGradeCor.getByCodAuxProdutoAtivo(codigoAux);
        return compGradeFormulaProduto.getItemSobraFormProduto(g);
    }

    /**
     * Carries its own name because a second overload taking a single Long would clash with the
     * grade-identifier version.
     */
    public List<ItemSobraFormProduto> getItemSobraFormProdutoByProduto(Long identificador) throws ExceptionInvalidData {
        List<GradeCor> g = serviceGradeCor.getByIdProdutoAtivo(identificador);
        return compGradeFormulaProduto.getItemSobraFormProduto(g);
    }

}
