/*
 * Checks that ServiceBoletoTituloImpl.saveOrUpdate keeps the change-history items of a new boleto.
 * A title is created through fixtures, and a first boleto for it is built in memory with one
 * history item added to its list. After the save, the boleto is reloaded by identifier inside a
 * transaction, and its history must hold exactly one item.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemAltBoletoHist;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Boletos: a boleto saved with its change history keeps that history.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBoletoTituloImplTest {

    @Autowired
    ServiceBoletoTituloImpl service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /** The first boleto of a saved title, saved with one history item, keeps that item. */
    @Test
    void firstBoletoOfATitleKeepsItsHistory() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC");
        Empresa empresa = fx.empresa(fx.pessoa("Cedente", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Sacado", "11444777000161", cidade);
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "001", "1606", "06809350"), "050094", "31");
        Titulo titulo = fx.tituloReceber(empresa, cliente, carteira, 10.0, new Date());
        BoletoTitulo boleto = new BoletoTitulo();
        boleto.setTitulo(titulo);
        boleto.setEmpresa(empresa);
        boleto.setPessoa(cliente);
        boleto.setCarteiraCobranca(carteira);
        boleto.setDataCadastro(new Date());
        boleto.setDataVencimento(new Date());
        boleto.setValorBase(10.0);
        boleto.setValorTotal(10.0);
        boleto.setAtivo((short) 1);
        // The item gets no reference back to the boleto here; only the boleto's list holds it.
        ItemAltBoletoHist item = new ItemAltBoletoHist();
        item.setDataAlteracao(new Date());
        item.setObservacao("Boleto emitido");
        boleto.getItensAltBoleto().add(item);

        Long id = service.saveOrUpdate(boleto).getIdentificador();

        // The list is read inside fx.tx, so a session is open while the collection is accessed.
        assertEquals(1, fx.tx(() -> service.get(id).getItensAltBoleto().size()));
    }
}
