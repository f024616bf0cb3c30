/*
 * Exercises ServiceWebReceitaSincronizadorImpl against the WebReceita service at STAND_IN, with
 * DadosTeste.webReceita choosing which version of that service the synchroniser uses before each
 * test. Crops and targets go through a fetch-then-save cycle. They are then fetched again to show
 * that they map onto the stored rows by sync code and provider, and an unknown version fails with
 * E.ERP.0094.101. Agronomists are registered remotely, and the remote state is read back to count
 * them. Remote products are listed together with the local products already carrying their code,
 * and new ones are then linked and saved.
 */
package com.fenrevio.basementorservice.service.impl.webreceitasincronizador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.cultura.ServiceCulturaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.pragaalvo.ServicePragaAlvoImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricola.ServiceTecnicoAgricolaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.cultura.DTOCultura;
import com.fenrevio.touchvomodel.vo.pragaalvo.web.DTOPragaAlvo;
import com.fenrevio.touchvomodel.vo.produto.web.DTOProduto;
import com.fenrevio.touchvomodel.vo.tecnicoagricola.web.DTOTecnicoAgricolaRes;
import com.fenrevio.touchvomodel.vo.webreceitaagronomica.DTOIntegRepoProdutoWeb;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Synchronise WebReceita catalogues with local data: crops and targets of the stand-in's
 * catalogue are stored once and found again by their sync code, local products are linked to a
 * remote product, and local agronomists are registered at the stand-in.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceWebReceitaSincronizadorImplTest {

    /**
     * Base address whose /stub/state endpoint returns the remote state as JSON text; the
     * agronomist tests search that text for CPFs.
     */
    static final String STAND_IN = "http://127.0.0.1:18117";

    @Autowired
    ServiceWebReceitaSincronizadorImpl sincronizador;

    @Autowired
    ServiceCulturaImpl serviceCultura;

    @Autowired
    ServicePragaAlvoImpl servicePragaAlvo;

    @Autowired
    ServiceTecnicoAgricolaImpl serviceTecnico;

    /**
     * Brings the stand-in's crops and targets into the database (what the synchronisation screen
     * does: fetch, then save what comes back).
     */
    static void sincronizarCatalogo(ServiceWebReceitaSincronizadorImpl s) throws Exception {
        // Crops are fetched and saved before targets are fetched, and each save receives the very
        // list its fetch returned.
        s.salvarCulturas(s.sincronizarCulturas());
        s.salvarPragaAlvo(s.sincronizarPragaAlvos());
    }

    @Test
    void catalogueCropsAndTargetsAreStoredOnceAndMatchedAgain() throws Exception {
        // Selects version v1 of the service before anything is fetched.
        DadosTeste.webReceita("v1");
        sincronizarCatalogo(sincronizador);
        // Stored crops are found by remote code and provider together, not by code alone.
        Cultura soja = serviceCultura.getByCodSincronizacao("1", EnumConstProvedorRecAgro.WEB_RECEITA);
        assertEquals("SOJA", soja.getNome());
        assertEquals("Glycine max", soja.getNomeCientifico());
        assertEquals("BUVA", servicePragaAlvo.getByCodSincronizacao("11", EnumConstProvedorRecAgro.WEB_RECEITA).getNome());

        // fetched again (now through v2): each crop comes back as the stored row, so saving it
        // again adds none
        DadosTeste.webReceita("v2");
        List<DTOCultura> denovo = sincronizador.sincronizarCulturas();
        // Under v2 the fetch returns three crops.
        assertEquals(3, denovo.size());
        DTOCultura soja2 = denovo.stream().filter(c -> "1".equals(c.getCodSincronizacao())).findFirst().orElseThrow();
        // The identifier on the fetched DTO is that of the row saved under v1, so the refetch
        // carries the stored identity rather than a new one.
        assertEquals(soja.getIdentificador(), soja2.getIdentificador());
        sincronizador.salvarCulturas(denovo);
        List<DTOPragaAlvo> alvos = sincronizador.sincronizarPragaAlvos();
        // Each of the four targets also comes back with an identifier, meaning it was matched to a
        // stored row.
        assertEquals(4, alvos.size());
        assertTrue(alvos.stream().allMatch(a -> a.getIdentificador() != null));
        // After the second save the crop under code 1 still has its first identifier, so no new
        // row replaced it.
        assertEquals(soja.getIdentificador(), serviceCultura.getByCodSincronizacao("1", EnumConstProvedorRecAgro.WEB_RECEITA).getIdentificador());

        // an unknown version is refused before anything is asked
        DadosTeste.webReceita("v3");
        assertEquals("E.ERP.0094.101", assertThrows(ExceptionValidacaoDados.class, () -> sincronizador.sincronizarCulturas()).getErrorCode());
        // Switches back to v1 so the refused version does not stay selected after this test.
        DadosTeste.webReceita("v1");
    }

    /** A saved agronomist whose person has a CPF and lives in a city with a 7-digit IBGE code. */
    static TecnicoAgricola tecnico(ServiceTecnicoAgricolaImpl service, String crea) {
        Cidade cidade = DadosTeste.cidade("Cidade do agrônomo", "RS");
        String cpf = DadosEmpresaTeste.novoCpf();
        // The person is saved through ServicePessoaImpl first, so the agronomist refers to a
        // stored person.
        Pessoa p = DadosTeste.bean(ServicePessoaImpl.class).saveOrUpdate(DadosTeste.novaPessoa("Agrônomo " + cpf, cpf, cidade));
        TecnicoAgricola t = new TecnicoAgricola();
        t.setPessoa(p);
        t.setCrea(crea);
        t.setAtivo((short) 1);
        // The primary ART is built from the CREA, so each agronomist gets a distinct one.
        t.setArtPrimaria("ART-" + crea);
        t.setDataCadastro(new Date());
        t.setDataAtualizacao(new Date());
        return service.saveOrUpdate(t);
    }

    @Test
    void localAgronomistIsRegisteredAtTheServiceAndKeepsItsRemoteId() throws Exception {
        DadosTeste.webReceita("v1");
        // The CREA is RS plus a unique suffix, so each run creates a new agronomist.
        TecnicoAgricola t = tecnico(serviceTecnico, "RS" + DadosTeste.unico(6));
        DTOTecnicoAgricolaRes dto = new DTOTecnicoAgricolaRes();
        dto.setIdentificador(t.getIdentificador());
        DTOTecnicoAgricolaRes semLocal = new DTOTecnicoAgricolaRes();
        // An identifier of -1 matches no stored agronomist, yet the call below still returns one
        // result per DTO, two in all.
        semLocal.setIdentificador(-1L);

        assertEquals(2, sincronizador.sincronizarTecnicosAgricolas(List.of(dto, semLocal)).size());
        // Registration writes the remote identifier back into the local row's sync code.
        String cod = serviceTecnico.get(t.getIdentificador()).getCodSincronizacao();
        assertNotNull(cod);
        // The person's CPF is held in the complement's cnpj field; it is read through
        // DadosTeste.emTransacao before the remote state is searched for it.
        String cpf = DadosTeste.emTransacao(() -> serviceTecnico.get(t.getIdentificador()).getPessoa().getComplemento().getCnpj());
        // The remote state must contain that CPF as a JSON cpf field, which shows that the
        // agronomist reached the service.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"cpf\":\"" + cpf + "\""));
    }

    @Test
    void agronomistRegisteredTwiceIsInsertedAtTheServiceOnce() throws Exception {
        DadosTeste.webReceita("v1");
        TecnicoAgricola t = tecnico(serviceTecnico, "RS" + DadosTeste.unico(6));
        DTOTecnicoAgricolaRes dto = new DTOTecnicoAgricolaRes();
        dto.setIdentificador(t.getIdentificador());

        sincronizador.sincronizarTecnicosAgricolas(List.of(dto));
        // The repeat call gets the same agronomist, which by now has the sync code written by the
        // first call.
        sincronizador.sincronizarTecnicosAgricolas(List.of(dto));

        String cpf = DadosTeste.emTransacao(() -> serviceTecnico.get(t.getIdentificador()).getPessoa().getComplemento().getCnpj());
        // Counts matches of the cpf field. With limit -1, split keeps trailing empty pieces, so k
        // matches give k + 1 pieces: for example, aXbX split on X gives a, b and an empty piece,
        // and 3 − 1 = 2. A count of one means the repeat call inserted nothing.
        assertEquals(1, DadosTeste.get(STAND_IN + "/stub/state").split("\"cpf\":\"" + cpf + "\"", -1).length - 1);
    }

    @Test
    void remoteProductsComeWithTheLocalProductsLinkedToThem() throws Exception {
        DadosTeste.webReceita("v1");
        Empresa empresa = FixturesSuprimentos.empresa();
        // This product already carries remote code 102 and provider WebReceita, so it is expected
        // under remote product 102.
        Produto ligado = FixturesSuprimentos.produto(empresa, "Fungicida", p -> {
            p.setCodSincronizacao("102");
            p.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
        });
        // A second product with no remote code, linked further down.
        Produto novo = FixturesSuprimentos.produto(empresa, "Fungicida novo");

        List<DTOIntegRepoProdutoWeb> remotos = sincronizador.sincronizarProdutos();
        // The v1 catalogue lists three remote products.
        assertEquals(3, remotos.size());
        DTOIntegRepoProdutoWeb fungicida = remotos.stream().filter(r -> r.getRecAgroProduto().getIdProduto() == 102L).findFirst().orElseThrow();
        assertEquals("FUNGICIDA TESTE 250 EC", fungicida.getRecAgroProduto().getProduto());
        assertTrue(fungicida.getProdutos().stream().anyMatch(p -> ligado.getIdentificador().equals(p.getIdentificador())));
        // The linked product appears under no other remote product, so local products are grouped
        // by their sync code.
        assertTrue(remotos.stream().filter(r -> r.getRecAgroProduto().getIdProduto() != 102L)
                .flatMap(r -> r.getProdutos().stream()).noneMatch(p -> ligado.getIdentificador().equals(p.getIdentificador())));

        // linking adds only the product not yet there, tagged with the remote id and registration
        int antes = fungicida.getProdutos().size();
        // Both ids are passed, but ligado is already in the list, so only novo is added and the
        // count grows by one.
        sincronizador.vincularProdutos(new Long[]{novo.getIdentificador(), ligado.getIdentificador()}, fungicida);
        assertEquals(antes + 1, fungicida.getProdutos().size());
        DTOProduto vinculado = fungicida.getProdutos().stream().filter(p -> novo.getIdentificador().equals(p.getIdentificador())).findFirst().orElseThrow();
        assertEquals("102", vinculado.getCodSincronizacao());
        // All three expected tags come from remote product 102 of the v1 catalogue.
        assertEquals("00002", vinculado.getCodigoMapa());
        assertEquals(EnumConstProvedorRecAgro.WEB_RECEITA.getValue(), vinculado.getCodProvServicoRec());
        // saving the link keeps the stored product and adds the link to it
        sincronizador.salvarProdutos(List.of(fungicida));
        // Loaded again by id through FixturesSuprimentos, so these checks see what salvarProdutos
        // stored rather than the DTO.
        Produto salvo = FixturesSuprimentos.get(Produto.class, novo.getIdentificador());
        assertEquals(novo.getNome(), salvo.getNome());
        assertEquals("102", salvo.getCodSincronizacao());
        assertEquals("00002", salvo.getCodigoMapa());
        assertEquals(EnumConstProvedorRecAgro.WEB_RECEITA.getValue(), salvo.getCodProvServicoRec());
        // A null remote product is rejected with a validation error instead of linking the
        // products to nothing.
        assertEquals("E.ERP.0038.001", assertThrows(ExceptionValidacaoDados.class,
                () -> sincronizador.vincularProdutos(new Long[]{novo.getIdentificador()}, null)).getErrorCode());
    }
}
