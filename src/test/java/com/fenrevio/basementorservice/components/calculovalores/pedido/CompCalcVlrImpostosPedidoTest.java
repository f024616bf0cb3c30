/*
 * Saves a city, a normal-regime company and an ST category through FinFixtures. It then builds an
 * unsaved order with one item of 10 units worth 1000 and runs CompCalcVlrImpostosPedido.calcular
 * on it. The fiscal model starts as CST 010 with ST, IPI 53, and PIS/COFINS 07 with every
 * calculation flag off; each test changes only what it needs before the call. Results are read
 * from the ItemPedidoFiscal the calculation attaches to the item. The ST rate is read from the
 * database, so an AliquotaSt for the category and the customer's state must be saved before the
 * call.
 */
package com.fenrevio.basementorservice.components.calculovalores.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoFiscal;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.ModalidadeIcmsSt;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RegimeTributario;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Assertions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Tax calculation engine, through the order's tax component: an order item under CST 10
 * (taxed with ICMS by tax substitution) gets its own ICMS at the product's rate and the ST by the
 * ST category's index (MVA), rate and standard discount for the customer's state; PIS and COFINS
 * are calculated at the model's rates when the model says so; a category without a rate for that
 * state stops the calculation.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompCalcVlrImpostosPedidoTest {

    /**
     * Both are handed to FinFixtures, which saves the shared test data.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Rebuilt before each test by dados, so each test gets a fresh category that has no ST rates
     * unless the test saves one.
     */
    FinFixtures fx;
    Cidade cidade;
    Empresa empresa;
    CategoriaSt categoria;

    @BeforeEach
    void dados() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        cidade = fx.cidade("SC");
        empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        RegimeTributario normal = new RegimeTributario();
        // Regime code 3 is attached to the company data and saved in the same call as the
        // category, so the order's company carries it when the taxes are calculated.
        normal.setCodigo((short) 3);
        empresa.getEmpresaDados().setRegimeTributario(normal);
        categoria = new CategoriaSt();
        categoria.setNome("Autopeças " + fx.unico());
        fx.save(normal, empresa.getEmpresaDados(), categoria);
    }

    /**
     * Builds one order for a customer in the same city. The given category goes on both the ICMS
     * model and the product, so the last test can swap in a category that has no rate.
     */
    private Pedido pedido(CategoriaSt categoriaProduto) {
        // The customer's city (and state) is read in a session of its own, as the order screen does.
        Pessoa pessoaCliente = fx.pessoa("Cliente", "11444777000161", FixturesGestao.get(Cidade.class, cidade.getIdentificador()));
        Cliente cliente = new Cliente();
        cliente.setPessoa(pessoaCliente);
        cliente.setFaturamento(new ClienteFaturamento());
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pessoaCliente);

        // This is CST 010 with its ST flag set. The ST taxation type 1 set below makes the
        // calculation need the category's rate for the customer's state: the last test throws
        // under it, while the other tests set it to 0 and run with a category that has no rate.
        IncidenciaIcms cst10 = new IncidenciaIcms();
        cst10.setCodigo("010");
        cst10.setIcmsSt(1.0);
        ModalidadeIcms mva = new ModalidadeIcms();
        mva.setCodigo("0");
        ModalidadeIcmsSt mvaSt = new ModalidadeIcmsSt();
        mvaSt.setCodigo("4");
        ModeloFiscalIcms icms = new ModeloFiscalIcms();
        icms.setIncidenciaIcms(cst10);
        icms.setModalidadeIcms(mva);
        icms.setModalidadeIcmsSt(mvaSt);
        icms.setTipoAliquotaIcms((short) 1);
        icms.setTipoTributacaoIcmsSt((short) 1);
        icms.setCategoriaST(categoriaProduto);
        icms.setCalcularIcmsPresumidoST((short) 0);
        IncidenciaIpi ipi53 = new IncidenciaIpi();
        ipi53.setCodigo("53");
        ModeloFiscalIpi ipi = new ModeloFiscalIpi();
        ipi.setIncidenciaIpi(ipi53);
        ipi.setTipoAliquotaIpi(0);
        // PIS/COFINS 07 starts with all four calculation flags off; the PIS and COFINS test
        // switches the two normal ones on.
        IncidenciaPisCofins isento = new IncidenciaPisCofins();
        isento.setCodigo("07");
        ModeloFiscalPisCofins pisCofins = new ModeloFiscalPisCofins();
        pisCofins.setIncidenciaPisCofins(isento);
        pisCofins.setCalcularPisNormal((short) 0);
        pisCofins.setCalcularPisSt((short) 0);
        pisCofins.setCalcularCofinsNormal((short) 0);
        pisCofins.setCalcularCofinsSt((short) 0);
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setModeloFiscalIcms(icms);
        modelo.setModeloFiscalIpi(ipi);
        modelo.setModeloFiscalPisCofins(pisCofins);

        Ncm ncm = new Ncm();
        ncm.setCodigo("87089990");
        Produto produto = new Produto();
        produto.setNome("Amortecedor");
        produto.setNcm(ncm);
        // The product's 17 % is the own-ICMS rate asserted in the first test: 17 % of 1000 is 170.
        produto.setAliquotaIcms(17.0);
        produto.setCategoriaSutr(categoriaProduto);

        Pedido ped = new Pedido();
        ped.setEmpresa(empresa);
        ped.setUnidadeFatCliente(unidade);
        ped.setDataEmissao(new Date());
        ItemPedido item = new ItemPedido();
        item.setPedido(ped);
        item.setProduto(produto);
        item.setModeloFiscal(modelo);
        // All accessory values are zero, so the ICMS base equals the item total of 1000.
        item.setQuantidadeTotal(10.0);
        item.setValorTotalBruto(1000.0);
        item.setValorTotal(1000.0);
        item.setValorDesconto(0.0);
        item.setValorFrete(0.0);
        item.setValorSeguro(0.0);
        item.setValorDespesaAcessoria(0.0);
        ped.getItemPedido().add(item);
        return ped;
    }

    @Test
    void icmsWithSubstitutionByTheStCategoryOfTheCustomersState() throws Exception {
        // The ST rate for the customer's state is saved before the order is built, so the
        // calculation finds a row for this category and state.
        AliquotaSt aliquotaSc = new AliquotaSt();
        aliquotaSc.setCategoriaSt(categoria);
        aliquotaSc.setUnidadeFederativa(cidade.getUf());
        aliquotaSc.setIndiceAlteracao(1.4);
        aliquotaSc.setAliquotaIcms(17.0);
        aliquotaSc.setDescontoPadrao(0.0);
        fx.save(aliquotaSc);
        Pedido ped = pedido(categoria);

        new CompCalcVlrImpostosPedido().calcular(ped, new OpcoesContabeis(), new OpcoesFaturamento(), new EmpresaContabilidade());

        ItemPedidoFiscal fiscal = ped.getItemPedido().get(0).getItemPedidoFiscal();
        assertEquals(1000.0, fiscal.getVrBcCalculoIcms(), 0.001);
        assertEquals(17.0, fiscal.getAliquotaIcms(), 0.001);
        assertEquals(170.0, fiscal.getVrIcms(), 0.001);
        assertEquals(1.4, fiscal.getIndiceAlteracaoIcmsST(), 0.001);
        // The ST base is 1000 × 1.4 = 1400. Seventeen percent of that is 238, and less the own
        // ICMS of 170 it gives the ST value of 68.
        assertEquals(1400.0, fiscal.getVrBcCalculoIcmsSt(), 0.001);
        assertEquals(17.0, fiscal.getAliquotaIcmsST(), 0.001);
        assertEquals(68.0, fiscal.getVrIcmsSt(), 0.001);
    }

    @Test
    void pisAndCofinsAtTheRatesOfTheModel() throws Exception {
        Pedido ped = pedido(categoria);
        ModeloFiscal modelo = ped.getItemPedido().get(0).getModeloFiscal();
        // ST type 0 keeps this test running even though its category has no rate saved, which
        // would otherwise stop the calculation as the last test shows.
        modelo.getModeloFiscalIcms().setTipoTributacaoIcmsSt((short) 0);
        ModeloFiscalPisCofins pisCofins = modelo.getModeloFiscalPisCofins();
        pisCofins.getIncidenciaPisCofins().setCodigo("01");
        // CST 01 with normal PIS and COFINS switched on at rate type 0: 1.65 % and 7.6 % of the
        // 1000 base give 16.5 and 76.
        pisCofins.setCalcularPisNormal((short) 1);
        pisCofins.setCalcularCofinsNormal((short) 1);
        pisCofins.setTipoAliquotaPisCofins((short) 0);
        pisCofins.setAliquotaPis(1.65);
        pisCofins.setAliquotaCofins(7.6);

        new CompCalcVlrImpostosPedido().calcular(ped, new OpcoesContabeis(), new OpcoesFaturamento(), new EmpresaContabilidade());

        ItemPedidoFiscal fiscal = ped.getItemPedido().get(0).getItemPedidoFiscal();
        assertEquals(1000.0, fiscal.getVrBCPis(), 0.001);
        assertEquals(16.5, fiscal.getVrPis(), 0.001);
        assertEquals(76.0, fiscal.getVrCofins(), 0.001);
        // PIS ST stays off and its value may be left null, so null counts as zero here.
        assertEquals(0.0, fiscal.getVrPisSt() == null ? 0.0 : fiscal.getVrPisSt(), 0.001);
    }

    @Test
    void socialContributionAndFunruralKeepTheirOwnValues() throws Exception {
        Pedido ped = pedido(categoria);
        ItemPedido item = ped.getItemPedido().get(0);
        item.getModeloFiscal().getModeloFiscalIcms().setTipoTributacaoIcmsSt((short) 0);
        // Social contribution type 1 is set on the model and the rates are on the product with no
        // reduction: 1 % and 1.5 % of 1000 give 10 and 15, each stored beside its own rate.
        item.getModeloFiscal().setTipoContSoc((short) 1);
        item.getProduto().setAliquotaContSoc(1.0);
        item.getProduto().setPercRedContSoc(0.0);
        item.getProduto().setAliquotaFunrural(1.5);
        item.getProduto().setPercRedFunrural(0.0);

        new CompCalcVlrImpostosPedido().calcular(ped, new OpcoesContabeis(), new OpcoesFaturamento(), new EmpresaContabilidade());

        ItemPedidoFiscal fiscal = item.getItemPedidoFiscal();
        assertEquals(10.0, fiscal.getVrContSoc(), 0.001);
        assertEquals(1.0, fiscal.getAliquotaContSoc(), 0.001);
        assertEquals(15.0, fiscal.getVrFunrural(), 0.001);
        assertEquals(1.5, fiscal.getAliquotaFunrural(), 0.001);
    }

    @Test
    void categoryWithoutRateForTheStateStopsTheCalculation() {
        // This category is saved with no AliquotaSt rows. With ST type still 1, no rate exists for
        // the state and calcular throws ExceptionImpostoIcms.
        CategoriaSt semAliquota = new CategoriaSt();
        semAliquota.setNome("Sem alíquota " + fx.unico());
        fx.save(semAliquota);
        Pedido ped = pedido(semAliquota);

        Assertions.assertThrows(ExceptionImpostoIcms.class,
                () -> new CompCalcVlrImpostosPedido().calcular(ped, new OpcoesContabeis(), new OpcoesFaturamento(), new EmpresaContabilidade()));
    }
}
