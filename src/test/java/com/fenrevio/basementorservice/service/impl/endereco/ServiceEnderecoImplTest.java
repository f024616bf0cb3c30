/*
 * Tests CEP and IBGE lookups of ServiceEnderecoImpl and ServiceCidadeImpl against the HTTP server
 * at STAND_IN. That server answers each CEP with the JSON posted beforehand to its /stub/cep path.
 * CEPs and IBGE codes get a fixed leading digit plus random digits from DadosTeste.unico, so each
 * run works with codes of its own.
 */
package com.fenrevio.basementorservice.service.impl.endereco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.impl.ImplLogradouro;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.helpers.impl.endereco.HelperEndereco;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Resolve address and city by CEP: the local tables first, then the ViaCEP stand-in, which may
 * register a new city; city by IBGE code.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEnderecoImplTest {

    static final String STAND_IN = "http://127.0.0.1:18110";

    @Autowired
    ServiceEnderecoImpl serviceEndereco;

    @Autowired
    ServiceCidadeImpl serviceCidade;

    @Autowired
    HelperEndereco helperEndereco;

    @Test
    void addressOfAnUnknownCepComesFromTheWebAndRegistersItsCity() throws Exception {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da empresa", "RS"));
        String cep = "9" + DadosTeste.unico(7);
        String ibge = "9" + DadosTeste.unico(6);
        DadosTeste.post(STAND_IN + "/stub/cep", "{\"cep\":\"" + cep + "\",\"logradouro\":\"Rua das Acácias\",\"complemento\":\"fundos\","
                + "\"bairro\":\"Vila Nova\",\"localidade\":\"Nova Cidade " + ibge + "\",\"uf\":\"RS\",\"ibge\":\"" + ibge + "\",\"ddd\":\"51\"}");

        // The lookup is asked with the formatted CEP: "91234567" becomes "91234-567". The answer
        // comes back upper-cased and without accents, so "Rua das Acácias" reads "RUA DAS
        // ACACIAS".
        ImplLogradouro log = serviceEndereco.getLogroudroByCep(cep.substring(0, 5) + "-" + cep.substring(5), empresa);
        assertEquals("RUA DAS ACACIAS", log.getLogradouro());
        assertEquals("VILA NOVA", log.getBairro());
        assertEquals("FUNDOS", log.getComplemento());
        assertEquals(cep.substring(0, 5) + "-" + cep.substring(5), log.getCep());
        // the city the service did not know is registered with the web service's data
        Cidade nova = DadosTeste.emTransacao(() -> serviceCidade.getDao().getByCodigoIBGECompleto(ibge));
        assertEquals(log.getCidade().getIdentificador(), nova.getIdentificador());
        assertEquals("Nova Cidade " + ibge, nova.getDescricao());
        assertEquals("RS", nova.getUf().getSigla());
        // The server's /stub/state text must show this CEP with the value 1.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"" + cep + "\":1"));

        // another CEP of that city finds it instead of registering it again
        String cep2 = "9" + DadosTeste.unico(7);
        DadosTeste.post(STAND_IN + "/stub/cep", "{\"cep\":\"" + cep2 + "\",\"logradouro\":\"Rua B\",\"bairro\":\"Centro\",\"localidade\":\"Nova Cidade "
                + ibge + "\",\"uf\":\"RS\",\"ibge\":\"" + ibge + "\"}");
        // This CEP is passed unformatted, and the same city id must come back, so no second city
        // is registered for the IBGE code.
        assertEquals(nova.getIdentificador(), serviceEndereco.getLogroudroByCep(cep2, empresa).getCidade().getIdentificador());
    }

    @Test
    void cityIsLookedUpByIbgeCodeFirstAndNotFoundWithoutCep() throws Exception {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da empresa", "RS"));
        Cidade cidade = DadosTeste.cidade("Cidade por IBGE", "SC");
        // With no CEP, a known full IBGE code alone finds the city; an unknown code, or a blank
        // CEP with no code, gives null.
        assertEquals(cidade.getIdentificador(), serviceEndereco.pesquisaOuConsultaCidade(null, cidade.getCodIbgeCompleto(), empresa).getIdentificador());
        assertNull(serviceEndereco.pesquisaOuConsultaCidade(null, "8" + DadosTeste.unico(6), empresa));
        assertNull(serviceEndereco.pesquisaOuConsultaCidade(" ", null, empresa));
        // a CEP the web service does not know gives no address
        assertNull(serviceEndereco.getLogroudroByCep("8" + DadosTeste.unico(7), empresa));
        // Worked examples: a full CEP keeps its first five digits and gets "000", and a short one
        // is padded with zeros on the right to eight.
        assertEquals("12345000", helperEndereco.getCepPrincipal("12345678"));
        assertEquals("12340000", helperEndereco.getCepPrincipal("1234"));
    }

    @Test
    void neighbouringCodesAndCepsFindTheirOwnCities() {
        String base = "7" + DadosTeste.unico(4);
        Long a = comIbge(DadosTeste.cidade("Cidade vizinha A", "SC"), base + "07");
        Long b = comIbge(DadosTeste.cidade("Cidade vizinha B", "SC"), base + "17");
        // The two codes differ only in their second-to-last digit, and each call must return the
        // city with that exact code.
        assertEquals(a, serviceCidade.getCidade("88000001", base + "07").getIdentificador());
        assertEquals(b, serviceCidade.getCidade("88000000", base + "17").getIdentificador());
    }

    /**
     * Sets the same value as both the short and the full IBGE code, then saves through the city
     * service.
     */
    private Long comIbge(Cidade cidade, String ibge) {
        cidade.setCodIbge(ibge);
        cidade.setCodIbgeCompleto(ibge);
        return serviceCidade.saveOrUpdate(cidade).getIdentificador();
    }
}
