package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCenVar;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdTab;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdValor;
import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J23 Selling-price analysis: each scenario's expression is evaluated with the variables of its
 * table, its own variables (which win) and the product's properties; a division by zero gives 0.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceAnalisePrecoVendaImplTest {

    @Autowired
    ServiceAnalisePrecoVendaImpl serviceAnalisePrecoVenda;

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

        AnalisePrVendaProdCen margemDaTabela = cenario(analise, tab, "@custo@ * (1 + @margem@ / 100)");
        AnalisePrVendaProdCen margemPropria = cenario(analise, tab, "@custo@ * (1 + @margem@ / 100)");
        AnalisePrVendaProdCenVar margem = new AnalisePrVendaProdCenVar();
        margem.setDescricao("margem");
        margem.setValor(50.0);
        margemPropria.getVariaveis().add(margem);
        AnalisePrVendaProdCen porPeso = cenario(analise, tab, "@com.fenrevio.basementor.model.vo.Produto.pesoUnitario@ * 3 + @custo@");
        AnalisePrVendaProdCen semBase = cenario(analise, tab, "@custo@ / 0");

        serviceAnalisePrecoVenda.calcular(analise, new Empresa(), null, null, null, null);

        assertEquals(250.0, margemDaTabela.getResultado(), 0.0001);
        assertEquals(300.0, margemPropria.getResultado(), 0.0001);
        assertEquals(236.0, porPeso.getResultado(), 0.0001);
        assertEquals(0.0, semBase.getResultado(), 0.0001);
    }

    private static AnalisePrVendaProdValor valor(String chave, double v) {
        AnalisePrVendaProdValor val = new AnalisePrVendaProdValor();
        val.setChave(chave);
        val.setValor(v);
        return val;
    }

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
