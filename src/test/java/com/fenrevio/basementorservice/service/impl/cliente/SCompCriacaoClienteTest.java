/*
 * Exercises customer creation against the Spring context built from SpringConfig, with the
 * services under test injected into the fields below. Each test makes its own city and company
 * through DadosTeste, so the rows it reads back belong to that test alone. The import test first
 * saves through criarSalvarCliente and then checks the stored customer inside
 * DadosTeste.emTransacao. That helper runs the lambda and hands back its value, and every walk
 * over related records is kept inside such a block. The last test reaches the customer from two
 * entry points, an NFC-e buyer save and a mobile JSON upload, and checks both the same way.
 */
package com.fenrevio.basementorservice.service.impl.cliente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePessoa;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.nfcepessoa.ServiceNFCePessoaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.touchvomodel.vo.cliente.mobile.rec.DTOMobileClienteRec;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Register and maintain customers (Cliente): an imported customer is saved with its default
 * billing unit, a second import reuses it, the available credit is the limit less what the
 * customer owes, and NFC-e buyers and mobile customers are registered with their account record.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoClienteTest {

    /**
     * Component under test; it builds customers, their billing units and the import path that
     * stores both.
     */
    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;

    @Autowired
    ServiceClienteImpl serviceCliente;

    @Autowired
    ServiceNFCePessoaImpl serviceNFCePessoa;

    @Autowired
    ServiceBuildClienteMobile serviceBuildClienteMobile;

    @Test
    void importedCustomerIsSavedWithOneDefaultBillingUnit() {
        // A city name per test keeps its lookups apart from other tests that also create cities.
        Cidade cidade = DadosTeste.cidade("Cidade do cliente", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        // A fresh CNPJ makes getClienteCpfCpnjAtivo below find exactly the customer this test
        // imports.
        String cnpj = DadosTeste.cnpj();
        // The address carries the city's full IBGE code and state, which is what ties the imported
        // customer to the city created above.
        SCompCriacaoPessoa.PessoaImport dados = new SCompCriacaoPessoa.PessoaImport(cnpj, null, "Cliente " + cnpj, "Cli",
                null, new SCompCriacaoPessoa.EnderecoImport("Rua B", "1", null, "Centro", cidade.getCodIbgeCompleto(),
                null, null, null, "90000000", "RS"), null);

        // The call returns the default billing unit rather than the customer, so the customer is
        // reached through getCliente.
        UnidadeFatCliente unidade = sCompCriacaoCliente.criarSalvarCliente(dados, empresa);
        assertNotNull(unidade.getIdentificador());
        // Kept so the second import below can be compared against the first customer's id.
        Long idCliente = unidade.getCliente().getIdentificador();
        // The lambda returns null only because emTransacao expects a value back.
        DadosTeste.emTransacao(() -> {
            Cliente c = serviceCliente.getClienteCpfCpnjAtivo(cnpj);
            assertEquals(idCliente, c.getIdentificador());
            assertEquals(empresa.getIdentificador(), c.getEmpresa().getIdentificador());
            assertEquals(1, c.getUnidadeFatClientes().size());
            UnidadeFatCliente u = c.getUnidadeFatClientes().getFirst();
            // The single unit is the default one (1) and is not flagged as the delivery address
            // (0).
            assertEquals((short) 1, u.getUnidadeFatPadrao());
            assertEquals((short) 0, u.getUsarComoEnderecoEnt());
            // The unit points at the customer's own person, not at a separate copy.
            assertEquals(c.getPessoa().getIdentificador(), u.getPessoa().getIdentificador());
            return null;
        });

        // importing the same document again updates the same customer and adds no second unit
        UnidadeFatCliente denovo = sCompCriacaoCliente.criarSalvarCliente(dados, empresa);
        // An equal id shows the second import found the customer by its document instead of
        // creating another.
        assertEquals(idCliente, denovo.getCliente().getIdentificador());
        // The size is read inside the transaction and cast to int because emTransacao returns a
        // boxed value.
        assertEquals(1, (int) DadosTeste.emTransacao(() -> serviceCliente.get(idCliente).getUnidadeFatClientes().size()));
    }

    @Test
    void availableCreditIsTheLimitWhenNothingIsOwed() {
        Cidade cidade = DadosTeste.cidade("Cidade do credito", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        Pessoa pessoa = DadosTeste.pessoa("Cliente com limite", cidade);
        // criarCliente gives an unsaved customer that already has a financial record, since
        // getFinanceiro is used without a null check.
        Cliente cliente = sCompCriacaoCliente.criarCliente(pessoa, empresa);
        cliente.setAtivo((short) 1);
        cliente.getFinanceiro().setLimiteCredito(10000.0);
        // The saved instance is kept, because the credit analysis below is given this returned
        // object.
        cliente = serviceCliente.saveOrUpdate(cliente);
        // With a limit of 10000.0 and nothing owed, the available credit is the whole 10000.0,
        // checked within 0.001.
        assertEquals(10000.0, serviceCliente.analiseFinanceiraCliente(cliente), 0.001);

        // the extra billing unit carries its own secondary person with the customer's document
        UnidadeFatCliente extra = sCompCriacaoCliente.criarUnidadeFat(cliente);
        // An extra unit is not the default, so its flag is 0.
        assertEquals((short) 0, extra.getUnidadeFatPadrao());
        assertEquals(pessoa.getComplemento().getCnpj(), extra.getPessoa().getComplemento().getCnpj());
        // assertSame shows the unit refers to the very customer object passed in, not to a
        // reloaded copy.
        assertSame(cliente, extra.getCliente());
        // A new customer has no invoiced sale yet, so there is no first billing to report.
        assertNull(serviceCliente.getPrimeiroFaturamentoNf(cliente));
    }

    @Test
    void nfceBuyerAndMobileCustomerAreRegisteredWithTheirAccountRecord() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade do consumidor", "SC");
        Empresa empresa = DadosTeste.empresa(cidade);
        // Both option records are linked to the company and saved together before either
        // registration is attempted.
        NFCeOpcoes opcoesNFCe = new NFCeOpcoes();
        opcoesNFCe.setEmpresa(empresa);
        OpcoesMobile opcoesMobile = new OpcoesMobile();
        opcoesMobile.setEmpresa(empresa);
        FixturesSuprimentos.save(opcoesNFCe, opcoesMobile);

        String cpf = DadosEmpresaTeste.novoCpf();
        NFCePessoa comprador = new NFCePessoa();
        comprador.setEmpresa(empresa);
        comprador.setCidade(cidade);
        comprador.setCpfCnpj(cpf);
        comprador.setNome("Consumidor " + cpf);
        // Saving an NFC-e buyer through the validating save also leaves a customer with the same
        // CPF, which the lookup on the next line finds.
        serviceNFCePessoa.saveOrUpdateValidate(comprador, new ValidGenericEntitiesImpl<>());
        Long doNFCe = serviceCliente.getClienteCpfCpnj(cpf).getIdentificador();

        // The mobile record carries the company and city by id and one empty local billing unit.
        DTOMobileClienteRec rec = new DTOMobileClienteRec();
        rec.setCnpj(DadosTeste.cnpj());
        rec.setNome("Cliente do aplicativo");
        rec.setIdCidade(cidade.getIdentificador());
        rec.setIdEmpresa(empresa.getIdentificador());
        rec.setUnidadeFatCliente(List.of(new DTOMobileClienteRec.UnidadeFatClienteReceiveLocal()));
        // The upload takes a JSON list; the first returned entry holds, in getIdObjectMentor, the
        // id of the customer it created.
        Long doMobile = serviceBuildClienteMobile.saveClientes(ToolJson.toJson(List.of(rec))).getFirst().getIdObjectMentor();

        // Each customer, whichever path made it, must have a person whose account record has an
        // id.
        for (Long id : List.of(doNFCe, doMobile)) {
            assertNotNull(DadosTeste.emTransacao(() -> serviceCliente.get(id).getPessoa().getContasPessoa().getIdentificador()));
        }
    }
}
