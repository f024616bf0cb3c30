/*
 * Resolves ItemGradeFormulaProduto items, or their substitutes, in two steps. First it fetches
 * GradeCor records through ServiceGradeCorImpl by an identifier, an auxiliary code or a product
 * identifier. Then CompGradeFormulaProduto builds the items from those records and the Empresa. It
 * also evaluates the dynamic expression of one item sent from the web layer: the DTO is converted
 * to an entity, and ServiceConversorExpressoesDinamicoImpl computes the result.
 */
package com.fenrevio.basementorservice.service.impl.itemgradeformulaproduto;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProdutoSubstituto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.components.gradeformulaproduto.CompGradeFormulaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoItemGradeFormulaProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.conversorexpressoesdinamico.ServiceConversorExpressoesDinamicoImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.touchvomodel.vo.gradeformulaproduto.web.DTOGradeFormulaProduto;
import com.fenrevio.touchvomodel.web.WebDTOInputObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemGradeFormulaProdutoImpl extends ServiceGenericEntityImpl<ItemGradeFormulaProduto, Long, DaoItemGradeFormulaProdutoImpl> {

    /**
     * These three collaborators are set once in the constructor and only read afterwards; the DAO
     * itself goes to the generic base.
     */
    private CompGradeFormulaProduto compGradeFormulaProduto;
    private ServiceGradeCorImpl serviceGradeCor;
    private ServiceConversorExpressoesDinamicoImpl serviceConversorExpressoesDinamico;

    @Autowired
    public ServiceItemGradeFormulaProdutoImpl(DaoItemGradeFormulaProdutoImpl dao,
            CompGradeFormulaProduto compGradeFormulaProduto,
            ServiceGradeCorImpl serviceGradeCor,
            ServiceConversorExpressoesDinamicoImpl serviceConversorExpressoesDinamico) {
        super(dao);
        this.compGradeFormulaProduto = compGradeFormulaProduto;
        this.serviceGradeCor = serviceGradeCor;
        this.serviceConversorExpressoesDinamico = serviceConversorExpressoesDinamico;
    }

    /**
     * Looks up a single GradeCor and lets the component build the item for it and the company. The
     * method throws nothing itself, so both checked exceptions can only come from these two calls.
     */
    public ItemGradeFormulaProduto getItemGradeFormulaProduto(Long identificador, Empresa empresa)
            throws ExceptionParamCtbRequisicao, ExceptionInvalidData {
        GradeCor g = serviceGradeCor.getGradeSeProdutoAtivo(identificador);
        return compGradeFormulaProduto.getItemGradeFormulaProduto(g, empresa);
    }

    /**
     * Follows the same lookup as the single-item method but builds the substitute item, which
     * needs no Empresa; only ExceptionInvalidData is declared.
     */
    public ItemGradeFormulaProdutoSubstituto getItemGradeFormulaProdutoSubstituto(Long identificador)
            throws ExceptionInvalidData {
        GradeCor g = serviceGradeCor.getGradeSeProdutoAtivo(identificador);
        return compGradeFormulaProduto.getItemGradeFormulaProdutoSubstituto(g);
    }

    /**
     * Overload keyed by codigoAux: the lookup yields a list of GradeCor, so the component's list
     * variant builds the returned list for the company.
     */
    public List<ItemGradeFormulaProduto> getItemGradeFormulaProduto(String codigoAux, Empresa empresa)
            throws ExceptionParamCtbRequisicao, ExceptionInvalidData {
        List<GradeCor> g = serviceGradeCor.getByCodAuxProdutoAtivo(codigoAux);
        return compGradeFormulaProduto.getItemGradeFormulaProduto(g, empresa);
    }

    /**
     * Follows the same list flow, except that the GradeCor records are fetched by product
     * identifier instead of auxiliary code.
     */
    public List<ItemGradeFormulaProduto> getItemGradeFormulaProdutoByProduto(Long identificador, Empresa empresa)
            throws ExceptionParamCtbRequisicao, ExceptionInvalidData {
        List<GradeCor> g = serviceGradeCor.getByIdProdutoAtivo(identificador);
        return compGradeFormulaProduto.getItemGradeFormulaProduto(g, empresa);
    }

    /**
     * buildToEntity turns the DTO into an entity. The entity's ConversorExpressoesDinamico, the
     * DTO's expression tokens and the entity itself then go to the expression service, which
     * computes the value.
     */
    public Double buildResultadoExpressao(WebDTOInputObject<DTOGradeFormulaProduto.DTOItemGradeFormulaProduto> input) throws ExceptionInvalidData {
        // A null wrapper or a null payload is not treated as an error; it falls through to the 0.0
        // below.
        if (input != null && input.getInput() != null) {
            ItemGradeFormulaProduto source = buildToEntity(input.getInput());
            return serviceConversorExpressoesDinamico.getResultadoExpressao(source.getConversorExpressoesDinamico(), input.getInput().getTokensExpressao(), source);
        }
        return 0.0;
    }

}
