/*
 * Runs against the full Spring context, so each test saves real rows through the services and
 * reads them back by the generated identifiers. Entities go through beforeSave and then
 * saveOrUpdate before they are used. The first test builds a supplier and a fiscal model that
 * disagree on each checked point and compares the exact messages in their order. The second test
 * stores one mapping item for one company and switches one option flag to see whether a different
 * company still finds it.
 */
package com.fenrevio.basementorservice.service.impl.deparafornecedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalProduto;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoModFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Register suppliers (saved with their default billing unit, found by CNPJ), find a supplier's
 * product code mapping (of the company only, when the purchasing options say so) and explain why a
 * fiscal model does not fit a supplier's entry: nature of operation, product, ICMS taxpayer
 * condition and federal registration type, each with its message.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceDeParaFornecedorImplTest {

    /**
     * Service under test; the other injected services only prepare the data it reads.
     */
    @Autowired
    ServiceDeParaFornecedorImpl serviceDeParaFornecedor;

    @Autowired
    ServiceFornecedorImpl serviceFornecedor;

    @Autowired
    ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;

    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;

    /**
     * Each mismatch is set up on purpose so that all four reasons appear; the last call then
     * removes one of them to show that the count drops to three.
     */
    @Test
    void reasonsWhyAFiscalModelDoesNotFitTheSupplier() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade do fornecedor", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        // A fresh CNPJ on each run, so the lookup by CNPJ below cannot find a supplier left over
        // from an earlier run.
        Pessoa pessoa = DadosTeste.novaPessoa("Fornecedor de teste", DadosTeste.cnpj(), cidade);
        // Suframa is off for the supplier and also off on the model, and none of the expected
        // reasons is about Suframa.
        pessoa.getComplemento().setHabilitarSuframa((short) 0);
        Fornecedor novo = new Fornecedor();
        novo.setPessoa(pessoa);
        novo.setEmpresa(empresa);
        novo.setAtivo((short) 1);
        // beforeSave prepares the supplier and saveOrUpdate stores it; the returned instance
        // carries the identifier that the lookups below use.
        Fornecedor fornecedor = serviceFornecedor.saveOrUpdate(serviceFornecedor.beforeSave(novo));
        // The active supplier found by the person's CNPJ must be the one just saved.
        assertEquals(fornecedor.getIdentificador(), serviceFornecedor.getFornecedorCpfCpnjAtivo(pessoa.getComplemento().getCnpj()).getIdentificador());
        // Saving the supplier must have added exactly one billing unit; the list is read inside a
        // transaction so its contents can be loaded from the session.
        assertEquals(1, (int) DadosTeste.emTransacao(() -> serviceFornecedor.get(fornecedor.getIdentificador()).getUnidadesFatForn().size()));

        // The product is never put in the model's product block, which gives the product reason.
        Produto produto = DadosTeste.produto(empresa, "Insumo " + DadosTeste.unico(6), null);
        // Only the second nature is linked to the model, so asking with this one gives the nature
        // reason.
        NaturezaOperacao compra = natureza("Compra");
        NaturezaOperacao outra = natureza("Outra entrada");
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setDescricao("Modelo de teste");
        modelo.setAtivo((short) 1);
        modelo.setSuframa((short) 0);
        // contribuinte do ICMS and CPF only
        modelo.setTipoInscricaoEstadual((short) 0);
        modelo.setTipoInscricaoFederal((short) 1);
        // the model's product block lists no product
        modelo.setModeloFiscalProduto(new ModeloFiscalProduto());
        // The link is set on both sides before the model is saved: the model on the link, and the
        // link in the model's list.
        NaturezaOperacaoModFiscal nat = new NaturezaOperacaoModFiscal();
        nat.setNaturezaOperacao(outra);
        nat.setAtivo((short) 1);
        nat.setModeloFiscal(modelo);
        modelo.getNaturezaOperacao().add(nat);
        ModeloFiscal salvo = serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(modelo));

        // The reasons come back in a fixed order: nature, product, state registration type, then
        // federal registration type.
        List<String> motivos = serviceDeParaFornecedor.depurarModeloFiscal(fornecedor.getIdentificador(), produto.getIdentificador(),
                compra.getIdentificador(), salvo.getIdentificador(), empresa);
        assertEquals(4, motivos.size());
        assertEquals("A natureza de operação não está liberada no modelo fiscal.", motivos.get(0));
        assertEquals("O produto " + produto.getNome() + " não está liberado no modelo fiscal.", motivos.get(1));
        assertEquals("O modelo fiscal não aceita o tipo de inscrição estadual do fornecedor.", motivos.get(2));
        assertEquals("O modelo fiscal exige fornecedor pessoa física (CPF).", motivos.get(3));

        // with the model's own nature only the product and the supplier's conditions remain
        assertEquals(3, serviceDeParaFornecedor.depurarModeloFiscal(fornecedor.getIdentificador(), produto.getIdentificador(),
                outra.getIdentificador(), salvo.getIdentificador(), empresa).size());
    }

    @Test
    void mappingOfAnotherCompanyIsLeftOutWhenTheOptionsFilterByCompany() {
        // Two separate companies: the supplier unit belongs to the first and the mapping item to
        // the second.
        Empresa a = FixturesSuprimentos.empresa();
        Empresa b = FixturesSuprimentos.empresa();
        UnidadeFatFornecedor unidade = FixturesSuprimentos.unidadeFornecedor(a);
        DeParaFornecedor dePara = new DeParaFornecedor();
        dePara.setFornecedor(unidade.getFornecedor());
        DeParaFornecedorItem caixa = new DeParaFornecedorItem();
        caixa.setCodigo("CX-1");
        caixa.setEmpresa(b);
        // The conversion factor is held as text.
        caixa.setItemUnidMedFatorConversao("12");
        dePara.getItens().add(caixa);
        // The item is stored only through the mapping's item list.
        serviceDeParaFornecedor.saveOrUpdate(serviceDeParaFornecedor.beforeSave(dePara));

        // new options do not filter
        OpcoesCompraSuprimentos opcoes = new OpcoesCompraSuprimentos();
        // With no flag set the options ignore the item's company, so company a finds b's item.
        assertNotNull(serviceDeParaFornecedor.findDeParaFornecedorItemPorCodigo(unidade, "CX-1", a, opcoes));
        // With the flag at 1 only the item's own company finds it: a gets null and b gets the
        // item.
        opcoes.setFiltrarDeParaEmpresaFatorConversao((short) 1);
        assertNull(serviceDeParaFornecedor.findDeParaFornecedorItemPorCodigo(unidade, "CX-1", a, opcoes));
        assertNotNull(serviceDeParaFornecedor.findDeParaFornecedorItemPorCodigo(unidade, "CX-1", b, opcoes));
    }

    /**
     * Saves an active nature whose description gets a unique suffix and whose entry/exit field is
     * 0; it goes straight to saveOrUpdate without beforeSave.
     */
    private NaturezaOperacao natureza(String descricao) {
        NaturezaOperacao n = new NaturezaOperacao();
        n.setDescricao(descricao + " " + DadosTeste.unico(5));
        n.setAtivo((short) 1);
        n.setEntradaSaida((short) 0);
        return serviceNaturezaOperacao.saveOrUpdate(n);
    }
}
