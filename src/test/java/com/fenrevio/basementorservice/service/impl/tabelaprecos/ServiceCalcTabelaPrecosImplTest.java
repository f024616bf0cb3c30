package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J17 Item selling prices from the company's main base price table for the client's state and the
 * currency: suggested price with its limits from the row's percentages, raised by the payment term
 * and the freight type, rounded, with the row's commission.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCalcTabelaPrecosImplTest {

    @Autowired
    ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecos;

    @Test
    void priceComesFromTheMainTableRaisedByTermAndFreight() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade da tabela", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        Produto produto = DadosTeste.produto(empresa, "Produto tabelado " + DadosTeste.unico(6), null);
        Produto foraDaTabela = DadosTeste.produto(empresa, "Produto sem preco " + DadosTeste.unico(6), null);
        Moeda moeda = DadosTeste.moeda();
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
        cond.setMajoracaoPreco(3.0);
        TipoFrete frete = new TipoFrete();
        frete.setOpcao((short) 1);
        frete.setPercFrete(5.0);

        ValoresPrecoItemPedido val = serviceCalcTabelaPrecos.calcularValores(op, unid, null, produto, null, null, cond, null, frete,
                empresa, null, null, null);
        assertEquals(108.15, val.getValorSugerido(), 0.0001);
        assertEquals(86.52, val.getValorMinimo(), 0.0001);
        assertEquals(129.78, val.getValorMaximo(), 0.0001);
        assertEquals(60.0, val.getValorCusto(), 0.0001);
        assertEquals(3.0, val.getComissao().getPercComissao(), 0.0001);
        assertEquals(0.0, val.getPercFrete(), 0.0001);

        assertNull(serviceCalcTabelaPrecos.calcularValores(op, unid, null, foraDaTabela, null, null, cond, null, frete,
                empresa, null, null, null));
    }
}
