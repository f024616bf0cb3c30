/*
 * Checks that the location lookup by product and stock centre returns the location saved last when
 * the same grade of the product was placed twice in one centre. The helper localizar builds a
 * Localizacao, a ProdLocCentroEstoque for the centre and one item that links the grade to that
 * location, and saves them. The test calls it twice and compares identifiers, because the names
 * carry a suffix from FixturesSuprimentos.unico().
 */
package com.fenrevio.basementorservice.service.impl.localizacao;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Localizacao;
import com.fenrevio.basementor.model.vo.ProdLocCentroEstoque;
import com.fenrevio.basementor.model.vo.ProdLocCentroEstoqueItem;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The location of a product in a stock centre, as the stock position shows it, read from
 * DaoLocalizacaoImpl.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLocalizacaoImplTest {

    /**
     * Injected from the Spring context built from SpringConfig, with the DAO and session it uses.
     */
    @Autowired
    ServiceLocalizacaoImpl service;

    @Test
    void newestLocationOfTheProductInTheCentreIsReturned() {
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto produto = FixturesSuprimentos.produto(empresa, "Parafuso");
        GradeCor grade = FixturesSuprimentos.grade(produto);
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Depósito");
        // The earlier location is kept only so the lookup has two candidates; the assertion holds
        // only if the later one is returned.
        localizar(centro, grade, "Prateleira A");
        Localizacao nova = localizar(centro, grade, "Prateleira B");

        // The lookup takes the product, not the grade, so it has to reach the location through the
        // grade that FixturesSuprimentos.grade created for that product.
        Localizacao l = service.findLocalizacaoByProdutoAndCentroEstoque(produto, centro);
        assertEquals(nova.getIdentificador(), l.getIdentificador());
    }

    /**
     * Returns the location rather than the link record, so the caller can compare identifiers with
     * what the service returns.
     */
    private static Localizacao localizar(CentroEstoque centro, GradeCor grade, String nome) {
        Localizacao l = new Localizacao();
        l.setNome(nome + " " + FixturesSuprimentos.unico());
        ProdLocCentroEstoque pl = new ProdLocCentroEstoque();
        pl.setCentroEstoque(centro);
        ProdLocCentroEstoqueItem i = new ProdLocCentroEstoqueItem();
        i.setProdLocCentroEstoque(pl);
        i.setGradeCor(grade);
        i.setLocalizacao(l);
        // The item points back to pl and is also added to pl's list, so both sides of the relation
        // agree when they are saved.
        pl.getItens().add(i);
        // The location is passed ahead of the link record whose item refers to it.
        save(l, pl);
        return l;
    }
}
