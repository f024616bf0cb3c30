/*
 * Builds a supplier row by hand, from product through grade, grade colour and quotation item, with
 * a fiscal model set to retained INSS. It checks the fiscal book the helper derives from that row.
 * The product carries both INSS and IRRF rates, so the assertions show which of them the model
 * lets through.
 */
package com.fenrevio.basementorservice.helpers.impl.cotacaocompra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoInss;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Supplier row of a purchase quotation: its fiscal book takes the withheld-tax rates of the
 * product that the row's fiscal model says to calculate.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperFornecedorItemCotCompraTest {

    @Autowired
    HelperFornecedorItemCotCompra helper;

    @Test
    void aRetainedInssModelTakesTheProductsInssRateAndReduction() {
        Produto produto = new Produto();
        // Nonzero IRRF values mean the zero expected below comes from the model and not from an
        // empty product rate.
        produto.setAliquotaIrrf(1.5);
        produto.setPercRedIrrf(10.0);
        produto.setAliquotaInss(11.0);
        produto.setPercRedBCINSS(20.0);
        ProdutoGrade produtoGrade = new ProdutoGrade();
        produtoGrade.setProduto(produto);
        GradeCor grade = new GradeCor();
        grade.setProdutoGrade(produtoGrade);
        ItemCotacaoCompra item = new ItemCotacaoCompra();
        item.setGradeCor(grade);
        item.setQuantidade(4.0);
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setTipoINSS(EnumConstTipoInss.TIPO_INSS_RETIDO.getValue());
        modelo.setModeloFiscalPisCofins(new ModeloFiscalPisCofins());
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(item);
        f.setModeloFiscal(modelo);
        // The row has 4 units at 12.5 each; no value derived from them is asserted.
        f.setValorUnitario(12.5);

        FornecedorItemCotacaoCompraLivroFiscal livro = helper.buildFornecedorItemCotacaoCompraLivroFiscal(f);

        // The rate 11 and the base reduction 20 are the product's own values, carried into the
        // book under the retained INSS model.
        assertEquals(11.0, livro.getAliquotaInss());
        assertEquals(20.0, livro.getPercentualReducaoBaseCalculoInss());
        // the model does not calculate IRRF
        assertEquals(0.0, livro.getAliquotaIrrf());
    }
}
