/*
 * Exports two cash book entries through gerarArquivoPlanilha and reads the written file back line
 * by line to check the header and each row. The second entry has a null document number, which
 * covers the empty-cell case.
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.SecfLivroCaixa;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * SPED ECF, cash book export: the cash book entries become a semicolon-separated spreadsheet
 * with the column header first, one row per entry in order, an empty cell where an entry has no
 * document number.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSpedEcfImplTest {

    @Autowired
    ServiceSpedEcfImpl serviceSpedEcf;

    /**
     * Every entry gets the epoch as its date, and the row checks match only the text after the
     * date cell, so the date's formatting is left unchecked.
     */
    private static SecfLivroCaixa lancamento(String doc, String historico, Double entrada, Double saida, Double saldo) {
        SecfLivroCaixa l = new SecfLivroCaixa();
        l.setData(new Date(0));
        l.setNrDoc(doc);
        l.setHistorico(historico);
        l.setValorEntrada(entrada);
        l.setValorSaida(saida);
        l.setSaldoFinal(saldo);
        return l;
    }

    @Test
    void cashBookIsExportedAsSpreadsheet() throws Exception {
        File planilha = serviceSpedEcf.gerarArquivoPlanilha(List.of(
                lancamento("NF 123", "Venda a vista", 1500.0, 0.0, 1500.0),
                lancamento(null, "Pagamento de aluguel", 0.0, 800.0, 700.0)));

        assertTrue(planilha.getName().endsWith(".csv"));
        List<String> linhas = Files.readAllLines(planilha.toPath());
        // One header line plus one line per entry: two entries give three lines.
        assertEquals(3, linhas.size());
        assertEquals("Data;Nr Doc.;Histórico;Vr. Entrada;Vr. Saída;Saldo Final;", linhas.get(0));
        // Each row ends with a semicolon, like the header. The row is passed as the message, so a
        // failure shows the actual line.
        assertTrue(linhas.get(1).endsWith(";NF 123;Venda a vista;1500.0;0.0;1500.0;"), linhas.get(1));
        // The null document number comes out as nothing between two semicolons, while the text and
        // values that follow keep their places.
        assertTrue(linhas.get(2).endsWith(";;Pagamento de aluguel;0.0;800.0;700.0;"), linhas.get(2));
    }
}
