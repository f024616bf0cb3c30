package com.fenrevio.basementorservice.components.repositorioexcecoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ServidorFTP;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Repository of "do not report" exception codes: a code added is stored on the registered FTP server
 * (local stand-in), read back over HTTP at start-up and then shown as not to be reported; a code added twice or
 * removed when absent is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompRepositorioExcecoesTest {

    @Autowired
    CompRepositorioExcecoes comp;

    @Test
    void codeIsStoredOnTheServerReadBackAndRemoved() throws Exception {
        // The server is saved as a registered ServidorFTP before the component is used.
        ServidorFTP ftp = new ServidorFTP();
        ftp.setEndereco("127.0.0.1:18221");
        ftp.setUsuario("touch");
        ftp.setSenha("touch");
        FixturesGestao.save(ftp);
        String codigo = "E.TST." + FixturesGestao.unico();

        comp.addExceptionNotReported(codigo);
        // A second add of the same code is refused with error code E.ERP.1962.004.
        assertEquals("E.ERP.1962.004", assertThrows(ExceptionInvalidData.class, () -> comp.addExceptionNotReported(codigo)).getErrorCode());
        // The checks below run after a reload, so they see the list as it was read back from the
        // server.
        comp.initEventsNotReported();
        assertEquals(EnumConstantsMentorSimNao.SIM.getValue(), comp.getDetailsException(codigo).getNaoReportar());
        assertEquals(codigo, comp.getDetailsException(codigo).getMessage());
        // The mapped query for this code returns exactly this one code.
        assertEquals(List.of(codigo), comp.getExceptionsMappedNotReported(codigo).stream().map(e -> e.getCodigo()).toList());

        comp.removeExceptionNotReported(codigo);
        comp.initEventsNotReported();
        assertEquals(EnumConstantsMentorSimNao.NAO.getValue(), comp.getDetailsException(codigo).getNaoReportar());
        // Removing a code that is no longer in the list fails with E.ERP.1962.003.
        assertEquals("E.ERP.1962.003", assertThrows(ExceptionInvalidData.class, () -> comp.removeExceptionNotReported(codigo)).getErrorCode());
    }

    private static void endereco(ServidorFTP ftp, String endereco) {
        ftp.setEndereco(endereco);
        FixturesGestao.save(ftp);
    }

    @Test
    void aFailedUploadChangesNothingSoTheStepCanBeRepeated() throws Exception {
        // The registered server is reused if there is one; otherwise one is registered on the
        // working port. Its address is kept so the finally block can restore it.
        ServidorFTP ftp = comp.getServidor();
        if (ftp == null) {
            ftp = new ServidorFTP();
            ftp.setUsuario("touch");
            ftp.setSenha("touch");
            endereco(ftp, "127.0.0.1:18221");
        }
        String endereco = ftp.getEndereco();
        String codigo = "E.TST." + FixturesGestao.unico();
        try {
            // a closed port makes the upload fail
            endereco(ftp, "127.0.0.1:1");
            assertThrows(ExceptionIO.class, () -> comp.addExceptionNotReported(codigo));
            // The failed add left the code absent, so the same add with the working address
            // succeeds instead of hitting the duplicate error.
            endereco(ftp, endereco);
            comp.addExceptionNotReported(codigo);

            endereco(ftp, "127.0.0.1:1");
            assertThrows(ExceptionIO.class, () -> comp.removeExceptionNotReported(codigo));
            // The failed remove left the code in place, so the retry removes it and the reload
            // shows NAO.
            endereco(ftp, endereco);
            comp.removeExceptionNotReported(codigo);
            comp.initEventsNotReported();
            assertEquals(EnumConstantsMentorSimNao.NAO.getValue(), comp.getDetailsException(codigo).getNaoReportar());
        } finally {
            // Restores the working address even when an assertion fails, so a later getServidor
            // finds it again.
            endereco(ftp, endereco);
        }
    }
}
