/*
 * The first test calls calcularValores directly with unsaved billing options, payment term and
 * freight type, and checks each figure it derives from a main table row priced at 100. It also
 * checks that a product with no row gives no result. The second test saves everything a real order
 * needs: client unit, representative, order status, model 55, operation nature, term, freight,
 * category and fiscal model. It then calls consultaPrecoPorPedido with identifiers only and checks
 * the unit price, total and commission of the simulated item.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.data.DataCacheService;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.consultapreco.ServiceConsultaPrecoImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Item selling prices from the company's main base price table for the client's state and the
 * currency: suggested price with its limits from the row's percentages, raised by the payment term
 * and the freight type, rounded, with the row's commission; the price consultation for a client
 * and a product, by a simulated one-item order.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCalcTabelaPrecosImplTest {

    @Autowired
    ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecos;

    @Autowired
    ServiceConsultaPrecoImpl serviceConsultaPreco;

    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;

    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;

    @Autowired
    ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;

    @Autowired
    DataCacheService cache;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void priceComesFromTheMainTableRaisedByTermAndFreight() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade da tabela", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        Produto produto = DadosTeste.produto(empresa, "Produto tabelado " + DadosTeste.unico(6), null);
        Produto foraDaTabela = DadosTeste.produto(empresa, "Produto sem preco " + DadosTeste.unico(6), null);
        Moeda moeda = DadosTeste.moeda();
        // Only produto gets a row in the main table for this company, currency and state, priced
        // at 100. foraDaTabela gets none.
        DadosTeste.tabelaPrincipal(empresa, moeda, cidade.getUf(), produto, 100.0);

        Cliente cliente = new Cliente();
        UnidadeFatCliente unid = new UnidadeFatCliente();
        unid.setPessoa(DadosTeste.pessoa("Cliente da tabela", cidade));
        unid.setCliente(cliente);
        OpcoesFaturamento op = new OpcoesFaturamento();
        op.setMoeda(moeda);
        op.setArredondarVlrItem(1.0);
        // one instalment at 30 days with 3% a month
        CondicoesPagamento cond = new CondicoesPagamento();
        cond.setNumeroParcelas(1);
        cond.setNumeroDiasVencimento(30);
        cond.setEntrada(0);
        cond.setCondMutante((short) 0);
        // Raises the price by 3% for this term.
        cond.setMajoracaoPreco(3.0);
        TipoFrete frete = new TipoFrete();
        frete.setOpcao((short) 1);
        // This is a freight type with option 1 and 5%. It raises the price below, while the
        // result's own freight percentage stays 0.
        frete.setPercFrete(5.0);

        ValoresPrecoItemPedido val = serviceCalcTabelaPrecos.calcularValores(op, unid, null, produto, null, null, cond, null, frete,
                empresa, null, null, null);
        // 100 × 1.03 for the term × 1.05 for the freight = 108.15. The row's limits put the
        // minimum at 80% of that (86.52) and the maximum at 120% (129.78).
        assertEquals(108.15, val.getValorSugerido(), 0.0001);
        assertEquals(86.52, val.getValorMinimo(), 0.0001);
        assertEquals(129.78, val.getValorMaximo(), 0.0001);
        // The cost comes straight from the table row and is not raised by the term or the freight.
        assertEquals(60.0, val.getValorCusto(), 0.0001);
        assertEquals(3.0, val.getComissao().getPercComissao(), 0.0001);
        assertEquals(0.0, val.getPercFrete(), 0.0001);

        // A product with no row in the table yields null rather than zero values.
        assertNull(serviceCalcTabelaPrecos.calcularValores(op, unid, null, foraDaTabela, null, null, cond, null, frete,
                empresa, null, null, null));
    }

    @Test
    void priceConsultationSimulatesAOneItemOrder() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade da consulta", "RS");
        // FisFixtures gets the session factory and transaction manager, so it can build and save
        // the fiscal company and model itself.
        FisFixtures fis = new FisFixtures(sessionFactory, transactionManager);
        Empresa empresa = fis.empresaDeGrupoProprio(cidade, cache);
        Long idEmpresa = empresa.getIdentificador();
        Produto produto = DadosTeste.produto(empresa, "Produto consultado " + DadosTeste.unico(6), null);
        Moeda moeda = DadosTeste.moeda();
        DadosTeste.tabelaPrincipal(empresa, moeda, cidade.getUf(), produto, 100.0);
        // The client-creation component saves a client together with its billing unit, and the
        // unit's identifier is used later.
        UnidadeFatCliente unidade = sCompCriacaoCliente.criarSalvarClienteUnidadeFat(DadosTeste.pessoa("Cliente da consulta", cidade), empresa);
        Usuario usuario = FixturesGestao.usuario();
        Representante representante = new Representante();
        representante.setPessoa(usuario.getPessoa());
        representante.setAtivo((short) 1);
        SituacaoPedidos aberto = new SituacaoPedidos();
        aberto.setDescricao("Em aberto");
        ModeloDocFiscal mod55 = new ModeloDocFiscal();
        mod55.setCodigo("55");
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("Venda " + DadosTeste.unico(5));
        venda.setAtivo((short) 1);
        venda.setModeloDocFiscal(mod55);
        CondicoesPagamento trintaDias = new CondicoesPagamento();
        trintaDias.setNumeroParcelas(1);
        trintaDias.setNumeroDiasVencimento(30);
        trintaDias.setEntrada(0);
        trintaDias.setCondMutante((short) 0);
        trintaDias.setMajoracaoPreco(3.0);
        TipoFrete frete = new TipoFrete();
        frete.setPercFrete(0.0);
        frete.setPercSeguro(0.0);
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Revenda " + DadosTeste.unico(6));
        // These are saved together before their identifiers are read for the consultation.
        FixturesGestao.save(representante, aberto, mod55, venda, trintaDias, frete, categoria);
        Long idUnidade = unidade.getIdentificador();
        Long idProduto = produto.getIdentificador();
        // Loads the saved product and unit inside one transaction and changes them there. The null
        // is the lambda's unused result.
        FixturesGestao.tx(() -> {
            Produto p = FixturesGestao.session().get(Produto.class, idProduto);
            p.setPesoUnitario(1.5);
            p.setPesoEmbalagem(0.1);
            UnidadeFatCliente u = FixturesGestao.session().get(UnidadeFatCliente.class, idUnidade);
            u.setCategoriaPessoa(categoria);
            u.getCliente().getPessoa().getComplemento().setContribuinteEstado((short) 1);
            u.getCliente().getPessoa().getComplemento().setHabilitarSuframa((short) 0);
            return null;
        });
        // The entity returned by beforeSave is what gets saved, and the fiscal model matches the
        // company, state, category, operation and product of the order.
        serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(fis.modeloFiscal(empresa, cidade.getUf(), categoria, venda, produto, (short) 2, (short) 2)));
        // Updates the company's stored billing options instead of building new ones, because the
        // consultation receives only identifiers and reads the options itself.
        OpcoesFaturamento opFat = serviceOpcoesFaturamento.getByIdEmpresa(idEmpresa);
        opFat.setSituacaoPedidos(aberto);
        opFat.setMoeda(moeda);
        opFat.setArredondarVlrItem(1.0);
        serviceOpcoesFaturamento.saveOrUpdate(opFat);

        // three units on a 30-day term: the table's 100.00 raised by 3%
        ItemPedido item = serviceConsultaPreco.consultaPrecoPorPedido(idUnidade, representante.getIdentificador(), idProduto,
                trintaDias.getIdentificador(), null, moeda.getIdentificador(), venda.getIdentificador(), frete.getIdentificador(), idEmpresa, 3.0);
        // 100 × 1.03 = 103 a unit, and 103 × 3 units = 309. The commission of 3 comes from the
        // table row.
        assertEquals(103.0, item.getValorUnitario(), 0.0001);
        assertEquals(309.0, item.getValorTotal(), 0.0001);
        assertEquals(3.0, item.getPercComissao(), 0.0001);
    }
}
