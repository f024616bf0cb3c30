/*
 * Exercises the step that fills the fiscal book of a supplier quotation row from its fiscal model,
 * the product, and the company and supplier locations. The test saves a CFOP whose code is "3."
 * plus a unique suffix. It builds a row whose model has CFOP type 2, that suffix and retained
 * INSS. The book must then point to the saved CFOP, copy the product's INSS rate and base
 * reduction, and leave the IRRF rate at zero although the product has one.
 */
package com.fenrevio.basementorservice.helpers.impl.necessidadecomrpas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoInss;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Purchase needs into a quotation: the fiscal book of a supplier row takes the withheld-tax rates
 * of the product that the row's fiscal model says to calculate.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperNecessidadeComprasTest {

    @Autowired
    HelperNecessidadeCompras helper;

    /**
     * Wraps a state in a city, an address and a person, which is the chain the helper follows to
     * reach the company and supplier states.
     */
    private static Pessoa pessoaNaUf(UnidadeFederativa uf) {
        Cidade cidade = new Cidade();
        cidade.setUf(uf);
        Endereco endereco = new Endereco();
        endereco.setCidade(cidade);
        Pessoa p = new Pessoa();
        p.setEndereco(endereco);
        return p;
    }

    @Test
    void aRetainedInssModelTakesTheProductsInssRateAndReduction() throws Exception {
        // unico gives a fresh suffix, so the CFOP code saved here does not clash with codes left
        // by other runs.
        String u = FixturesSuprimentos.unico();
        Cfop cfop = new Cfop();
        cfop.setCodigo("3." + u);
        FixturesSuprimentos.save(cfop);
        UnidadeFederativa uf = new UnidadeFederativa();
        // Company and supplier share the same state object.
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoaNaUf(uf));
        UnidadeFatFornecedor fornecedor = new UnidadeFatFornecedor();
        fornecedor.setPessoa(pessoaNaUf(uf));
        Produto produto = new Produto();
        // The product carries an IRRF rate of 1.5 and a reduction of 10, so the zero IRRF in the
        // book shows that the model decides, not a missing product value.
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
        // an import CFOP, so the prefix does not depend on the UFs
        ModeloFiscal modelo = new ModeloFiscal();
        // Type 2 with the bare suffix must resolve to the saved code "3." plus the suffix, as the
        // CFOP assertion below checks.
        modelo.setTipoCfop((short) 2);
        modelo.setCfop(u);
        modelo.setTipoINSS(EnumConstTipoInss.TIPO_INSS_RETIDO.getValue());
        // An empty PIS/COFINS model is attached so the row has one; all its fields stay unset.
        modelo.setModeloFiscalPisCofins(new ModeloFiscalPisCofins());
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(item);
        f.setModeloFiscal(modelo);
        f.setUnidadeFaturamentoFornecedor(fornecedor);
        f.setNaoCalcularIpi(1.0);

        // Called with null as the third argument and default purchase options; the book is written
        // onto the row passed in.
        helper.setFornecedorItemCotacaoCompraLivroFiscal(f, empresa, null, new OpcoesCompraSuprimentos());

        FornecedorItemCotacaoCompraLivroFiscal livro = f.getFornecedorItemCotacaoCompraLivroFiscal();
        assertEquals(cfop.getIdentificador(), livro.getCfop().getIdentificador());
        // 11 and 20 are copied unchanged from the product's INSS rate and base-calculation
        // reduction.
        assertEquals(11.0, livro.getAliquotaInss());
        assertEquals(20.0, livro.getPercentualReducaoBaseCalculoInss());
        // the model does not calculate IRRF
        assertEquals(0.0, livro.getAliquotaIrrf());
    }
}
