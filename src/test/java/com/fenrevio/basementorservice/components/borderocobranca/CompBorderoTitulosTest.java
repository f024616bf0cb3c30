/*
 * Builds a company, a client, one account and two collection wallets through FinFixtures. It then
 * creates a borderô that moves two receivable titles from one wallet to the other and persists the
 * titles and the borderô. Next it checks the lookup by title and the dependency flag. The same
 * test also checks the two refusals, which need no stored data.
 */
package com.fenrevio.basementorservice.components.borderocobranca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.borderotitulos.ServiceBorderoTitulosImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Collection borderôs: a borderô of titles moves each title to the destination wallet, is
 * stored with one item per title and then counts as a dependency of its titles; a borderô without
 * origin wallet or without titles is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompBorderoTitulosTest {

    @Autowired
    CompBorderoTitulos compBorderoTitulos;

    @Autowired
    ServiceBorderoTitulosImpl serviceBordero;

    @Autowired
    ServiceTituloImpl serviceTitulo;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void borderoOfTitlesToTheDestinationWallet() {
        // FinFixtures receives the session factory and transaction manager so it can persist the
        // records it creates.
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("BA");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", "11444777000161", cidade);
        ContaValores conta = fx.contaValor(empresa, "341", "0057", fx.unico());
        // Both wallets share company, account and the 12345 argument and differ only in the last
        // code, so the move is checked through object identity.
        CarteiraCobranca simples = fx.carteira(empresa, conta, "12345", "109");
        CarteiraCobranca descontada = fx.carteira(empresa, conta, "12345", "112");
        Titulo t1 = fx.tituloReceber(empresa, cliente, simples, 100.0, new Date());
        Titulo t2 = fx.tituloReceber(empresa, cliente, simples, 200.0, new Date());

        BorderoTitulos bordero = compBorderoTitulos.criarBordero(simples, descontada, empresa, List.of(t1, t2));
        // Same instance, not merely an equal wallet: the destination object itself is assigned to
        // each title.
        assertSame(descontada, t1.getCarteiraCobranca());
        assertSame(descontada, t2.getCarteiraCobranca());
        // Titles are saved explicitly before the borderô, so the changed wallet is persisted and
        // the borderô's items refer to stored titles.
        fx.save(t1, t2);
        bordero = serviceBordero.saveOrUpdate(bordero);

        List<BorderoTitulos> doTitulo = serviceBordero.findBorderoTitulosByTitulo(t2.getIdentificador());
        // Exactly one borderô is found for the second title, and it is the one just saved.
        assertEquals(1, doTitulo.size());
        assertEquals(bordero.getIdentificador(), doTitulo.get(0).getIdentificador());
        // Checked on the first title: belonging to a stored borderô is enough for it to report
        // dependencies.
        assertEquals(EnumConstantsMentorSimNao.SIM, serviceTitulo.tituloPossuiDependencias(t1.getIdentificador()));

        ExceptionInvalidDataRuntime semOrigem = assertThrows(ExceptionInvalidDataRuntime.class,
                () -> compBorderoTitulos.criarBordero(null, descontada, empresa, List.of(t1)));
        assertEquals("V.ERP.1212.001", semOrigem.getErrorCode());
        // An empty title list is also refused; only the exception type is checked here.
        assertThrows(ExceptionInvalidDataRuntime.class, () -> compBorderoTitulos.criarBordero(simples, descontada, empresa, List.of()));
    }
}
