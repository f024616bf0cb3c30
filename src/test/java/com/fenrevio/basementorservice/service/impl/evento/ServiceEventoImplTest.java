/*
 * Saves an Evento with an accented description and a unique code, exports it with
 * exportArquivoEvento and reads the file back with CompExpImpEntityXML. The check compares id,
 * description, code and type. The same entity also goes through entityToBase64 and
 * stringBase64ToEntity. Finally the XML bytes are rewritten with another version attribute, and
 * byteToEntity must refuse them with ExceptionIO.
 */
package com.fenrevio.basementorservice.service.impl.evento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Export/import of entities: an Evento exported as a hex file of its XML is read back by the importer with
 * its fields, accents included, as Base64 too; a file of another format version is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEventoImplTest {

    @Autowired
    ServiceEventoImpl service;

    @Autowired
    CompExpImpEntityXML compExp;

    @Test
    void exportedEventIsReadBackByTheImporter() throws Exception {
        // unico supplies a numeric string, used both inside texts and parsed as the code, so each
        // run saves distinct values.
        String u = FixturesGestao.unico();
        Evento ev = new Evento();
        ev.setDescricao("Adicional de função " + u);
        ev.setCodigoEsocial("ESOC" + u);
        ev.setCodigo(Long.parseLong(u));
        ev.setTipoEvento((short) 1);
        ev.setAtivo((short) 1);
        ev = service.saveOrUpdate(ev);

        File f = service.exportArquivoEvento("ev-" + ev.getIdentificador());
        // The export file is named after the eSocial code, not after the name passed to
        // exportArquivoEvento.
        assertTrue(f.getName().startsWith("ESOC" + u), f.getName());
        // Each read below passes the same 0L, false and model-package arguments.
        Evento lido = (Evento) compExp.fileHexToEntity(f, 0L, false, "com.fenrevio.basementor.model.vo");
        assertEquals(ev.getIdentificador(), lido.getIdentificador());
        // The accented description coming back intact shows the hex round trip preserves
        // characters beyond ASCII.
        assertEquals("Adicional de função " + u, lido.getDescricao());
        assertEquals(Long.parseLong(u), lido.getCodigo());
        assertEquals((short) 1, lido.getTipoEvento());

        Evento b64 = (Evento) compExp.stringBase64ToEntity(compExp.entityToBase64(ev, 0L), 0L, false, "com.fenrevio.basementor.model.vo");
        assertEquals("Adicional de função " + u, b64.getDescricao());

        // ISO-8859-1 maps each byte to one char and back, so the trip through a String alters
        // nothing except the replaced attribute.
        String xml = new String(compExp.entityToByte(ev, 0L), StandardCharsets.ISO_8859_1);
        // Only the version value changes, to 99, so the refusal can come only from the version
        // check and not from damaged content.
        byte[] outraVersao = xml.replace("version=\"" + CompExpImpEntityXML.FILE_VERSION + "\"", "version=\"99\"").getBytes(StandardCharsets.ISO_8859_1);
        assertThrows(ExceptionIO.class, () -> compExp.byteToEntity(outraVersao, 0L, false, "com.fenrevio.basementor.model.vo"));
    }
}
