/*
 * Saves a carrier, a freight calculation that holds the carrier, and a freight table for one
 * destination city with ordered formulas. It then computes freight for orders whose single item
 * differs only in quantity, at 20 kg a unit. The first test checks how a formula is chosen by its
 * condition, the value and percentage written back to the order, and the error for a city without
 * a table. The second test checks a formula variable whose value is picked by its own ordered
 * conditions.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.CalculoFrete;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConstantsCalcFrete;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FormulaCalculoFrete;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.ValorVariavelFormulaCalcFrete;
import com.fenrevio.basementor.model.vo.VariavelFormulaCalcFrete;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.calculofrete.ServiceCalculoFreteImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Freight of an order computed by the formula of the carrier's freight table for the
 * customer's city: the first formula whose condition holds, with the table constants, the distance
 * and the weight of the items.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCalculoFreteImplTest {

    @Autowired
    SCompCalculoFreteImpl sCompCalculoFrete;

    @Autowired
    ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFrete;

    @Autowired
    ServiceCalculoFreteImpl serviceCalculoFrete;

    @Autowired
    ServiceTransportadorImpl serviceTransportador;

    @Test
    void freightFollowsTheFirstFormulaWhoseConditionHolds() throws Exception {
        Cidade destino = DadosTeste.cidade("Destino do frete", "RS");
        Empresa empresa = DadosTeste.empresa(destino);
        Transportador transp = transportador("Transportadora", destino, empresa);

        CalculoFrete calculo = new CalculoFrete();
        ConstantsCalcFrete valorKm = new ConstantsCalcFrete();
        valorKm.setDescricao("valorKm");
        // The constant is written with a decimal comma and acts as 2.5 in the expected results:
        // 100 × 2.5 × 2 = 500.
        valorKm.setValor("2,50");
        calculo.getConstantsCalcFrete().add(valorKm);
        calculo.getTransportadores().add(transp);
        // The saved calculation that is returned is the one the table refers to, so the table
        // points at a stored row.
        calculo = serviceCalculoFrete.saveOrUpdate(calculo);
        TabelaCalculoFrete tabela = new TabelaCalculoFrete();
        tabela.setCalculoFrete(calculo);
        tabela.getCidadesDestino().add(destino);
        // Formulas are tried in list order. "pesoTotal > 1000" is checked first, and the condition
        // "1" after it always holds, so it serves as the fallback.
        tabela.getFormulas().add(formula("pesoTotal > 1000", "distancia * valorKm * 2"));
        tabela.getFormulas().add(formula("1", "distancia * valorKm + pesoTotal * 0.1"));
        serviceTabelaCalculoFrete.saveOrUpdate(tabela);

        Pessoa cliente = DadosTeste.pessoa("Cliente do frete", destino);
        cliente.setDistanciaKm(100.0);
        // 10 units of 20 kg give pesoTotal 200, which is not over 1000, so the second formula
        // applies: 100 × 2.5 + 200 × 0.1 = 270.
        Pedido leve = pedido(transp, cliente, empresa, 10);
        assertEquals(270.0, sCompCalculoFrete.calcularFrete(leve), 0.0001);
        // calcularFrete returns the freight and also stores it on the order.
        assertEquals(270.0, leve.getValorFrete(), 0.0001);
        // The percentage is the freight over the goods value: 270 / (30 × 10) = 0.9, or 90.
        assertEquals(90.0, leve.getPercFrete(), 0.0001);
        // 60 units weigh 1200 kg, over 1000, so the first formula wins: 100 × 2.5 × 2 = 500.
        Pedido pesado = pedido(transp, cliente, empresa, 60);
        assertEquals(500.0, sCompCalculoFrete.calcularFrete(pesado), 0.0001);

        // a city the carrier has no table for
        Pessoa outro = DadosTeste.pessoa("Cliente sem tabela", DadosTeste.cidade("Sem frete", "RS"));
        // The test checks the error code and not only the type, so a different invalid-data
        // failure cannot pass for the missing-table case.
        assertEquals("E.ERP.0071.001", assertThrows(ExceptionInvalidData.class,
                () -> sCompCalculoFrete.calcularFrete(pedido(transp, outro, empresa, 1))).getErrorCode());
    }

    @Test
    void formulaVariableTakesTheFirstValueWhoseOwnConditionHolds() throws Exception {
        Cidade destino = DadosTeste.cidade("Destino da taxa", "RS");
        Empresa empresa = DadosTeste.empresa(destino);
        Transportador transp = transportador("Transportadora da taxa", destino, empresa);
        CalculoFrete calculo = new CalculoFrete();
        calculo.getTransportadores().add(transp);
        TabelaCalculoFrete tabela = new TabelaCalculoFrete();
        // This calculation has no constants, so the formula's only names are the distance and its
        // own variable.
        tabela.setCalculoFrete(serviceCalculoFrete.saveOrUpdate(calculo));
        tabela.getCidadesDestino().add(destino);
        FormulaCalculoFrete f = formula("1", "distancia * taxa");
        VariavelFormulaCalcFrete taxa = new VariavelFormulaCalcFrete();
        taxa.setDescricao("taxa");
        // The variable's values are tried in order: 5 when the order weighs over 1000 kg,
        // otherwise the always-true "1" gives 3.
        taxa.getValoresVariavel().add(valor(taxa, "pesoTotal > 1000", "5"));
        taxa.getValoresVariavel().add(valor(taxa, "1", "3"));
        f.getVariavelFormulaCalcFrete().add(taxa);
        tabela.getFormulas().add(f);
        serviceTabelaCalculoFrete.saveOrUpdate(tabela);

        Pessoa cliente = DadosTeste.pessoa("Cliente da taxa", destino);
        cliente.setDistanciaKm(100.0);
        // 200 kg picks taxa 3, so 100 × 3 = 300. 1200 kg picks taxa 5, so 100 × 5 = 500.
        assertEquals(300.0, sCompCalculoFrete.calcularFrete(pedido(transp, cliente, empresa, 10)), 0.0001);
        assertEquals(500.0, sCompCalculoFrete.calcularFrete(pedido(transp, cliente, empresa, 60)), 0.0001);
    }

    /**
     * Saves the carrier, so it has an identifier before a calculation or an order refers to it.
     */
    private Transportador transportador(String nome, Cidade cidade, Empresa empresa) {
        Transportador novo = new Transportador();
        novo.setPessoa(DadosTeste.pessoa(nome, cidade));
        novo.setEmpresa(empresa);
        novo.setDataCadastro(new Date());
        return serviceTransportador.saveOrUpdate(novo);
    }

    /**
     * Links the value back to its variable; the caller still adds it to the variable's list.
     */
    private static ValorVariavelFormulaCalcFrete valor(VariavelFormulaCalcFrete v, String condicao, String calculo) {
        ValorVariavelFormulaCalcFrete vv = new ValorVariavelFormulaCalcFrete();
        vv.setVariavelFormCalcFrete(v);
        vv.setCondicaoAplicacao(condicao);
        vv.setCalculo(calculo);
        return vv;
    }

    private static FormulaCalculoFrete formula(String condicao, String calculo) {
        FormulaCalculoFrete f = new FormulaCalculoFrete();
        f.setCondicaoAplicacao(condicao);
        f.setCalculo(calculo);
        return f;
    }

    /**
     * An order of the customer with one item of 20 kg a unit at 30.00.
     */
    private static Pedido pedido(Transportador transp, Pessoa cliente, Empresa empresa, double quantidade) {
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setEmpresa(empresa);
        ped.setTransportador(transp);
        // The customer, and through it the destination city and the distance, reaches the freight
        // calculation only through the billing unit.
        UnidadeFatCliente u = new UnidadeFatCliente();
        u.setPessoa(cliente);
        ped.setUnidadeFatCliente(u);
        Produto p = DadosTeste.zerado(new Produto());
        p.setPesoUnitario(20.0);
        ItemPedido it = DadosTeste.zerado(new ItemPedido());
        it.setProduto(p);
        it.setQuantidadeTotal(quantidade);
        // A conversion factor of 1 keeps the weight at quantity × 20 kg, for example 10 units give
        // 200 kg.
        it.setFatorConversao(1.0);
        it.setValorUnitario(30.0);
        // The goods value, 30 × quantity, is the base of the freight percentage checked above.
        it.setValorTotalComImpostos(30.0 * quantidade);
        ped.getItemPedido().add(it);
        return ped;
    }
}
