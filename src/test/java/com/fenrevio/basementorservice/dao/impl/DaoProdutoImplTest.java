/*
 * Creates two products of one company, each with a grade, gives both grades the same colour and a
 * lot dated now, then looks the second one up with getInfoProdGradeLoteFabColetor. Once it is
 * found by its auxiliary code alone and once by its id as text together with its grade id. Both
 * lookups must return the second product's id, so the first product only makes sure the match is
 * not the sole row.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The stock collector's product lookup (DaoProdutoImpl.getInfoProdGradeLoteFabColetor): the typed
 * text names the product by auxiliary code, barcode or id.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoProdutoImplTest {

    @Autowired
    DaoProdutoImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void collectorFindsTheProductNamedByAuxCodeOrId() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        GradeCor gradeOutro = fx.produto(empresa, 1, 1);
        Produto outro = gradeOutro.getProdutoGrade().getProduto();
        GradeCor grade = fx.produto(empresa, 1, 1);
        Produto produto = grade.getProdutoGrade().getProduto();
        // The lookup reads the colour of the grade.
        Cor cor = new Cor();
        cor.setNome("Cor " + DbObjFixtures.unico());
        gradeOutro.setCor(cor);
        grade.setCor(cor);
        // The colour goes first in the call, before the two grades updated to point at it.
        fx.save(cor, gradeOutro, grade);
        // Each product gets a lot so the lookup has one to return for either product.
        fx.lote(outro, new Date());
        fx.lote(produto, new Date());

        // Only the auxiliary code is passed; the grade and the next argument are null.
        assertEquals(produto.getIdentificador(), fx.tx(() -> dao.getInfoProdGradeLoteFabColetor(
                produto.getCodigoAuxiliar(), null, null, (short) 1, (short) 1)).getProdutoIdentificador());
        // The product's id as text, with its grade id, must resolve to the same product.
        assertEquals(produto.getIdentificador(), fx.tx(() -> dao.getInfoProdGradeLoteFabColetor(
                String.valueOf(produto.getIdentificador()), grade.getIdentificador(), null, (short) 1, (short) 1)).getProdutoIdentificador());
    }
}
