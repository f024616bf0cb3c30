/*
 * Checks that a purchase quotation item can be priced; a null item gets one generic error and
 * nothing else. Otherwise, product and quantity go through the required-field check, and a
 * quantity or conversion factor of zero or less gets an error naming that field. Each supplier
 * without a billing unit gets its own error. Every message gets the item's grade/colour as its
 * parameter.
 */
package com.fenrevio.basementorvalidator.entities.impl.cotacaocompra;

import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;

import org.springframework.stereotype.Component;

/**
 * Checks that a purchase quotation item can be priced: it needs the product (grade/colour), a
 * quantity and a conversion factor above zero, and every supplier quoted needs its billing unit.
 */
@Component
public class ValidBeforeCalcItemCotacao extends ValidGenericEntitiesImpl<ItemCotacaoCompra> {

    @Override
    public void isValidData(ItemCotacaoCompra item) {
        // Returning here keeps the getters below from running on a null item.
        if (item == null) {
            addError("E.GEN.000010");
            return;
        }
        validField(item.getGradeCor(), "gradeCor");
        validField(item.getQuantidade(), "quantidade");
        // A null quantity is left to the required check above; 0 and -2 both fail here.
        if (item.getQuantidade() != null && item.getQuantidade() <= 0) {
            addError(new ValidMessages.Code("V.VAL.0007.001", "quantidade", new Object[]{item.getGradeCor()}), item);
        }
        // The conversion factor has no required check, so a null factor passes.
        if (item.getFatorConversao() != null && item.getFatorConversao() <= 0) {
            addError(new ValidMessages.Code("V.VAL.0007.002", "fatorConversao", new Object[]{item.getGradeCor()}), item);
        }
        if (item.getFornecedoresItemCotacaoCompra() != null) {
            // One error per supplier: two suppliers without a unit give two errors, each passed
            // with that supplier rather than the item.
            for (FornecedorItemCotacaoCompra forn : item.getFornecedoresItemCotacaoCompra()) {
                if (forn.getUnidadeFaturamentoFornecedor() == null) {
                    addError(new ValidMessages.Code("V.VAL.0007.003", "unidadeFaturamentoFornecedor", new Object[]{item.getGradeCor()}), forn);
                }
            }
        }
    }
}
