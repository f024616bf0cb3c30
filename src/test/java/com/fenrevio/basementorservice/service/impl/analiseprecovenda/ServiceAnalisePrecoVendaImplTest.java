/*
 * Checks how selling-price analysis scenarios are evaluated. Each scenario holds an expression
 * evaluator whose formula uses @name@ placeholders, and these are filled from the variables of the
 * scenario's table and from the scenario's own variables. A name can also refer to a product
 * property given by its class and field name. Two tests work on unsaved objects through calcular.
 * One goes from the screen DTO to storage and back, then calculates the stored scenario and its
 * cost chart. The cenario helper builds the evaluator, its one formula and the scenario, and adds
 * the scenario to the analysis.
 */
package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCenVar;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdTab;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdValor;
import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCen;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOGraficoAnalisePrVendaCen;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Selling-price analysis: each scenario's expression is evaluated with the variables of its
 * table, its own variables (which win) and the product's properties; a division by zero gives 0.
 * An analysis started on the screen is stored with its made-to-order part and its stored scenarios
 * are calculated with their charts.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceAnalisePrecoVendaImplTest {

    @Autowired
    ServiceAnalisePrecoVendaImpl serviceAnalisePrecoVenda;

    @Autowired
    ServiceAnalisePrVendaProdImpl serviceAnalisePrVendaProd;

    @Test
    void scenariosAreEvaluatedWithTheirVariables() throws Exception {
        Produto produto = new Produto();
        produto.setNome("Movel sob medida");
        produto.setPesoUnitario(12.0);
        AnalisePrVendaProd analise = new AnalisePrVendaProd();
        analise.setProduto(produto);
        AnalisePrVendaProdTab tab = new AnalisePrVendaProdTab();
        tab.getTabelaVariaveis().add(valor("custo", 200.0));
        tab.getTabelaVariaveis().add(valor("margem", 25.0));

        // With the table values custo 200 and margem 25, the formula gives 200 × (1 + 25/100) =
        // 250.
        AnalisePrVendaProdCen margemDaTabela = cenario(analise, tab, "@custo@ * (1 + @margem@ / 100)");
        AnalisePrVendaProdCen margemPropria = cenario(analise, tab, "@custo@ * (1 + @margem@ / 100)");
        // The scenario's own margem of 50 takes the place of the table's 25, so this scenario
        // gives 200 × 1.5 = 300.
        AnalisePrVendaProdCenVar margem = new AnalisePrVendaProdCenVar();
        margem.setDescricao("margem");
        margem.setValor(50.0);
        margemPropria.getVariaveis().add(margem);
        // The product's pesoUnitario of 12 is read through its class and field name: 12 × 3 + 200
        // = 236.
        AnalisePrVendaProdCen porPeso = cenario(analise, tab, "@com.fenrevio.basementor.model.vo.Produto.pesoUnitario@ * 3 + @custo@");
        // A division by zero is expected to yield 0 rather than an error or an infinite value.
        AnalisePrVendaProdCen semBase = cenario(analise, tab, "@custo@ / 0");

        // The extra arguments are null, and the scenarios are filled in place, so results are read
        // from the scenario objects themselves.
        serviceAnalisePrecoVenda.calcular(analise, new Empresa(), null, null, null, null);

        assertEquals(250.0, margemDaTabela.getResultado(), 0.0001);
        assertEquals(300.0, margemPropria.getResultado(), 0.0001);
        assertEquals(236.0, porPeso.getResultado(), 0.0001);
        assertEquals(0.0, semBase.getResultado(), 0.0001);
    }

    @Test
    void analysisFromTheScreenIsStoredAndItsScenariosCalculated() throws Exception {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da analise", "RS"));
        Produto produto = DadosTeste.produto(empresa, "Movel sob medida " + DadosTeste.unico(6), null);
        // The helper is reused only to build an evaluator with the 250 formula; the throwaway
        // analysis it belongs to is not used afterwards.
        AvaliadorExpressoes aval = cenario(new AnalisePrVendaProd(), null, "@custo@ * (1 + @margem@ / 100)").getAvaliadorExpressoes();
        // The helper gives each formula the identifier 1; it is cleared here because this
        // evaluator is persisted, while the in-memory tests keep it.
        aval.getFormulas().get(0).setIdentificador(null);
        FixturesGestao.save(aval);

        // the screen starts a new analysis of the product, fills the made-to-order totals and adds a scenario
        DTOAnalisePrVendaProd dto = serviceAnalisePrVendaProd.novaAnalise(produto.getIdentificador(), empresa);
        assertEquals(produto.getIdentificador(), dto.getProdutoIdentificador());
        assertEquals(produto.getNome(), dto.getDescricao());
        dto.setQuantidade(2.0);
        dto.getAnalisePrVendaPCPEnc().setValorTotalCel(30.0);
        dto.getAnalisePrVendaPCPEnc().setValorTotalFunc(50.0);
        dto.getAnalisePrVendaPCPEnc().setValorTotalMat(100.0);
        dto.getAnalisePrVendaPCPEnc().setValorTotalOutros(20.0);
        DTOAnalisePrVendaProdCen cen = serviceAnalisePrVendaProd.criarCenarioAnalise();
        cen.setInformarManual((short) 0);
        cen.setAvaliadorExpressoesIdentificador(aval.getIdentificador());
        cen.setVariaveis(List.of(variavel("custo", 200.0), variavel("margem", 25.0)));
        dto.setCenarios(new ArrayList<>(List.of(cen)));
        // The DTO is turned into an entity and saved, and the stored identifier is kept for the
        // reload.
        Long id = serviceAnalisePrVendaProd.saveOrUpdate(serviceAnalisePrVendaProd.buildToEntity(dto)).getIdentificador();

        // The stored analysis is reloaded and converted inside a transaction, so its associations
        // are read while the session is open.
        DTOAnalisePrVendaProd lida = DadosTeste.emTransacao(() -> serviceAnalisePrVendaProd.buildToDTO(serviceAnalisePrVendaProd.get(id), DTOAnalisePrVendaProd.class));
        // The reloaded scenario is calculated from its stored variables, again giving 200 × 1.25 =
        // 250.
        DTOAnalisePrVendaProdCen calculado = serviceAnalisePrVendaProd.calcularCenarios(lida, empresa, null, null, null, null).getCenarios().get(0);
        assertEquals(250.0, calculado.getResultado(), 0.0001);
        // The cost-composition chart is expected to list the made-to-order totals in the order
        // cell, staff, material and others: 30, 50, 100, 20.
        assertEquals(List.of(30.0, 50.0, 100.0, 20.0), calculado.getComposicaoCustos().getDatasets().stream().map(DTOGraficoAnalisePrVendaCen.DataSet::getValue).toList());
    }

    @Test
    void manualScenarioTableExpressionGetsTheAnalysisCost() throws Exception {
        AnalisePrVendaProd analise = new AnalisePrVendaProd();
        analise.setAnalisePrVendaPCPEnc(new AnalisePrVendaProdEnc());
        // The made-to-order part has a total of 80.0, and the table expression reaches it through
        // valor_custo_pcp_analise.
        analise.getAnalisePrVendaPCPEnc().setValorTotal(80.0);
        AnalisePrVendaProdTab tab = new AnalisePrVendaProdTab();
        AnalisePrVendaProdValor preco = valor("preco", 0.0);
        // The preco table value carries its own expression, so its stored 0.0 is expected to be
        // replaced by 80 × 2 = 160.
        preco.setAvalExpressoesAnaVenda(cenario(new AnalisePrVendaProd(), null, "@valor_custo_pcp_analise@ * 2").getAvaliadorExpressoes());
        tab.getTabelaVariaveis().add(preco);
        AnalisePrVendaProdCen manual = cenario(analise, tab, "@preco@");
        // informarManual 1 marks the scenario as manual, which is the case this test covers.
        manual.setInformarManual((short) 1);

        serviceAnalisePrecoVenda.calcular(analise, new Empresa(), null, null, null, null);

        // After calculation the manual scenario is expected to hold a variable named preco with
        // the table expression's value of 160.
        assertEquals(160.0, manual.getVariaveis().stream().filter(v -> "preco".equals(v.getDescricao())).findFirst().get().getValor(), 0.0001);
    }

    private static DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCenVar variavel(String descricao, double valor) {
        DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCenVar v = new DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCenVar();
        v.setDescricao(descricao);
        v.setValor(valor);
        return v;
    }

    /**
     * Builds a table variable, which the scenario formulas refer to by its key between @ signs.
     */
    private static AnalisePrVendaProdValor valor(String chave, double v) {
        AnalisePrVendaProdValor val = new AnalisePrVendaProdValor();
        val.setChave(chave);
        val.setValor(v);
        return val;
    }

    /**
     * Every formula made here has the identifier 1, an empty condition and ativo set to 1, and is
     * the only formula of a new evaluator. informarManual starts at 0, and the new scenario is
     * added to the analysis's list, so calculating the analysis reaches it.
     */
    private static AnalisePrVendaProdCen cenario(AnalisePrVendaProd analise, AnalisePrVendaProdTab tab, String formula) {
        AvaliadorExpressoes aval = new AvaliadorExpressoes();
        aval.setDescricao("Preco");
        AvaliadorExpFormulas f = new AvaliadorExpFormulas();
        f.setIdentificador(1L);
        f.setCondAplicacao("");
        f.setFormula(formula);
        f.setAtivo((short) 1);
        f.setAvaliadorExpressoes(aval);
        aval.getFormulas().add(f);
        AnalisePrVendaProdCen cen = new AnalisePrVendaProdCen();
        cen.setAnalisePrVendaProd(analise);
        cen.setAnalisePrVendaProdTab(tab);
        cen.setAvaliadorExpressoes(aval);
        cen.setInformarManual((short) 0);
        analise.getCenarios().add(cen);
        return cen;
    }
}
