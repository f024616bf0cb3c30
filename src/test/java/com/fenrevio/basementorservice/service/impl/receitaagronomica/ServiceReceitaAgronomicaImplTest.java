/*
 * Spring integration tests that drive the agronomic prescription service against a local HTTP
 * service, whose /stub/state endpoint returns what it has received as text. Each test first picks
 * a protocol version with DadosTeste.webReceita, then usually pulls crops and targets into the
 * local catalogue through the synchronizer, so that crop code "1" and target code "11" can be
 * found locally. The helper methods build customers, agronomists and prescriptions and save them
 * through the real services. The tests register the customer before building and issuing a
 * prescription for it. Assertions read saved entities back inside DadosTeste.emTransacao, calling
 * getters there so the associations are loaded before the transaction ends, and then search the
 * remote state text for the expected values.
 */
package com.fenrevio.basementorservice.service.impl.receitaagronomica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstStatusReceitaAgro;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemReceitaAgronomica;
import com.fenrevio.basementor.model.vo.LocalAplicacaoRecAgro;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementor.model.vo.TalhaoPropriedade;
import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaART;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.agronomo.CliWebReceitaAgronomoImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.cultura.ServiceCulturaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.pragaalvo.ServicePragaAlvoImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricola.ServiceTecnicoAgricolaImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorservice.service.impl.webreceitasincronizador.ServiceWebReceitaSincronizadorImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.touchvomodel.vo.cultura.DTOCultura;
import com.fenrevio.touchvomodel.vo.pragaalvo.web.DTOPragaAlvo;
import com.fenrevio.touchvomodel.vo.tecnicoagricola.web.DTOTecnicoAgricolaRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Agronomic prescriptions with WebReceita: the customer is registered as a producer at the
 * WebReceita stand-in (v2: with a single plot when it has none), a closed prescription is sent
 * there with its items and issued, and the number the service gives comes back to the prescription.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceReceitaAgronomicaImplTest {

    /**
     * Base URL of the local HTTP service; the tests read /stub/state under it and search the
     * returned text for exact JSON fragments.
     */
    static final String STAND_IN = "http://127.0.0.1:18117";

    /**
     * Beans come from the SpringConfig context, so every call in these tests goes through the real
     * service implementations.
     */
    @Autowired
    ServiceReceitaAgronomicaImpl serviceReceita;

    @Autowired
    ServiceWebReceitaSincronizadorImpl sincronizador;

    @Autowired
    ServiceCulturaImpl serviceCultura;

    @Autowired
    ServicePragaAlvoImpl servicePragaAlvo;

    @Autowired
    ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente;

    @Autowired
    ServiceTecnicoAgricolaImpl serviceTecnico;

    /**
     * Called directly by tecnicoRegistrado; the agronomist it returns is what the first test later
     * matches by its sync code in the remote state.
     */
    @Autowired
    CliWebReceitaAgronomoImpl cliAgronomo;

    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;

    /**
     * Creates and saves a customer unit for the company with a fresh CNPJ on each call, so
     * repeated tests never share a document number; the address uses the city's full IBGE code.
     */
    UnidadeFatCliente cliente(Cidade cidade, Empresa empresa) {
        String cnpj = DadosTeste.cnpj();
        // The CNPJ is reused as the suffix of the person and farm names; the null arguments are
        // import fields left unset.
        SCompCriacaoPessoa.PessoaImport dados = new SCompCriacaoPessoa.PessoaImport(cnpj, null, "Produtor " + cnpj, "Fazenda " + cnpj,
                null, new SCompCriacaoPessoa.EnderecoImport("Estrada do Campo", "5", null, "Interior", cidade.getCodIbgeCompleto(),
                null, null, null, "95000000", "RS"), null);
        return sCompCriacaoCliente.criarSalvarCliente(dados, empresa);
    }

    /**
     * Saves a new person with a fresh CPF and an agronomist with a CREA and primary ART, then
     * reloads it in a transaction and passes it to the remote client, whose returned entity is
     * what callers use.
     */
    TecnicoAgricola tecnicoRegistrado(Cidade cidade) throws Exception {
        String cpf = DadosEmpresaTeste.novoCpf();
        Pessoa p = DadosTeste.bean(ServicePessoaImpl.class).saveOrUpdate(DadosTeste.novaPessoa("Agrônomo " + cpf, cpf, cidade));
        TecnicoAgricola t = new TecnicoAgricola();
        t.setPessoa(p);
        t.setCrea("RS" + DadosTeste.unico(6));
        t.setArtPrimaria("ART" + DadosTeste.unico(6));
        t.setAtivo((short) 1);
        t.setDataCadastro(new Date());
        t.setDataAtualizacao(new Date());
        t = serviceTecnico.saveOrUpdate(t);
        Long id = t.getIdentificador();
        // Inside the transaction the reload reads the city IBGE code and the person's CNPJ, so
        // both are loaded before the entity leaves the transaction and reaches the client.
        return cliAgronomo.registrarAtualizar(DadosTeste.emTransacao(() -> {
            TecnicoAgricola x = serviceTecnico.get(id);
            x.getPessoa().getEndereco().getCidade().getCodIbgeCompleto();
            x.getPessoa().getComplemento().getCnpj();
            return x;
        }));
    }

    /** A closed prescription of the customer, one item of herbicide 101 on soy (1) against BUVA (11). */
    ReceitaAgronomica receita(Empresa empresa, UnidadeFatCliente unidade, TecnicoAgricola tecnico, String dose) {
        // The product gets sync code 101 and the prescription provider value; the crop and target
        // queries in the other tests expect SOJA and BUVA for this code.
        Produto herbicida = FixturesSuprimentos.produto(empresa, "Herbicida", p -> {
            p.setCodSincronizacao("101");
            p.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
        });
        // The application site is saved before the item refers to it.
        LocalAplicacaoRecAgro local = new LocalAplicacaoRecAgro();
        local.setDescricao("FOLHAS");
        local.setCodigoSincronizacao("1");
        FixturesSuprimentos.save(local);
        ItemReceitaAgronomica item = new ItemReceitaAgronomica();
        item.setProduto(herbicida);
        // Crop and target are found by sync code, so these lookups depend on the catalogue
        // synchronisation done earlier in the same test.
        item.setCultura(serviceCultura.getByCodSincronizacao("1", EnumConstProvedorRecAgro.WEB_RECEITA));
        item.setPragaAlvo(servicePragaAlvo.getByCodSincronizacao("11", EnumConstProvedorRecAgro.WEB_RECEITA));
        item.setLocalAplicacaoRecAgro(local);
        // The dose string is stored as given and later appears in the printed prescription, for
        // example "dose 2.0".
        item.setDose(dose);
        item.setIdRelacao(1001L);
        item.setAreaAplicacao("10");
        item.setNrAplicacoes("1");
        item.setVolumeCalda(150.0);
        item.setQuantidadeVendida(20.0);
        item.setStatus(1.0);
        // No status is set here; the first test expects the saved result to come back closed
        // (FECHADA).
        ReceitaAgronomica r = new ReceitaAgronomica();
        r.setDataCadastro(new Date());
        r.setDataEmissao(new Date());
        r.setUnidadeFatCliente(unidade);
        r.setTecnicoAgricola(tecnico);
        r.getItemReceitaAgronomica().add(item);
        // saved as the prescription form saves it: validated, with its beforeSave
        return serviceReceita.saveOrUpdateValidate(r, new ValidGenericEntitiesImpl<>()).getResult();
    }

    /**
     * Full v1 flow: the customer is registered and its CNPJ found remotely, then an agronomist and
     * prescription are created, issued, and the local number, ART and sync codes compared with the
     * remote record.
     */
    @Test
    void closedPrescriptionIsSentToTheServiceAndIssuedWithItsNumber() throws Exception {
        DadosTeste.webReceita("v1");
        // Crops and targets must be in the local catalogue before receita() looks up codes 1 and
        // 11.
        sincronizador.salvarCulturas(sincronizador.sincronizarCulturas());
        sincronizador.salvarPragaAlvo(sincronizador.sincronizarPragaAlvos());
        Cidade cidade = DadosTeste.cidade("Cidade do produtor", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        UnidadeFatCliente unidade = cliente(cidade, empresa);

        // Registration is expected to write the remote producer code onto the customer unit, read
        // back on the next line.
        serviceReceita.registrarCliente(unidade.getIdentificador(), empresa);
        String produtor = serviceUnidadeFatCliente.get(unidade.getIdentificador()).getCodigoSincronizacao();
        assertNotNull(produtor);
        // The CNPJ is reached through person and complement, so it is read inside a transaction.
        String cnpj = DadosTeste.emTransacao(() -> serviceUnidadeFatCliente.get(unidade.getIdentificador()).getPessoa().getComplemento().getCnpj());
        // Plain text search of the state, so it depends on the exact key spelling and the absence
        // of spaces around the colon.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"cpfCnpj\":\"" + cnpj + "\""));

        TecnicoAgricola tecnico = tecnicoRegistrado(cidade);
        ReceitaAgronomica r = receita(empresa, serviceUnidadeFatCliente.get(unidade.getIdentificador()), tecnico, "2.0");
        assertEquals(EnumConstStatusReceitaAgro.FECHADA.getValue(), r.getStatus());

        serviceReceita.emitirReceita(r.getIdentificador());
        // Reading the item list size inside the transaction loads the items for the item sync code
        // check below.
        ReceitaAgronomica emitida = DadosTeste.emTransacao(() -> {
            ReceitaAgronomica x = serviceReceita.get(r.getIdentificador());
            x.getItemReceitaAgronomica().size();
            return x;
        });
        assertEquals(EnumConstStatusReceitaAgro.EMITIDA.getValue(), emitida.getStatus());
        // The service's number for this prescription is expected to be 1.
        assertEquals(1L, emitida.getNrReceita());
        // The linked ART is the primary ART set on the agronomist in tecnicoRegistrado.
        assertEquals(tecnico.getArtPrimaria(), emitida.getNrARTVinculada());
        assertNotNull(emitida.getCodSincronizacao());
        assertNotNull(emitida.getItemReceitaAgronomica().getFirst().getCodigoSincronizacao());
        // The remote record must hold the agronomist and producer codes, version v1, situation
        // EMITIDA and the remote id in exactly this field order.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"agronomo\":" + tecnico.getCodSincronizacao() + ",\"produtor\":" + produtor
                + ",\"versao\":\"v1\",\"situacao\":\"EMITIDA\",\"id\":" + emitida.getCodSincronizacao()));

        // only a closed prescription is issued; an issued one cannot be withdrawn at the service
        assertEquals("E.ERP.0094.014", assertThrows(ExceptionInvalidData.class, () -> serviceReceita.emitirReceita(r.getIdentificador())).getErrorCode());
        // A blank reason of one space is rejected with its own error code.
        assertEquals("E.ERP.0094.015", assertThrows(ExceptionInvalidData.class, () -> serviceReceita.cancelarReceita(r.getIdentificador(), " ")).getErrorCode());
        // With a real reason the cancellation still fails, this time as a validation error rather
        // than invalid data.
        assertThrows(ExceptionValidacaoDados.class, () -> serviceReceita.cancelarReceita(r.getIdentificador(), "Erro de digitação"));
    }

    /**
     * Registering the same unit twice must leave a single producer with its CNPJ in the remote
     * state.
     */
    @Test
    void customerRegisteredTwiceIsInsertedAtTheServiceOnce() throws Exception {
        DadosTeste.webReceita("v1");
        Cidade cidade = DadosTeste.cidade("Cidade do produtor", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        UnidadeFatCliente unidade = cliente(cidade, empresa);

        serviceReceita.registrarCliente(unidade.getIdentificador(), empresa);
        serviceReceita.registrarCliente(unidade.getIdentificador(), empresa);

        String cnpj = DadosTeste.emTransacao(() -> serviceUnidadeFatCliente.get(unidade.getIdentificador()).getPessoa().getComplemento().getCnpj());
        // Counts occurrences: split with limit -1 keeps trailing empty pieces, so pieces minus one
        // equals matches; one match at the end of the text gives 2 pieces and a count of 1.
        assertEquals(1, DadosTeste.get(STAND_IN + "/stub/state").split("\"cpfCnpj\":\"" + cnpj + "\"", -1).length - 1);
    }

    /**
     * Checks the area and quantity calculations and their input checks, then the crop query for a
     * linked and an unlinked product.
     */
    @Test
    void areaQuantityAndCropsAreAskedToTheServiceOnlyWithValidInput() throws Exception {
        DadosTeste.webReceita("v1");
        sincronizador.salvarCulturas(sincronizador.sincronizarCulturas());
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da revenda", "RS"));
        Produto galao = FixturesSuprimentos.produto(empresa, "Herbicida galão 5 L", p -> {
            p.setCodSincronizacao("101");
            p.setQtdVolume(5.0);
        });
        // 10 cans of 5 L at 2 L/ha in one application treat 25 ha
        assertEquals(25.0, serviceReceita.calcularArea(galao.getIdentificador(), 1L, 10.0, 1L, 2.0, 150.0), 0.0001);
        // 1 L per 100 L of spray, 200 L/ha, two applications: 10 ha need 40 L
        assertEquals(40.0, serviceReceita.calcularQuantidade(4L, 2L, 1.0, 10.0, 200.0), 0.0001);
        // A quantity of 0.0 in place of 10.0 is rejected with E.ERP.0094.008.
        assertEquals("E.ERP.0094.008", assertThrows(ExceptionValidacaoDados.class,
                () -> serviceReceita.calcularArea(galao.getIdentificador(), 1L, 0.0, 1L, 2.0, 150.0)).getErrorCode());
        // A null area is rejected with E.ERP.0094.019.
        assertEquals("E.ERP.0094.019", assertThrows(ExceptionValidacaoDados.class,
                () -> serviceReceita.calcularQuantidade(1L, 1L, 2.0, null, 150.0)).getErrorCode());

        // the crops the service relates to the product, as the local crops synchronised
        WebDTOResult culturas = serviceReceita.consultarCulturas(galao.getIdentificador());
        // The result is untyped, so the list is cast unchecked to DTOCultura.
        List<DTOCultura> lista = (List<DTOCultura>) culturas.getResult();
        assertEquals(List.of("SOJA"), lista.stream().map(DTOCultura::getNome).toList());
        // A product made without sync code 101 makes the query fail with E.ERP.0094.108 instead of
        // returning an empty list.
        Produto semVinculo = FixturesSuprimentos.produto(empresa, "Adubo");
        assertEquals("E.ERP.0094.108", assertThrows(ExceptionValidacaoDados.class,
                () -> serviceReceita.consultarCulturas(semVinculo.getIdentificador())).getErrorCode());
    }

    /**
     * Same crop query under version v2, with only the crop catalogue synchronised; SOJA must still
     * be the single result.
     */
    @Test
    void v2CropsOfAProductAreMatchedToTheLocalCropsByTheCropId() throws Exception {
        DadosTeste.webReceita("v2");
        sincronizador.salvarCulturas(sincronizador.sincronizarCulturas());
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da revenda", "RS"));
        Produto herbicida = FixturesSuprimentos.produto(empresa, "Herbicida", p -> p.setCodSincronizacao("101"));
        List<DTOCultura> lista = (List<DTOCultura>) serviceReceita.consultarCulturas(herbicida.getIdentificador()).getResult();
        assertEquals(List.of("SOJA"), lista.stream().map(DTOCultura::getNome).toList());
    }

    /**
     * Under v2 the target query gets the product and the local id of the crop with sync code 1,
     * and must return BUVA alone.
     */
    @Test
    void v2TargetsOfAProductOnACropAreMatchedToTheLocalTargetsByTheTargetId() throws Exception {
        DadosTeste.webReceita("v2");
        sincronizador.salvarCulturas(sincronizador.sincronizarCulturas());
        sincronizador.salvarPragaAlvo(sincronizador.sincronizarPragaAlvos());
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da revenda", "RS"));
        Produto herbicida = FixturesSuprimentos.produto(empresa, "Herbicida", p -> p.setCodSincronizacao("101"));
        Long soja = serviceCultura.getByCodSincronizacao("1", EnumConstProvedorRecAgro.WEB_RECEITA).getIdentificador();
        List<DTOPragaAlvo> lista = (List<DTOPragaAlvo>) serviceReceita.consultarPragaAlvo(herbicida.getIdentificador(), soja).getResult();
        assertEquals(List.of("BUVA"), lista.stream().map(DTOPragaAlvo::getNome).toList());
    }

    /**
     * The local city of a WebReceita catalogue city (IBGE code), created once.
     */
    static synchronized Cidade cidadeDoCatalogo(String ibge) {
        String hql = "from Cidade c where c.codIbgeCompleto = ?1";
        // Passed to the list helper for each city; it reads the state abbreviation of the city.
        java.util.function.Consumer<Cidade> uf = c -> c.getUf().getSigla();
        if (FixturesSuprimentos.list(hql, uf, ibge).isEmpty()) {
            Cidade c = new Cidade();
            c.setDescricao("Cidade " + ibge);
            // codIbge holds the full code without its first two characters, so "4314100" gives
            // "14100".
            c.setCodIbge(ibge.substring(2));
            c.setCodIbgeCompleto(ibge);
            c.setUf(DadosTeste.uf("RS"));
            DadosTeste.bean(ServiceCidadeImpl.class).saveOrUpdate(c);
        }
        return FixturesSuprimentos.<Cidade>list(hql, uf, ibge).getFirst();
    }

    /** A saved agronomist with one CREA of RS and one ART for prescriptions 1 to 50. */
    TecnicoAgricola tecnicoComArt(Cidade cidade) {
        UnidadeFederativa rs = cidade.getUf();
        // A state without an IBGE code is given "43" and saved first, so the CREA below refers to
        // the saved state.
        if (rs.getCodIbge() == null) {
            rs.setCodIbge("43");
            rs = DadosTeste.bean(ServiceUnidadeFederativaImpl.class).saveOrUpdate(rs);
        }
        String cpf = DadosEmpresaTeste.novoCpf();
        Pessoa p = DadosTeste.bean(ServicePessoaImpl.class).saveOrUpdate(DadosTeste.novaPessoa("Agrônomo " + cpf, cpf, cidade));
        TecnicoAgricola t = new TecnicoAgricola();
        t.setPessoa(p);
        t.setTitulo("Engenheiro Agrônomo");
        t.setAtivo((short) 1);
        t.setDataCadastro(new Date());
        t.setDataAtualizacao(new Date());
        TecnicoAgricolaCREA crea = new TecnicoAgricolaCREA();
        crea.setCrea("RS" + DadosTeste.unico(6));
        crea.setUf(rs);
        crea.setAtivo((short) 1);
        crea.setDataAtualizacao(new Date());
        TecnicoAgricolaART art = new TecnicoAgricolaART();
        // The ART number is seven unique digits parsed to Integer.
        art.setNumeroART(Integer.valueOf(DadosTeste.unico(7)));
        art.setNrReceitaIn(1L);
        art.setNrReceitaFim(50L);
        art.setDataIn(new Date());
        // Valid for a year: 365L times 86,400,000 ms is 31,536,000,000 ms, which needs long
        // arithmetic because it exceeds the int range.
        art.setDataFim(new Date(System.currentTimeMillis() + 365L * 86_400_000L));
        art.setAtivo((short) 1);
        art.setDataAtualizacao(new Date());
        // Only the agronomist is saved explicitly; the CREA and ART are attached to it before that
        // save.
        crea.getTecnicoAgrART().add(art);
        t.getTecnicoAgrCrea().add(crea);
        return serviceTecnico.saveOrUpdate(t);
    }

    /**
     * v2 flow: registration creates the remote plot, the agronomist's ART gets a remote code
     * through the synchroniser, and the prescription is issued on the plot under that ART and then
     * printed signed and remotely.
     */
    @Test
    void v2PrescriptionOnAPlotIsIssuedUnderTheArtAndPrintedRemotely() throws Exception {
        DadosTeste.webReceita("v2");
        sincronizador.salvarCulturas(sincronizador.sincronizarCulturas());
        sincronizador.salvarPragaAlvo(sincronizador.sincronizarPragaAlvos());
        Cidade cidade = cidadeDoCatalogo("4314100");
        Empresa empresa = DadosTeste.empresa(cidade);
        UnidadeFatCliente unidade = cliente(cidade, empresa);

        // producer, property, addresses and, the producer having no plot, a single plot go to the
        // service; the remote ids come back
        serviceReceita.registrarCliente(unidade.getIdentificador(), empresa);
        // Client code and plot codes are read inside the transaction so they can be checked after
        // it ends.
        UnidadeFatCliente registrada = DadosTeste.emTransacao(() -> {
            UnidadeFatCliente x = serviceUnidadeFatCliente.get(unidade.getIdentificador());
            x.getCliente().getCodigoSincronizacao();
            x.getTalhoes().forEach(TalhaoPropriedade::getCodigoSincronizacao);
            return x;
        });
        assertNotNull(registrada.getCliente().getCodigoSincronizacao());
        assertNotNull(registrada.getCodigoSincronizacao());
        assertNotNull(registrada.getCodigoSincronizacao2());
        TalhaoPropriedade talhaoRemoto = registrada.getTalhoes().getFirst();
        // The single plot created by registration is named "TALHAO UNICO".
        assertEquals("TALHAO UNICO", talhaoRemoto.getDescricao());
        assertNotNull(talhaoRemoto.getCodigoSincronizacao());

        // the agronomist with CREA and ART through the catalogue synchronisation
        TecnicoAgricola t = tecnicoComArt(cidade);
        // Only the identifier is set on the DTO; the agronomist to synchronise is named by it, and
        // its ART sync code is checked afterwards.
        DTOTecnicoAgricolaRes dto = new DTOTecnicoAgricolaRes();
        dto.setIdentificador(t.getIdentificador());
        sincronizador.sincronizarTecnicosAgricolas(List.of(dto));
        TecnicoAgricola tecnico = DadosTeste.emTransacao(() -> {
            TecnicoAgricola x = serviceTecnico.get(t.getIdentificador());
            x.getTecnicoAgrCrea().getFirst().getTecnicoAgrART().getFirst().getCodSincronizacao();
            return x;
        });
        TecnicoAgricolaCREA crea = tecnico.getTecnicoAgrCrea().getFirst();
        TecnicoAgricolaART art = crea.getTecnicoAgrART().getFirst();
        assertNotNull(art.getCodSincronizacao());

        ReceitaAgronomica r = receita(empresa, registrada, tecnico, "2.0");
        // CREA, ART and plot are set after receita() has saved the prescription, so it is saved
        // again with plain saveOrUpdate.
        r.setTecnicoAgricCREA(crea);
        r.setTecnicoAgricART(art);
        r.setTalhaoPropriedade(talhaoRemoto);
        r = serviceReceita.saveOrUpdate(r);
        Long id = r.getIdentificador();
        serviceReceita.emitirReceita(id);
        assertEquals(EnumConstStatusReceitaAgro.EMITIDA.getValue(), serviceReceita.get(id).getStatus());
        // the number the service gave on issuing
        assertEquals(1L, serviceReceita.get(id).getNrReceita());

        // The print methods return futures; each wait is capped at 30 seconds, and a timeout
        // throws and fails the test.
        java.io.File assinada = serviceReceita.imprimirAssinaturaReceita(id).get(30, java.util.concurrent.TimeUnit.SECONDS);
        // ISO-8859-1 maps each byte to one character, so the binary PDF can be read as a string
        // and searched for plain text.
        String pdf = java.nio.file.Files.readString(assinada.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("RECEITA AGRONOMICA No 1 - assinada digitalmente"), pdf);
        assertTrue(pdf.contains("HERBICIDA TESTE 480 SL / SOJA / BUVA dose 2.0"), pdf);
        java.io.File zip = serviceReceita.imprimirRemotamente(id).get(30, java.util.concurrent.TimeUnit.SECONDS);
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            // The remote print archive is expected to hold exactly two entries.
            assertEquals(2, z.size());
        }
    }
}
