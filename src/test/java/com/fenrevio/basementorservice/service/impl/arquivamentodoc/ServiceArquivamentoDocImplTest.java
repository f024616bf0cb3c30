/*
 * Archives uploaded files for a record and reads them back. The helper builds each archive from a
 * description, a record class and id, and a company; the archive then gets a type and items made
 * from uploads, each marked for the XML store or the binary store. Saving returns the archive with
 * item identifiers in list order. The tests find archives by record, fetch items as one file or as
 * a zip, and check that temporary files are removed. They also check that deletion removes binary
 * content and that the lookup picks the archive of the record's own class and type.
 */
package com.fenrevio.basementorservice.service.impl.arquivamentodoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoArquivamentoDoc;
import com.fenrevio.basementorbinary.service.impl.arquivamentodadosfile.ServiceBinaryArquivamentoDadosFileImpl;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.helpers.impl.arquivamentodoc.HelperArquivamentoDoc;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Document archiving: uploaded files attached to a record are archived (one item in the XML store, one in
 * the binary store), found by the record, and given back as the file itself or, for several items, as a zip.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceArquivamentoDocImplTest {

    @Autowired
    ServiceArquivamentoDocImpl service;

    @Autowired
    ServiceFileUploadImpl serviceFileUpload;

    /**
     * Builds new, unsaved archives and items; each item wraps what the upload service returns.
     */
    @Autowired
    HelperArquivamentoDoc helper;

    /**
     * Reads an item's binary-store content by the item identifier, so the tests can see it before
     * and after deletion.
     */
    @Autowired
    ServiceBinaryArquivamentoDadosFileImpl binario;

    @Test
    void uploadedFilesAreArchivedAndGivenBack() throws Exception {
        // A unique digit string, parsed below as the record id and reused in file names so that
        // runs do not collide.
        String u = FixturesGestao.unico();
        Empresa empresa = FixturesGestao.empresa();
        TipoArquivamentoDoc tipo = new TipoArquivamentoDoc();
        FixturesGestao.save(tipo);
        long registro = Long.parseLong(u);
        // The record class is passed as the simple name Pessoa, while the archive that is found
        // holds the full class name.
        ArquivamentoDoc arq = helper.getNovoArquivamento("Documentos " + u, "Pessoa", registro, empresa);
        arq.setTipoArquivamentoDoc(tipo);
        ArquivamentoDocItens xml = helper.getNovoItem(serviceFileUpload.uploadFile("nota " + u + ".txt", ("nota " + u).getBytes(StandardCharsets.UTF_8)));
        // Local 0 puts this item in the XML store and local 1 puts the next one in the binary
        // store, so both read paths are exercised.
        xml.setLocalBDArquivamento((short) 0);
        ArquivamentoDocItens bin = helper.getNovoItem(serviceFileUpload.uploadFile("foto " + u + ".txt", ("foto " + u).getBytes(StandardCharsets.UTF_8)));
        bin.setLocalBDArquivamento((short) 1);
        arq.getItensDoc().add(xml);
        arq.getItensDoc().add(bin);
        arq = service.saveUpdateArquivamentoitens(arq);

        List<ArquivamentoDoc> found = service.findArquivamentoDoc(registro, "Pessoa");
        assertEquals(1, found.size());
        assertEquals(Pessoa.class.getName(), found.get(0).getVoClass());
        // Items keep the order in which they were added, so index 0 is the XML item and index 1
        // the binary item.
        Long idXml = arq.getItensDoc().get(0).getIdentificador();
        Long idBin = arq.getItensDoc().get(1).getIdentificador();

        // A single id returns the item's own file, with its uploaded name and bytes.
        File umXml = service.getFileArquivamentoItens(List.of(idXml));
        assertEquals("nota " + u + ".txt", umXml.getName());
        assertEquals("nota " + u, Files.readString(umXml.toPath(), StandardCharsets.UTF_8));
        assertEquals("foto " + u, Files.readString(service.getFileArquivamentoItens(List.of(idBin)).toPath(), StandardCharsets.UTF_8));

        // Two ids return a zip. Its entries are read as name=content pairs and sorted, because the
        // entry order is not part of the check.
        File zip = service.getFileArquivamentoItens(List.of(idXml, idBin));
        List<String> nomes = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                nomes.add(e.getName() + "=" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        nomes.sort(null);
        assertEquals(List.of("foto " + u + ".txt=foto " + u, "nota " + u + ".txt=nota " + u), nomes);

        // An id with no item is refused with an invalid-data exception. An archive with a null
        // description is refused on save with the asserted error code.
        assertThrows(ExceptionInvalidData.class, () -> service.getFileArquivamentoItens(List.of(-1L)));
        ArquivamentoDoc semDescricao = helper.getNovoArquivamento(null, "Pessoa", registro, empresa);
        semDescricao.setTipoArquivamentoDoc(tipo);
        assertEquals("E.GEN.000028", assertThrows(ExceptionRuntimeBase.class, () -> service.saveUpdateArquivamentoitens(semDescricao)).getErrorCode());
    }

    /**
     * Saves an archive for record id u with one item per value in locais. Item i is named anexo i
     * followed by u and holds the text anexo i, and the saved items follow that order.
     */
    private ArquivamentoDoc arquivar(String u, short... locais) throws Exception {
        TipoArquivamentoDoc tipo = new TipoArquivamentoDoc();
        FixturesGestao.save(tipo);
        ArquivamentoDoc arq = helper.getNovoArquivamento("Anexos " + u, "Pessoa", Long.parseLong(u), FixturesGestao.empresa());
        arq.setTipoArquivamentoDoc(tipo);
        for (int i = 0; i < locais.length; i++) {
            ArquivamentoDocItens it = helper.getNovoItem(serviceFileUpload.uploadFile("anexo" + i + " " + u + ".txt", ("anexo " + i).getBytes(StandardCharsets.UTF_8)));
            it.setLocalBDArquivamento(locais[i]);
            arq.getItensDoc().add(it);
        }
        return service.saveUpdateArquivamentoitens(arq);
    }

    /** Zipping two items leaves none of their temporary files behind. */
    @Test
    void zipOfTwoItemsLeavesNoItemFilesBehind() throws Exception {
        String u = FixturesGestao.unico();
        ArquivamentoDoc arq = arquivar(u, (short) 0, (short) 1);
        service.getFileArquivamentoItens(List.of(arq.getItensDoc().get(0).getIdentificador(), arq.getItensDoc().get(1).getIdentificador()));
        // Only entries directly under the temporary directory are searched for the two item file
        // names, one level deep.
        try (Stream<Path> dirs = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            assertTrue(dirs.noneMatch(d -> Files.exists(d.resolve("anexo0 " + u + ".txt")) || Files.exists(d.resolve("anexo1 " + u + ".txt"))));
        }
    }

    /** Deleting an archive also deletes the content its binary-store item kept. */
    @Test
    void deletingAnArchiveDeletesItsBinaryContent() throws Exception {
        ArquivamentoDoc arq = arquivar(FixturesGestao.unico(), (short) 1);
        Long idItem = arq.getItensDoc().get(0).getIdentificador();
        // The content exists before the delete, so the null afterwards shows that delete removed
        // it.
        assertNotNull(binario.getArqDadosDocFileByIdItem(idItem));
        service.delete(arq);
        assertNull(binario.getArqDadosDocFileByIdItem(idItem));
    }

    /** The archive of a record is found by its own class and type, not by another class's record with the same id. */
    @Test
    void firstArchiveIsTheOneOfTheRecordsOwnClass() throws Exception {
        String u = FixturesGestao.unico();
        long registro = Long.parseLong(u);
        TipoArquivamentoDoc tipo = new TipoArquivamentoDoc();
        FixturesGestao.save(tipo);
        // An archive of class Produto with the same record id is saved first, so a lookup that
        // ignored the class could return it.
        ArquivamentoDoc doProduto = helper.getNovoArquivamento("Produto " + u, "Produto", registro, FixturesGestao.empresa());
        doProduto.setTipoArquivamentoDoc(tipo);
        service.saveUpdateArquivamentoitens(doProduto);
        ArquivamentoDoc daPessoa = helper.getNovoArquivamento("Pessoa " + u, "Pessoa", registro, FixturesGestao.empresa());
        daPessoa.setTipoArquivamentoDoc(tipo);
        daPessoa = service.saveUpdateArquivamentoitens(daPessoa);

        // Unlike the helper, getFirst takes the full class name, together with the type.
        assertEquals(daPessoa.getIdentificador(), service.getFirst(registro, Pessoa.class.getName(), tipo).getIdentificador());
    }
}
