/*
 * Runs a company-registration lookup from end to end and turns its answer into a client.
 * consultaCadastro first fails with ExceptionObjNotFound while the company has no certificate
 * configuration. Once a certificate and the BRASIL_API provider are set, it returns the answer
 * posted beforehand to the local HTTP server at STAND_IN for a new CNPJ. criaOuAtualizaCliente
 * builds a Cliente from that answer, and the test activates it and saves it. A second lookup with
 * another state registration then updates the same client with a second billing unit. The order
 * matters: the configuration must exist before the lookup, and the client must be saved and active
 * before the second lookup.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsConsultaDadosPessoas;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsutalPessoaResp;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Look up a company registration at the outside registry (the CNPJ API stand-in, provider set in
 * CONSULTA_CADASTROS_PESSOAS), create the Pessoa/Cliente from the answer and add a billing unit for
 * a second state registration.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCConsultaDadosPessoaTest {

    /**
     * Base address of the local HTTP server. The test posts the registry answer to its /stub/cnpj
     * path and reads what the server received from /stub/state.
     */
    static final String STAND_IN = "http://127.0.0.1:18111";

    @Autowired
    SCConsultaDadosPessoa sCConsultaDadosPessoa;

    @Autowired
    SCCadastraPessoaConsultaImpl sCCadastraPessoaConsulta;

    @Autowired
    ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificado;

    @Autowired
    ServiceClienteImpl serviceCliente;

    @Test
    void registrationFoundAtTheRegistryBecomesAClient() throws Exception {
        // The city's full IBGE code is placed in the posted answer, so the saved address resolves
        // to this city, as checked at 164.
        Cidade cidade = DadosTeste.cidade("Cidade da consulta", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        // without a certificate configuration the company cannot query
        assertThrows(ExceptionObjNotFound.class, () -> sCConsultaDadosPessoa.consultaCadastro(DadosTeste.cnpj(), null, "43", empresa));

        // Both sides of the certificate-company link are set, yet only the certificate is handed
        // to saveOrUpdate. The PFX bytes and password are just fixture values.
        ConfiguracaoCertificado cert = new ConfiguracaoCertificado();
        cert.setDescricao("Certificado de teste");
        cert.setArquivoPFX(new byte[]{1, 2, 3});
        cert.setSenha("senha");
        ConfiguracaoCertificadoEmpresa ce = new ConfiguracaoCertificadoEmpresa();
        ce.setEmpresa(empresa);
        ce.setConfiguracaoCertificado(cert);
        cert.getEmpresas().add(ce);
        serviceConfiguracaoCertificado.saveOrUpdate(cert);
        // Selects BRASIL_API under the PROVEDOR key of the CONSULTA_CADASTROS_PESSOAS settings
        // before the lookup that is expected to succeed.
        DadosTeste.configServico(EnumConstConfigServicosTerceiros.CONSULTA_CADASTROS_PESSOAS,
                ConstantsConsultaDadosPessoas.PROVEDOR.getChave(), "BRASIL_API");

        // A fresh CNPJ ties the posted answer, the lookup and the client to this run only.
        String cnpj = DadosTeste.cnpj();
        // The answer uses the provider's field names. The street type and street name come back
        // joined as RUA DAS FLORES, and codigo_municipio_ibge links the address to cidade.
        DadosTeste.post(STAND_IN + "/stub/cnpj", "{\"cnpj\":\"" + cnpj + "\",\"razao_social\":\"CONSULTADA " + cnpj
                + "\",\"nome_fantasia\":\"CONSULTADA\",\"descricao_tipo_de_logradouro\":\"RUA\",\"logradouro\":\"DAS FLORES\","
                + "\"numero\":\"77\",\"bairro\":\"JARDIM\",\"cep\":\"90040001\",\"uf\":\"RS\",\"codigo_municipio_ibge\":\""
                + cidade.getCodIbgeCompleto() + "\"}");

        // The second argument is the state registration, later found as inscEst 998877. The third
        // argument is the same in every call here.
        DTOConsutalPessoaResp resp = sCConsultaDadosPessoa.consultaCadastro(cnpj, "998877", "43", empresa);
        assertEquals(1, resp.getPessoas().size());
        assertEquals("CONSULTADA " + cnpj, resp.getPessoas().getFirst().getNome());
        assertEquals("RUA DAS FLORES", resp.getPessoas().getFirst().getEndereco().getLogradouro());
        // The server's state must list this CNPJ with the value 1 after this lookup.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"" + cnpj + "\":1"));

        // The second argument is true here and false in the later call. The returned client is
        // then activated and saved explicitly.
        List<Cliente> clientes = sCCadastraPessoaConsulta.criaOuAtualizaCliente(resp, true, empresa);
        assertEquals(1, clientes.size());
        // The client is made active before saving, because the later second-registration lookup
        // works on an active client.
        clientes.getFirst().setAtivo((short) 1);
        Cliente salvo = serviceCliente.saveOrUpdate(clientes.getFirst());
        // The reads through pessoa, endereco and the billing units run inside a transaction opened
        // by emTransacao. That helper returns the lambda's result, which is null here and the
        // sorted list at 176.
        DadosTeste.emTransacao(() -> {
            Cliente lido = serviceCliente.getClienteCpfCpnj(cnpj);
            assertEquals(salvo.getIdentificador(), lido.getIdentificador());
            Pessoa p = lido.getPessoa();
            assertEquals(cidade.getIdentificador(), p.getEndereco().getCidade().getIdentificador());
            assertEquals("77", p.getEndereco().getNumero());
            assertEquals("998877", p.getComplemento().getInscEst());
            // After the first save there is exactly one billing unit, and it is flagged as the
            // default with value 1.
            assertEquals(1, lido.getUnidadeFatClientes().size());
            assertEquals((short) 1, lido.getUnidadeFatClientes().getFirst().getUnidadeFatPadrao());
            return null;
        });

        // a second state registration of the active client adds a billing unit of its own
        DTOConsutalPessoaResp outraIe = sCConsultaDadosPessoa.consultaCadastro(cnpj, "112233", "43", empresa);
        // Saving the client built from the second answer keeps the same identifier, so the CNPJ
        // updates the existing client instead of creating another.
        Cliente atualizado = serviceCliente.saveOrUpdate(sCCadastraPessoaConsulta.criaOuAtualizaCliente(outraIe, false, empresa).getFirst());
        assertEquals(salvo.getIdentificador(), atualizado.getIdentificador());
        // Sorting the state registrations makes the check independent of unit order: 112233 sorts
        // before 998877.
        assertEquals(List.of("112233", "998877"), DadosTeste.emTransacao(() -> serviceCliente.get(salvo.getIdentificador()).getUnidadeFatClientes()
                .stream().map(u -> u.getPessoa().getComplemento().getInscEst()).sorted().toList()));

        // a valid CNPJ the registry does not know gives no person
        assertTrue(sCConsultaDadosPessoa.consultaCadastro(DadosTeste.cnpj(), null, "43", empresa).getPessoas().isEmpty());
        assertNull(serviceCliente.getClienteCpfCpnj("00000000000000"));
    }
}
