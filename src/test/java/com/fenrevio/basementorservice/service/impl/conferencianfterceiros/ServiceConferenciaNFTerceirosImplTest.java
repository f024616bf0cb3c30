/*
 * Integration tests of the third-party invoice conference service and the release component, run
 * in the Spring context. The barcode and collector tests work on in-memory DTO item lists whose
 * grades and barcodes the produto helper has saved. The release tests build invoices, items and
 * grades and inspect the conferences or errors returned. The last two tests use the static
 * FixturesSuprimentos helpers and read the stored result back inside a transaction. The produto
 * helper depends on the fx field, so any test that calls it must assign fx first.
 */
package com.fenrevio.basementorservice.service.impl.conferencianfterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.liberacaonotaterceiros.EnumLiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.ConferenciaNFTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFiscal;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.liberacaonfterceiros.SCompLiberacaoNFTerceirosImpl;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementor.constants.enums.estoque.EnumTipoArquivoColetorCodBarras;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.touchvomodel.vo.conferencianfterceiros.web.DTOConferenciaNFTerceiros;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import com.fenrevio.touchvomodel.web.WebDTOResult;
import com.fenrevio.touchvomodel.web.WebDTOSaveResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Receiving conference of third-party invoices: a scanned barcode adds one unit to the item of
 * the product that carries it (refused when the conference is closed, the code blank or of no
 * item); a collector file sets the counted quantity of each item (repeated codes summed, codes of
 * products outside the invoice warned); the release search refuses a missing or inverted period;
 * the stock release of an invoice has one line to count per grade of each item, in the unit of
 * stock (quantity times the item's conversion factor); an invoice already under conference, or
 * with a product lacking its conference type when products decide, is not loaded again. A
 * conference saved from the screen is stored with its company, user and counted items, under a new
 * release of the invoice.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceConferenciaNFTerceirosImplTest {

    @Autowired
    ServiceConferenciaNFTerceirosImpl serviceConferencia;

    @Autowired
    SCompLiberacaoNFTerceirosImpl sCompLiberacao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Assigned at the start of each test that needs it. produto saves through it.
     */
    private FinFixtures fx;

    /** An active product with one barcode and one grade. */
    private GradeCor produto(String ean) {
        // The grade is returned because conference items are keyed by grade identifier. The
        // product, grade and barcode are saved together in one fx.save call.
        Produto p = new Produto();
        p.setNome("Produto " + ean);
        p.setAtivo((short) 1);
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        GradeCor g = new GradeCor();
        g.setProdutoGrade(pg);
        g.setAtivo((short) 1);
        CodigoBarras cb = new CodigoBarras();
        cb.setProduto(p);
        cb.setCodigoBarras(ean);
        cb.setAtivo((short) 1);
        fx.save(p, pg, g, cb);
        return g;
    }

    /**
     * Each line has 10 to count and the given counted quantity, and the grade identifier is its
     * only link to a product.
     */
    private static DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros item(GradeCor g, double conferida) {
        DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros i = new DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros();
        i.setGradeCorIdentificador(g.getIdentificador());
        i.setQuantidadeAConferir(10.0);
        i.setQuantidadeConferida(conferida);
        return i;
    }

    @Test
    void scannedBarcodeAddsOneToItsItem() throws Exception {
        fx = new FinFixtures(sessionFactory, transactionManager);
        String eanA = "CBA" + fx.unico();
        String eanB = "CBB" + fx.unico();
        GradeCor a = produto(eanA);
        GradeCor b = produto(eanB);
        List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> itens = List.of(item(a, 0.0), item(b, 3.0));

        // The barcode is sent in lower case and still matches, raising item b from 3 to 4 while
        // item a stays at 0.
        serviceConferencia.conferirProdutoPorCodigoBarras(eanB.toLowerCase(), (short) 0, itens);

        assertEquals(0.0, itens.get(0).getQuantidadeConferida());
        assertEquals(4.0, itens.get(1).getQuantidadeConferida());
        // Status 1 is a closed conference, so even a valid code is refused.
        assertThrows(ExceptionInvalidData.class, () -> serviceConferencia.conferirProdutoPorCodigoBarras(eanA, (short) 1, itens));
        assertThrows(ExceptionInvalidData.class, () -> serviceConferencia.conferirProdutoPorCodigoBarras("", (short) 0, itens));
        assertThrows(ExceptionInvalidData.class, () -> serviceConferencia.conferirProdutoPorCodigoBarras("CBX" + fx.unico(), (short) 0, itens));
        // Item a is unchanged after the three refusals, so none of them touched it.
        assertEquals(0.0, itens.get(0).getQuantidadeConferida());
    }

    @Test
    void collectorFileSetsCountedQuantities() throws Exception {
        fx = new FinFixtures(sessionFactory, transactionManager);
        String eanA = "CBA" + fx.unico();
        String eanFora = "CBB" + fx.unico();
        GradeCor a = produto(eanA);
        produto(eanFora);
        List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> itens = List.of(item(a, 7.0));
        // Each line is code;quantity. eanA appears twice, 2 and 3,5 with a decimal comma, eanFora
        // is a product that is not on the item list, and the last code has no product.
        String arquivo = eanA + ";2\n" + eanA + ";3,5\n" + eanFora + ";1\n" + "CBX" + fx.unico() + ";9\n";

        WebDTOResult result = serviceConferencia.processarDadosArquivo(itens,
                new MockMultipartFile("coletor", "coletor.txt", "text/plain", arquivo.getBytes(StandardCharsets.UTF_8)),
                ";", EnumTipoArquivoColetorCodBarras.DUAS_COLUNAS_COM_SEPARADOR);

        // The two eanA lines sum to 2 + 3.5 = 5.5, and that total replaces the 7 already counted
        // instead of adding to it.
        assertEquals(5.5, itens.get(0).getQuantidadeConferida(), 0.001);
        List<WebDTOMessage> avisos = result.getMessages();
        // Only eanFora raises a message, E.ERP.0835.006. The code with no product raises none.
        assertEquals(List.of("E.ERP.0835.006"), avisos.stream().map(WebDTOMessage::getCode).collect(Collectors.toList()));
        assertTrue(avisos.get(0).getMessage().contains(eanFora), avisos.get(0).getMessage());
        assertEquals(itens, result.getResult());
    }

    @Test
    void releaseSearchNeedsAValidPeriod() {
        // The period bounds are epoch milliseconds. A missing start, a missing end and a start
        // after the end (2000 > 1000) are each refused.
        assertThrows(ExceptionValidacaoDados.class, () -> serviceConferencia.findNotaFiscalTerceirosLibEstoque(null, 1L, null, null));
        assertThrows(ExceptionValidacaoDados.class, () -> serviceConferencia.findNotaFiscalTerceirosLibEstoque(1L, null, null, null));
        assertThrows(ExceptionValidacaoDados.class, () -> serviceConferencia.findNotaFiscalTerceirosLibEstoque(2_000L, 1_000L, null, null));
    }

    @Test
    void stockReleaseHasOneLinePerGradeOfEachItem() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        GradeCor a = produto("CBA" + fx.unico());
        GradeCor b = produto("CBB" + fx.unico());
        NotaFiscalTerceiros nota = new NotaFiscalTerceiros();
        ItemNotaTerceiros caixas = new ItemNotaTerceiros();
        // Item caixas has a conversion factor of 12. Its two grades of a (2 and 3) become one line
        // of (2 + 3) × 12 = 60.
        caixas.setFatorConversao(12.0);
        caixas.setNotaFiscalTerceiros(nota);
        caixas.getGrade().add(gradeItem(a, 2.0));
        caixas.getGrade().add(gradeItem(a, 3.0));
        // Item unidades has a factor of 1, so b 5 and a 1 stay as they are. Grade a therefore gets
        // a second line, separate from the one in caixas.
        ItemNotaTerceiros unidades = new ItemNotaTerceiros();
        unidades.setFatorConversao(1.0);
        unidades.setNotaFiscalTerceiros(nota);
        unidades.getGrade().add(gradeItem(b, 5.0));
        unidades.getGrade().add(gradeItem(a, 1.0));
        nota.getItemNotaTerceiros().add(caixas);
        nota.getItemNotaTerceiros().add(unidades);

        // Both invoice-level arguments are null, and only the stock release type is requested.
        List<ConferenciaNFTerceiros> liberacoes = sCompLiberacao.getLiberacacoes(List.of(nota), null, null, EnumLiberacaoNFTerceiros.LIBERACAO_ESTOQUE);

        assertEquals(1, liberacoes.size());
        ConferenciaNFTerceiros conf = liberacoes.get(0);
        assertEquals((short) 0, conf.getConferida());
        // The new conference is linked both ways: the invoice's release points to it, and it
        // points back to the invoice.
        assertSame(conf, nota.getLiberacaoNFTerceiros().getLiberacaoEstoque());
        assertSame(nota, conf.getLiberacaoNota().getNotaTerceiros());
        // The key combines grade and quantity. Collectors.toMap throws on a duplicate key, so two
        // identical lines would also fail the test.
        Map<String, Double> linhas = conf.getItemConfNFTerceiros().stream()
                .collect(Collectors.toMap(i -> i.getGradeCor().getIdentificador() + "/" + i.getQuantidadeAConferir(), i -> i.getQuantidadeAConferir()));
        assertEquals(3, conf.getItemConfNFTerceiros().size(), linhas.toString());
        assertTrue(linhas.containsKey(a.getIdentificador() + "/60.0"), linhas.toString());
        assertTrue(linhas.containsKey(b.getIdentificador() + "/5.0"), linhas.toString());
        assertTrue(linhas.containsKey(a.getIdentificador() + "/1.0"), linhas.toString());
        // the financial, fiscal and quality releases are not built here
        assertTrue(sCompLiberacao.getLiberacacoes(List.of(nota), null, null, EnumLiberacaoNFTerceiros.LIBERACAO_FINANCEIRA).isEmpty());
        // An empty invoice list yields no conference.
        assertTrue(sCompLiberacao.getLiberacacoes(List.of(), null, null, EnumLiberacaoNFTerceiros.LIBERACAO_ESTOQUE).isEmpty());
    }

    private static GradeItemNotaTerceiros gradeItem(GradeCor g, double quantidade) {
        GradeItemNotaTerceiros gi = new GradeItemNotaTerceiros();
        gi.setGradeCor(g);
        gi.setQuantidade(quantidade);
        return gi;
    }

    @Test
    void invoiceIsLoadedForConferenceOnlyOnce() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        ConferenciaNFTerceiros conferencia = new ConferenciaNFTerceiros();
        // The first invoice already has an uncounted stock conference attached through its
        // release.
        conferencia.setConferida((short) 0);
        LiberacaoNFTerceiros liberacao = new LiberacaoNFTerceiros();
        liberacao.setLiberacaoEstoque(conferencia);
        NotaFiscalTerceiros conferida = new NotaFiscalTerceiros();
        conferida.setLiberacaoNFTerceiros(liberacao);
        Produto semTipo = new Produto();
        semTipo.setNome("Sem tipo " + fx.unico());
        // The second invoice's only item has a product saved with no conference type.
        NotaFiscalTerceiros semTipoConferencia = new NotaFiscalTerceiros();
        ItemNotaTerceiros item = new ItemNotaTerceiros();
        item.setProduto(semTipo);
        item.setNotaFiscalTerceiros(semTipoConferencia);
        semTipoConferencia.getItemNotaTerceiros().add(item);
        fx.save(conferencia, liberacao, conferida, semTipo, semTipoConferencia);
        // The options ask for the conference to be checked, with type 1 for items. The semTipo
        // case below relies on this setting.
        OpcoesCompraSuprimentos porProduto = new OpcoesCompraSuprimentos();
        porProduto.setConferirNFTerceiros((short) 1);
        porProduto.setTipoConfNFTerceirosItens((short) 1);

        // An invoice already under conference is refused with E.ERP.0835.001.
        assertEquals("E.ERP.0835.001", assertThrows(ExceptionInvalidData.class,
                () -> serviceConferencia.carregarDadosNota(conferida.getIdentificador(), new ArrayList<>(), porProduto)).getErrorCode());
        assertEquals("E.ERP.0835.002", assertThrows(ExceptionInvalidData.class,
                () -> serviceConferencia.carregarDadosNota(semTipoConferencia.getIdentificador(), new ArrayList<>(), porProduto)).getErrorCode());
        // An identifier with no invoice raises ExceptionObjNotFound instead of a validation error.
        assertThrows(ExceptionObjNotFound.class, () -> serviceConferencia.carregarDadosNota(-1L, new ArrayList<>(), porProduto));
    }

    @Test
    void conferenceSavedFromTheScreenKeepsItsCompanyAndUser() throws Exception {
        // The company gets accounting options and no WMS, and the purchase options are saved for
        // it alongside the invoice.
        Empresa empresa = FixturesSuprimentos.empresa();
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        FixturesSuprimentos.semWms(empresa);
        OpcoesCompraSuprimentos opcoes = new OpcoesCompraSuprimentos();
        opcoes.setEmpresa(empresa);
        NotaFiscalTerceiros nota = new NotaFiscalTerceiros();
        nota.setEmpresa(empresa);
        FixturesSuprimentos.save(opcoes, nota);
        Usuario usuario = FixturesSuprimentos.usuario();
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Parafuso"));
        DTOConferenciaNFTerceiros dto = new DTOConferenciaNFTerceiros();
        dto.setEmpresaIdentificador(empresa.getIdentificador());
        dto.setUsuarioIdentificador(usuario.getIdentificador());
        dto.setNotaFiscalTerceirosIdentificador(nota.getIdentificador());
        // The item counts 4 of the 10 to count.
        dto.setModoConferencia("0");
        dto.getItemConfNFTerceiros().add(item(grade, 4.0));

        // The returned DTO result is cast to WebDTOSaveResult to get the new conference's
        // identifier.
        Long id = ((WebDTOSaveResult) serviceConferencia.save(dto, new ValidGenericEntitiesImpl<>(), null).getDtoResult()).getIdentificador();

        // The entity is read inside a transaction, and its items and the invoice behind its
        // release are touched there so the assertions below can run after the session ends.
        ConferenciaNFTerceiros salva = FixturesSuprimentos.tx(() -> {
            ConferenciaNFTerceiros c = serviceConferencia.get(id);
            c.getItemConfNFTerceiros().size();
            c.getLiberacaoNota().getNotaTerceiros().getIdentificador();
            return c;
        });
        assertEquals(empresa.getIdentificador(), salva.getEmpresa().getIdentificador());
        assertEquals(usuario.getIdentificador(), salva.getUsuario().getIdentificador());
        // Conferida stays 0 after this save even though a quantity was counted.
        assertEquals((short) 0, salva.getConferida());
        assertEquals(4.0, salva.getItemConfNFTerceiros().get(0).getQuantidadeConferida());
        assertEquals(nota.getIdentificador(), salva.getLiberacaoNota().getNotaTerceiros().getIdentificador());
    }

    /** Reopening the fiscal conference of an invoice cancels its fiscal books. */
    @Test
    void reopenedFiscalConferenceCancelsTheBooks() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        NotaFiscalTerceiros nota = new NotaFiscalTerceiros();
        nota.setEmpresa(empresa);
        LivroFiscal livro = new LivroFiscal();
        livro.setCancelado((short) 0);
        nota.getLivrosFiscais().add(livro);
        // The book is saved with cancelado 0. The release and its fiscal conference stay unsaved
        // and are handed straight to the component.
        FixturesSuprimentos.save(livro, nota);
        LiberacaoNFTerceiros liberacao = new LiberacaoNFTerceiros();
        liberacao.setNotaTerceiros(nota);
        LiberacaoNFTerceirosFiscal fiscal = new LiberacaoNFTerceirosFiscal();
        fiscal.setConferida((short) 0);
        fiscal.setLiberacaoNota(liberacao);

        // The purchase options and the accounting company passed here are empty, new objects, and
        // the last argument is null.
        sCompLiberacao.salvaLiberacaoFiscalNFTerceiros(fiscal, new OpcoesCompraSuprimentos(), new EmpresaContabilidade(), null);

        // The book is read back by identifier inside FixturesSuprimentos.tx instead of using the
        // in-memory livro, so the check sees the stored value, which must now be 1.
        assertEquals((short) 1, FixturesSuprimentos.tx(() -> sessionFactory.getCurrentSession()
                .get(LivroFiscal.class, livro.getIdentificador()).getCancelado()));
    }
}
