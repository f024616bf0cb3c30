/*
 * Checks two calls of ServiceMovimentoBancarioImpl against the Spring context and a real Hibernate
 * session. First a posting model with two items is saved, and a movement pointing at it by
 * identifier goes to criarContraPartida; the returned counterparts are checked in item order for
 * side, account, value and history text. Then a borderô of two receivable titles is built through
 * CompBorderoTitulos, and only one of its items is given a charged value. Finally
 * vincularBorderoContrapartida is checked to put that charged amount and the borderô identifier on
 * a fresh counterpart.
 */
package com.fenrevio.basementorservice.service.impl.movimentobancario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.ItemModeloLancBancario;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.components.borderocobranca.CompBorderoTitulos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.contrapartmovimentobancario.web.DTOContraPartMovimentoBancario;
import com.fenrevio.touchvomodel.vo.movimentobancario.web.DTOMovimentoBancario;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Bank movements: the counterparts that a bank posting model proposes reach the host, one per
 * model item with its side, accounts and history, at the movement's value; a borderô linked to a
 * counterpart gives it the value charged on its items, none charged yet counting 0.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceMovimentoBancarioImplTest {

    @Autowired
    ServiceMovimentoBancarioImpl serviceMovimento;

    @Autowired
    CompBorderoTitulos compBorderoTitulos;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds one model item and appends it to the model's own item list, with buscarTitulo fixed
     * at 0. The item is never saved by itself here; it only exists in the model's collection when
     * the model is saved.
     */
    private static void item(ModeloLancBancario m, short debCred, PlanoConta conta, PlanoContaGerencial gerencial, HistoricoPadrao h) {
        ItemModeloLancBancario i = new ItemModeloLancBancario();
        i.setModeloLancBancario(m);
        i.setDebCred(debCred);
        i.setBuscarTitulo((short) 0);
        i.setPlanoConta(conta);
        i.setPlanoContaGerencial(gerencial);
        i.setHistoricoPadrao(h);
        m.getItemModeloLancBancario().add(i);
    }

    @Test
    void counterpartsOfThePostingModelAndOfABordero() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        HistoricoPadrao tarifa = new HistoricoPadrao();
        tarifa.setDescricao("Tarifa bancaria");
        PlanoConta despesa = new PlanoConta();
        PlanoConta banco = new PlanoConta();
        PlanoContaGerencial gerencial = new PlanoContaGerencial();
        ModeloLancBancario modelo = new ModeloLancBancario();
        modelo.setNome("Tarifas " + fx.unico());
        // Item order matters: the assertions read get(0) as the debit-side item (0) on the expense
        // account and get(1) as the credit-side item (1) on the bank account. The counterparts are
        // therefore expected in the order these items were added.
        item(modelo, (short) 0, despesa, gerencial, tarifa);
        item(modelo, (short) 1, banco, gerencial, tarifa);
        // Saved after both items are attached, so the model has an identifier before the movement
        // refers to it.
        fx.save(tarifa, despesa, banco, gerencial, modelo);
        DTOMovimentoBancario mov = new DTOMovimentoBancario();
        // 35.70 is the value the counterparts are expected to carry; the check below allows 0.001
        // of slack because the value is a double.
        mov.setValor(35.70);
        mov.setDebCred((short) 0);
        mov.setModeloLancamentoBancarioIdentificador(modelo.getIdentificador());

        List<DTOContraPartMovimentoBancario> contrapartidas = serviceMovimento.criarContraPartida(mov).getContraPartMovimentoBancario();

        assertEquals(2, contrapartidas.size());
        assertEquals((short) 0, contrapartidas.get(0).getDebCred());
        assertEquals(despesa.getIdentificador(), contrapartidas.get(0).getPlanoContaIdentificador());
        assertEquals((short) 1, contrapartidas.get(1).getDebCred());
        assertEquals(35.70, contrapartidas.get(1).getValor(), 0.001);
        assertEquals("Tarifa bancaria", contrapartidas.get(1).getHistorico());

        Cidade cidade = fx.cidade("PE");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca simples = fx.carteira(empresa, conta, "123456", "17");
        CarteiraCobranca descontada = fx.carteira(empresa, conta, "123456", "19");
        // Two titles of 120.0 and 80.0 on the simple portfolio. Only the first item gets a charged
        // value, so the expected counterpart value is 120.0 and not the 200.0 face total.
        BorderoTitulos bordero = compBorderoTitulos.criarBordero(simples, descontada, empresa, List.of(
                fx.tituloReceber(empresa, cliente, simples, 120.0, new Date()), fx.tituloReceber(empresa, cliente, simples, 80.0, new Date())));
        bordero.getItemBorderoCobranca().get(0).setValorCobrado(120.0);
        // The charged value is set after criarBordero returns, so the borderô is saved again
        // before the service reads it by identifier.
        fx.save(bordero);

        DTOContraPartMovimentoBancario vinculada = serviceMovimento.vincularBorderoContrapartida(new DTOContraPartMovimentoBancario(), bordero.getIdentificador());

        assertEquals(120.0, vinculada.getValor(), 0.001);
        assertEquals(bordero.getIdentificador(), vinculada.getBorderoIdentificador());
    }
}
