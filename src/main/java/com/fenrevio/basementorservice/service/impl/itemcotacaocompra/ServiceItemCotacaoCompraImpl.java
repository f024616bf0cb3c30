/*
 * Service for purchase-quotation items that groups suppliers under the items they belong to and
 * swaps an item's grade/colour for a substitute. getItens loads a quotation's items and suppliers
 * through two separate queries and attaches each supplier to its matching item before converting
 * to DTOs. Each setarItemSubstituto overload stores the current grade as the original only when no
 * original is set yet, so repeated substitutions keep the first one. It relies on two injected
 * services: one for suppliers and one for grade lookup.
 */
package com.fenrevio.basementorservice.service.impl.itemcotacaocompra;

import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoItemCotacaoCompra;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceFornecedorItemCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOCotacaoCompra;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemCotacaoCompraImpl extends ServiceGenericEntityImpl<ItemCotacaoCompra, Long, DaoItemCotacaoCompra> {

    /**
     * Provides the supplier rows for a quotation, which getItens pairs with the items.
     */
    @Autowired
    private ServiceFornecedorItemCotacaoCompraImpl serviceFornecedorItemCotacaoCompra;
    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    public ServiceItemCotacaoCompraImpl(DaoItemCotacaoCompra genericDao) {
        super(genericDao);
    }

    /**
     * Result is one DTO per item, each carrying only the suppliers whose item equals it by
     * ToolMethods.isEquals.
     */
    public List<DTOCotacaoCompra.DTOItemCotacaoCompra> getItens(Long identificador) throws ExceptionReflection {
        List<ItemCotacaoCompra> itens = getGenericDao().getItensCotacao(identificador);

        List<FornecedorItemCotacaoCompra> fornecedores = serviceFornecedorItemCotacaoCompra.getFornecedores(identificador);
        // Holds the suppliers not yet assigned to an item and shrinks as matches are removed.
        List<FornecedorItemCotacaoCompra> updated = new ArrayList<>(fornecedores);

        // Example: suppliers A and B belong to item 1 and C to item 2. Item 1 takes [A, B] and
        // leaves [C]; item 2 then scans only [C]. An item with no match gets an empty list.
        for (ItemCotacaoCompra i : itens) {
            List<FornecedorItemCotacaoCompra> toSet = new ArrayList<>();
            // Loops over a fresh copy so that updated can be shrunk inside the loop without a
            // ConcurrentModificationException; later items also scan fewer suppliers.
            fornecedores = new ArrayList<>(updated);
            for (FornecedorItemCotacaoCompra f : fornecedores) {
                if(ToolMethods.isEquals(f.getItemCotacaoCompra(), i)){
                    toSet.add(f);
                    // Removes the first element equal to f from the pending list.
                    updated.remove(f);
                }
            }
            i.setFornecedoresItemCotacaoCompra(toSet);
        }

        // The conversion runs only after every item has its supplier list set, so the DTOs include
        // those lists.
        return buildToDTOGeneric(itens, DTOCotacaoCompra.DTOItemCotacaoCompra.class);
    }

    public DTOCotacaoCompra.DTOItemCotacaoCompra setarItemSubstituto(Long idGradeCor, DTOCotacaoCompra.DTOItemCotacaoCompra item) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        // Zero passes this check; only null and negative ids are rejected.
        if (isNull(idGradeCor) || idGradeCor < 0){
            throw new ExceptionValidacaoDados("E.ERP.1066.033");
        }
        GradeCor gradeCor = serviceGradeCor.getOrThrow(idGradeCor);
        // Fields are replaced only when a grade is returned; otherwise the item comes back
        // unchanged.
        if (!isNull(gradeCor)) {
            /* Grade Cor Original */
            if (isNull(item.getGradeCorOriginalIdentificador())) {
                // Only the first substitution saves the original identifier and label; later calls
                // leave them alone.
                item.setGradeCorOriginalIdentificador(item.getGradeCorIdentificador());
                item.setGradeCorOriginal(item.getGradeCor());
            }
            /* Atualizar grade cor */
            item.setGradeCorIdentificador(gradeCor.getIdentificador());
            item.setGradeCor(gradeCor.toString());
            // Product and unit of measure are taken from the new grade's product, so all
            // descriptive fields match the substitute.
            item.setProduto(gradeCor.getProdutoGrade().getProduto().getNome());
            item.setProdutoIdentificador(gradeCor.getProdutoGrade().getProduto().getIdentificador());
            item.setUnidadeMedidaIdentificador(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida().getIdentificador());
            item.setUnidadeMedida(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida().toString());
            // The conversion factor is reset to 1.0, whatever value it had before.
            item.setFatorConversao(1.0);
        }
        return item;
    }

    /**
     * Entity version of the substitution: it rejects a null id or item but not a negative id, and
     * it sets the GradeCor object directly instead of copying its fields.
     */
    public ItemCotacaoCompra setarItemSubstituto(Long idGradeCor, ItemCotacaoCompra item) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        if (isNull(idGradeCor) || isNull(item)){
            throw new ExceptionValidacaoDados("E.ERP.1066.033");
        }
        GradeCor gradeCor = serviceGradeCor.getOrThrow(idGradeCor);
        // The current grade is saved as the original only once, as in the DTO version.
        if (isNull(item.getGradeCorOriginal())) {
            item.setGradeCorOriginal(item.getGradeCor());
        }
        item.setGradeCor(gradeCor);
        return item;
    }

}
