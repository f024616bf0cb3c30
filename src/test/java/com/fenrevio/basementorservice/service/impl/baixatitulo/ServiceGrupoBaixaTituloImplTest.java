/*
 * Checks that the settlement-group service finds the bordero through which a title was settled.
 * Fixtures create a company, an account and a wallet, and a bordero is saved for them. A
 * receivable title is then settled through the fixture. The first payment form of the resulting
 * group is linked to the bordero, and the group is saved again before the lookup by title.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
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
 * Settlement groups: the bordero through which a title was settled.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGrupoBaixaTituloImplTest {

    @Autowired
    ServiceGrupoBaixaTituloImpl service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void theBorderoOfATitleSettledThroughIt() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca carteira = fx.carteira(empresa, conta, fx.unico(), "1");
        BorderoTitulos bordero = new BorderoTitulos();
        bordero.setEmpresa(empresa);
        bordero.setCarteiraCobranca(carteira);
        bordero.setDataBordero(new Date());
        fx.save(bordero);
        Titulo t = fx.tituloReceber(empresa, fx.pessoa("Cliente", fx.cnpjUnico(), fx.cidade("SC")), carteira, 100.0, new Date());
        GrupoDeBaixa g = fx.baixa(t, conta, new Date());
        // The link sits on the group's first payment form; the save that follows stores it before
        // the lookup runs.
        g.getGrupoDeBaixaFormas().get(0).setBorderoTitulos(bordero);
        fx.save(g);

        // Compares identifiers rather than instances.
        assertEquals(bordero.getIdentificador(), service.pesquisarBaixaTitulosPorTitulo(t).getIdentificador());
    }
}
