/*
 * Checks criarGradeUnicaProduto on three products of one company: an active one with no grade, an
 * inactive one, and one DbObjFixtures creates with a grade already. Every read after the service
 * call runs inside fx.tx, so the stored grade's collections are walked in an open session.
 */
package com.fenrevio.basementorservice.service.impl.produtograde;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Register products: ServiceProdutoGradeImpl.criarGradeUnicaProduto gives every active product
 * without a grade a single grade of the company in the colour given (CRIA_GRADE_UNICA_COM_PARAMS),
 * and leaves inactive products and products that have a grade alone.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceProdutoGradeImplTest {

    @Autowired
    ServiceProdutoGradeImpl serviceProdutoGrade;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void activeProductsWithoutGradeGetASingleGrade() {
        // DbObjFixtures uses the injected session factory and transaction manager for its own
        // saves and transactions.
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Cor cor = new Cor();
        cor.setNome("Unica " + DbObjFixtures.unico());
        Produto semGrade = produto(empresa, (short) 1);
        Produto inativo = produto(empresa, (short) 0);
        Produto comGrade = fx.produto(empresa, 1, 1).getProdutoGrade().getProduto();
        // Each unit is saved before the product that refers to it, and the colour is saved so its
        // identifier can be compared later.
        fx.save(cor, semGrade.getUnidadeMedida(), semGrade, inativo.getUnidadeMedida(), inativo);

        serviceProdutoGrade.criarGradeUnicaProduto(empresa, cor);

        // The grade is looked up by product in a transaction of its own, after the service call
        // has finished.
        ProdutoGrade pg = fx.tx(() -> serviceProdutoGrade.getDao().getProdutoGrade(semGrade));
        assertNotNull(pg);
        Long idCor = fx.tx(() -> {
            // The grade is reloaded by identifier in a new session so its company and its grade
            // colours can be read.
            ProdutoGrade g = fx.session().get(ProdutoGrade.class, pg.getIdentificador());
            assertEquals(empresa.getIdentificador(), g.getEmpresa().getIdentificador());
            assertEquals(1, g.getGradesCores().size());
            GradeCor gc = g.getGradesCores().get(0);
            assertEquals((short) 1, gc.getAtivo().shortValue());
            return gc.getCor().getIdentificador();
        });
        // The single grade colour points to the colour passed to the service.
        assertEquals(cor.getIdentificador(), idCor);
        // The inactive product is skipped and has no grade.
        assertEquals(null, fx.tx(() -> serviceProdutoGrade.getDao().getProdutoGrade(inativo)));
        // comGrade still has exactly one grade, so no second grade was added to a product that
        // already had one.
        assertEquals(1L, fx.tx(() -> fx.session().createQuery("select count(pg) from ProdutoGrade pg where pg.produto = :p", Long.class)
                .setParameter("p", comGrade).uniqueResult()));
    }

    /**
     * Builds an unsaved product with its own new UN unit; ativo 1 or 0 decides whether the service
     * should give it a grade.
     */
    private static Produto produto(Empresa empresa, short ativo) {
        UnidadeMedida u = new UnidadeMedida();
        u.setSigla("UN");
        Produto p = new Produto();
        p.setNome("Produto " + DbObjFixtures.unico());
        p.setAtivo(ativo);
        p.setEmpresa(empresa);
        p.setUnidadeMedida(u);
        return p;
    }
}
