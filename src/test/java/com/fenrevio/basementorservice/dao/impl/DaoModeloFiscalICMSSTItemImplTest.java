/*
 * Builds one ICMS ST fiscal model for the state of the company's address and ties it to that
 * company. It holds one active item linking an NCM, an ST category and an ICMS incidence, with
 * contributor and non-final-consumer flags and an 18% rate. dao.get is then asked for the item
 * with null in place of the ST category, and must return that same item. Every referenced row is
 * saved in the same call before the model and item.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.consumidor.EnumConstConsumidorFinal;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSST;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * ICMS ST items as DaoModeloFiscalICMSSTItemImpl finds them for an NCM, company and state.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoModeloFiscalICMSSTItemImplTest {

    @Autowired
    DaoModeloFiscalICMSSTItemImpl dao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void lookupWithoutStCategoryFindsTheItemOfAnyStCategory() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        // The state comes from the company's own address, so the model and the lookup use the same
        // state.
        UnidadeFederativa uf = empresa.getPessoa().getEndereco().getCidade().getUf();
        Ncm ncm = new Ncm();
        ncm.setCodigo("84713012");
        ncm.setDescricao("Ncm " + DbObjFixtures.unico());
        CategoriaSt categoriaSt = new CategoriaSt();
        categoriaSt.setNome("Categoria ST " + DbObjFixtures.unico());
        // The person category is saved but never set on the item. It is still passed to the
        // lookup, and the item must be found anyway.
        CategoriaPessoa categoriaPessoa = new CategoriaPessoa();
        categoriaPessoa.setDescricao("Revenda " + DbObjFixtures.unico());
        categoriaPessoa.setDataCadastro(new Date());
        IncidenciaIcms incidencia = new IncidenciaIcms();
        incidencia.setCodigo("10");
        ModeloFiscalICMSST modelo = new ModeloFiscalICMSST();
        modelo.setUnidadeFederativa(uf);
        // Adding the company to the model is what lets the lookup by company reach it.
        modelo.getEmpresas().add(empresa);
        ModeloFiscalICMSSTItem item = new ModeloFiscalICMSSTItem();
        item.setModeloFiscalICMSST(modelo);
        item.setCategoriaST(categoriaSt);
        item.setIncidenciaIcms(incidencia);
        item.getNcms().add(ncm);
        // Active, not final consumer and contributor: each value matches the argument given to the
        // lookup below.
        item.setInativo(EnumConstantsMentorSimNao.NAO.getValue());
        item.setConsumidorFinal(EnumConstConsumidorFinal.CONSUMIDOR_FINAL_NAO.getValue());
        item.setContribuinteEstado(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId());
        item.setAliquotaIcms(18.0);
        fx.save(ncm, categoriaSt, categoriaPessoa, incidencia, modelo, item);

        // The item has an ST category, but null is passed in its place; the test expects the item
        // to be found regardless.
        ModeloFiscalICMSSTItem found = fx.tx(() -> dao.get(ncm, null, empresa, uf, EnumConstContrEstadoIcms.CONTRIBUINTE, incidencia,
                EnumConstConsumidorFinal.CONSUMIDOR_FINAL_NAO, EnumConstantsMentorSimNao.NAO, categoriaPessoa));

        assertNotNull(found);
        assertEquals(item.getIdentificador(), found.getIdentificador());
    }
}
