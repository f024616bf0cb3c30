package com.fenrevio.basementorservice.service.impl.modelofiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.NcmModFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.impostos.web.DTOAliquotaImpostos;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Resolve the fiscal model: ServiceModeloFiscalImpl finds the active model linked to the
 * product (or, when the company's tax options do not restrict models to their products, to the
 * product's NCM), the person category, the state, the operation nature and the company, filtered
 * by the kind of federal and state registration; and it gives the ICMS/IPI rates of a model.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceModeloFiscalImplTest {

    private static final String CNPJ = "11222333000181";
    private static final String CPF = "12345678909";

    @Autowired
    ServiceModeloFiscalImpl service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    FisFixtures fx;
    Empresa empresa;
    UnidadeFederativa uf;
    CategoriaPessoa categoria;
    NaturezaOperacao natureza;

    @BeforeEach
    void dados() {
        fx = new FisFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC", "42");
        uf = cidade.getUf();
        empresa = fx.empresa(fx.pessoa("Empresa", FisFixtures.cnpj(), cidade));
        categoria = new CategoriaPessoa();
        categoria.setDescricao("Revenda " + FisFixtures.unico());
        natureza = new NaturezaOperacao();
        natureza.setDescricao("VENDA " + FisFixtures.unico());
        natureza.setAtivo((short) 1);
        fx.save(categoria, natureza);
    }

    private void opcoesImpostos(short filtrarProdutos) {
        fx.opcoesImpostos(empresa, filtrarProdutos);
    }

    private Produto produto(Ncm ncm) {
        Produto p = new Produto();
        p.setNome("Produto " + FisFixtures.unico());
        p.setAtivo((short) 1);
        p.setEmpresa(empresa);
        p.setNcm(ncm);
        p.setAliquotaIcms(17.0);
        p.setAliquotaIpi(5.0);
        p.setReducaoBaseCalcIcms(10.0);
        fx.save(p);
        return p;
    }

    /** A model linked to the product and/or NCM, saved by the service as the application does: the hook links the children back first. */
    private ModeloFiscal modelo(Produto produto, Ncm ncm, Short tipoInscEstadual, Short tipoInscFederal) {
        ModeloFiscal m = fx.modeloFiscal(empresa, uf, categoria, natureza, produto, tipoInscEstadual, tipoInscFederal);
        if (ncm != null) {
            NcmModFiscal mnc = new NcmModFiscal();
            mnc.setNcm(ncm);
            mnc.setAtivo((short) 1);
            m.getNcms().add(mnc);
        }
        return service.saveOrUpdate(service.beforeSave(m));
    }

    private ModeloFiscal first(Produto p, String documento, short contribuinte) {
        return service.getFirst(p, categoria, uf, natureza, documento, contribuinte, (short) 0, empresa);
    }

    @Test
    void findsTheModelLinkedToProductCategoryStateNatureAndCompany() {
        opcoesImpostos((short) 1);
        Produto p = produto(null);
        ModeloFiscal m = modelo(p, null, (short) 2, (short) 2);

        assertEquals(m.getIdentificador(), first(p, CNPJ, (short) 1).getIdentificador());
        assertEquals(m.getIdentificador(), service.getModeloCondValida(p, categoria, uf, natureza, CNPJ, (short) 1, (short) 0, empresa, m).getIdentificador());
        // Another product, or a SUFRAMA-enabled customer, has no model.
        assertNull(first(produto(null), CNPJ, (short) 1));
        assertNull(service.getFirst(p, categoria, uf, natureza, CNPJ, (short) 1, (short) 1, empresa));
        // The links were stored back-referencing the model.
        Long linked = fx.tx(() -> (Long) fx.session().createQuery(
                "select count(*) from ModeloFiscalEmpresa e where e.modeloFiscal.identificador = :m").setParameter("m", m.getIdentificador()).uniqueResult());
        assertEquals(1L, linked);
    }

    @Test
    void registrationKindsOfTheCustomerSelectTheModel() {
        opcoesImpostos((short) 1);
        Produto p = produto(null);
        // Model codes: 0 contributor, 1 exempt or non-contributor, 3 exempt, 4 non-contributor.
        ModeloFiscal contribuinte = modelo(p, null, (short) 0, (short) 0);
        ModeloFiscal isentoOuNao = modelo(p, null, (short) 1, (short) 0);
        ModeloFiscal isento = modelo(p, null, (short) 3, (short) 0);
        ModeloFiscal naoContribuinte = modelo(p, null, (short) 4, (short) 1);

        // The lowest identifier among the fitting models wins.
        assertEquals(contribuinte.getIdentificador(), first(p, CNPJ, (short) 1).getIdentificador());
        assertEquals(isentoOuNao.getIdentificador(), first(p, CNPJ, (short) 2).getIdentificador());
        assertEquals(isentoOuNao.getIdentificador(), first(p, CNPJ, (short) 0).getIdentificador());
        assertEquals(2, service.get(categoria, p, uf, natureza, CNPJ, (short) 2, (short) 0, empresa).size());
        // A model for CNPJ customers (federal kind 0) does not fit a CPF customer, even when its state kind does.
        assertEquals(java.util.List.of(naoContribuinte.getIdentificador()),
                service.get(categoria, p, uf, natureza, CPF, (short) 0, (short) 0, empresa).stream().map(ModeloFiscal::getIdentificador).toList());
        assertEquals(isento.getIdentificador(), service.getModeloCondValida(p, categoria, uf, natureza, CNPJ, (short) 2, (short) 0, empresa, isento).getIdentificador());
        assertNull(service.getModeloCondValida(p, categoria, uf, natureza, CNPJ, (short) 1, (short) 0, empresa, isento));

        // An inactive company link takes the model out.
        fx.run(() -> fx.session().get(ModeloFiscal.class, contribuinte.getIdentificador()).getEmpresas().get(0).setAtivo((short) 0));
        assertNull(first(p, CNPJ, (short) 1));
    }

    @Test
    void modelsByNcmOnlyWhenTheCompanyDoesNotFilterByProduct() {
        Ncm ncm = new Ncm();
        ncm.setCodigo("8471" + String.format("%04d", FisFixtures.numero() % 10_000));
        fx.save(ncm);
        Produto p = produto(ncm);
        ModeloFiscal porNcm = modelo(null, ncm, (short) 2, (short) 2);

        opcoesImpostos((short) 0);
        assertEquals(porNcm.getIdentificador(), first(p, CNPJ, (short) 1).getIdentificador());
        // A product without NCM reaches no model through the NCM link.
        assertNull(first(produto(null), CNPJ, (short) 1));
    }

    @Test
    void ratesOfAModel() {
        opcoesImpostos((short) 1);
        Produto p = produto(null);
        // A state row of its own, so that the pair has no other rate.
        UnidadeFederativa destino = new UnidadeFederativa();
        destino.setSigla("ZZ");
        destino.setDescricao("UF " + FisFixtures.unico());
        UnidadeFederativaOrigDest par = new UnidadeFederativaOrigDest();
        par.setUnidadeFedOrigem(uf);
        par.setUnidadeFedDestino(destino);
        par.setAliquotaICMS(12.0);
        fx.save(destino, par);
        ModeloFiscalIcms icms = new ModeloFiscalIcms();
        icms.setTipoAliquotaIcms((short) 1);
        icms.setTipoPercReducaoBaseCalcIcms((short) 1);
        icms.setReducaoBaseCalcIcms(30.0);
        ModeloFiscalIpi ipi = new ModeloFiscalIpi();
        ipi.setTipoAliquotaIpi(2);
        ipi.setAliquotaIpi(8.0);
        ModeloFiscal m = new ModeloFiscal();
        m.setModeloFiscalIcms(icms);
        m.setModeloFiscalIpi(ipi);

        // Same state: the product's ICMS; other state: the origin/destination table; IPI type 2: the model's.
        DTOAliquotaImpostos interna = service.calculaAliquotaImpostos(uf, uf, m, p);
        assertEquals(17.0, interna.getAliquotaIcms());
        assertEquals(8.0, interna.getAliquotaIpi());
        assertEquals(10.0, interna.getReducaoBaseCalcIcms());
        assertEquals(12.0, service.calculaAliquotaImpostos(uf, destino, m, p).getAliquotaIcms());

        // ICMS type 2, IPI type 1 and reduction type 2 take the model's ICMS, the product's IPI and the model's reduction.
        icms.setTipoAliquotaIcms((short) 2);
        icms.setAliquotaIcms(4.0);
        icms.setTipoPercReducaoBaseCalcIcms((short) 2);
        ipi.setTipoAliquotaIpi(1);
        DTOAliquotaImpostos modelo = service.calculaAliquotaImpostos(uf, destino, m, p);
        assertEquals(4.0, modelo.getAliquotaIcms());
        assertEquals(5.0, modelo.getAliquotaIpi());
        assertEquals(30.0, modelo.getReducaoBaseCalcIcms());
        assertEquals(30.0, service.getPercRedBC(p, m));
    }
}
