package com.fenrevio.basementorservice.service.impl.deparaitensnotapropria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DeParaItensNotaPropria;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * De/para of own-invoice items: the customer's product code and the ICMS CST of the invoice
 * item resolve to the stored mapping of that code, customer and CST; a mapping of the code
 * without CST is carried over to a model of that CST for its product; an unmapped code is looked
 * up as a product auxiliary code, with the model of that CST.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceDeParaItensNotaPropriaImplTest {

    @Autowired
    ServiceDeParaItensNotaPropriaImpl service;

    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void mappingByCodeCustomerAndCst() {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC", "42");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", FisFixtures.cnpj(), cidade));
        fx.opcoesImpostos(empresa, (short) 1);
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Revenda " + FisFixtures.unico());
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("VENDA " + FisFixtures.unico());
        venda.setAtivo((short) 1);
        Pessoa pc = fx.pessoa("Cliente", FisFixtures.cnpj(), cidade);
        pc.getComplemento().setContribuinteEstado((short) 1);
        pc.getComplemento().setHabilitarSuframa((short) 0);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pc);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pc);
        unidade.setCategoriaPessoa(categoria);
        // CST codes of this test only, so the look-up by code finds these incidences.
        IncidenciaIcms cstA = new IncidenciaIcms();
        cstA.setCodigo("A" + FisFixtures.numero());
        IncidenciaIcms cstB = new IncidenciaIcms();
        cstB.setCodigo("B" + FisFixtures.numero());
        fx.save(categoria, venda, pc.getComplemento(), cliente, unidade, cstA, cstB);

        Produto produto = new Produto();
        produto.setNome("Produto " + FisFixtures.unico());
        produto.setAtivo((short) 1);
        produto.setCodigoAuxiliar("AUX" + FisFixtures.numero());
        fx.save(produto);
        ModeloFiscal modeloB = modelo(fx, empresa, cidade, categoria, venda, produto, cstB);
        ModeloFiscal modeloA = modelo(fx, empresa, cidade, categoria, venda, produto, cstA);

        // Stored for code, customer and CST: returned as it is.
        DeParaItensNotaPropria exato = new DeParaItensNotaPropria();
        exato.setCliente(cliente);
        exato.setCodigo("C" + FisFixtures.numero());
        exato.setCstIcms(cstA.getCodigo());
        exato.setDescricao("Parafuso");
        fx.save(exato);
        assertEquals(exato.getIdentificador(),
                service.getDePara(exato.getCodigo(), "Parafuso", unidade, cstA.getCodigo(), venda, empresa).getIdentificador());

        // Stored for code and customer without CST, with a model of another CST: an unsaved copy with the model of the CST asked for.
        DeParaItensNotaPropria semCst = new DeParaItensNotaPropria();
        semCst.setCliente(cliente);
        semCst.setCodigo("C" + FisFixtures.numero());
        semCst.setDescricao("Porca");
        semCst.setProduto(produto);
        semCst.setModeloFiscal(fx.tx(() -> fx.session().get(ModeloFiscal.class, modeloA.getIdentificador())));
        fx.save(semCst);
        DeParaItensNotaPropria copia = service.getDePara(semCst.getCodigo(), "Porca", unidade, cstB.getCodigo(), venda, empresa);
        assertNull(copia.getIdentificador());
        assertEquals(cstB.getCodigo(), copia.getCstIcms());
        assertEquals(modeloB.getIdentificador(), copia.getModeloFiscal().getIdentificador());
        assertEquals(produto.getIdentificador(), copia.getProduto().getIdentificador());
        // Its model already of the CST asked for: the mapping itself takes the CST and is saved.
        DeParaItensNotaPropria carimbado = service.getDePara(semCst.getCodigo(), "Porca", unidade, cstA.getCodigo(), venda, empresa);
        assertEquals(semCst.getIdentificador(), carimbado.getIdentificador());
        assertEquals(cstA.getCodigo(), service.getDePara(semCst.getCodigo(), cliente, cstA.getCodigo()).getCstIcms());

        // Not mapped: the code is the product's auxiliary code.
        DeParaItensNotaPropria novo = service.getDePara(produto.getCodigoAuxiliar(), "Arruela", unidade, cstB.getCodigo(), venda, empresa);
        assertNull(novo.getIdentificador());
        assertEquals("Arruela", novo.getDescricao());
        assertEquals(produto.getIdentificador(), novo.getProduto().getIdentificador());
        assertEquals(modeloB.getIdentificador(), novo.getModeloFiscal().getIdentificador());
        // An unknown code gets neither product nor model.
        DeParaItensNotaPropria desconhecido = service.getDePara("X" + FisFixtures.numero(), "?", unidade, cstB.getCodigo(), venda, empresa);
        assertNull(desconhecido.getProduto());
        assertNull(desconhecido.getModeloFiscal());
    }

    /** A model for the product whose ICMS part has the incidence. */
    private ModeloFiscal modelo(FisFixtures fx, Empresa empresa, Cidade cidade, CategoriaPessoa categoria, NaturezaOperacao venda, Produto produto, IncidenciaIcms cst) {
        ModeloFiscal m = fx.modeloFiscal(empresa, cidade.getUf(), categoria, venda, produto, (short) 2, (short) 2);
        ModeloFiscalIcms icms = new ModeloFiscalIcms();
        icms.setIncidenciaIcms(cst);
        fx.save(icms);
        m.setModeloFiscalIcms(icms);
        return serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(m));
    }
}
