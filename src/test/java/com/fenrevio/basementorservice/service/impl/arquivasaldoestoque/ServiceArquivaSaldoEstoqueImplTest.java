/*
 * Builds three daily stock balance rows for one grade and centre and archives them at a cut-off.
 * The rows up to the cut-off must become one row dated on the cut-off whose entry quantity is
 * their sum, and a later reprocessing must not rebuild them. Deleting the archiving must restore
 * the original daily rows.
 */
package com.fenrevio.basementorservice.service.impl.arquivasaldoestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.ArquivaSaldoEstoque;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SaldoEstProprio;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Archive old stock balances: the daily balance rows up to a cut-off are folded into one row
 * per grade and centre dated on the cut-off, and deleting the archiving brings the daily rows back.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceArquivaSaldoEstoqueImplTest {

    @Autowired
    ServiceArquivaSaldoEstoqueImpl service;

    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldo;

    /**
     * GregorianCalendar counts months from zero, so mes - 1 lets callers pass the calendar month.
     */
    private static Date dia(int ano, int mes, int dia) {
        return new GregorianCalendar(ano, mes - 1, dia).getTime();
    }

    /**
     * Returns the grade's balance rows ordered by date, so index 0 is the earliest.
     */
    private static List<SaldoEstProprio> linhas(GradeCor g) {
        return FixturesSuprimentos.list("from SaldoEstProprio where gradeCor.identificador = ?1 order by dataSaldo", null, g.getIdentificador());
    }

    @Test
    void dailyRowsUpToTheCutOffAreFoldedAndComeBack() {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        Usuario usuario = FixturesSuprimentos.usuario();
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Antigo");
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Peça antiga"));
        Produto produto = grade.getProdutoGrade().getProduto();
        // The entries on day 10 and day 20 of the first month fall before the cut-off; the entry
        // in the third month falls after it.
        FixturesSuprimentos.estoque(empresa, grade, centro, null, 4.0, 1.0, dia(1990, 1, 10));
        FixturesSuprimentos.estoque(empresa, grade, centro, null, 6.0, 1.0, dia(1990, 1, 20));
        FixturesSuprimentos.estoque(empresa, grade, centro, null, 1.0, 1.0, dia(1990, 3, 5));
        // Reprocessing from the first day of the year builds one balance row per entry day, three
        // in all.
        serviceSaldo.reprocessarEstoque(dia(1990, 1, 1), produto.getIdentificador(), produto.getIdentificador());
        assertEquals(3, linhas(grade).size());

        ArquivaSaldoEstoque arq = new ArquivaSaldoEstoque();
        arq.setDataCorte(dia(1990, 1, 31));
        arq.setUsuario(usuario);
        service.saveOrUpdate(arq);
        try {
            List<SaldoEstProprio> arquivadas = linhas(grade);
            assertEquals(2, arquivadas.size());
            assertEquals(dia(1990, 1, 31), arquivadas.get(0).getDataSaldo());
            // The two folded days, 4.0 plus 6.0, give 10.0 entered on the cut-off row, and the
            // third-month row stays as it was.
            assertEquals(10.0, arquivadas.get(0).getQtdEntradaDia().doubleValue(), 1e-9);
            assertEquals(dia(1990, 3, 5), arquivadas.get(1).getDataSaldo());
            // days up to the cut-off are no longer rebuilt by a reprocessing
            serviceSaldo.reprocessarEstoque(dia(1990, 1, 1), produto.getIdentificador(), produto.getIdentificador());
            assertEquals(2, linhas(grade).size());
        } finally {
            service.delete(arq);
        }
        List<SaldoEstProprio> restauradas = linhas(grade);
        assertEquals(3, restauradas.size());
        // The first restored row is again day 10 with its own 4.0, not the folded total.
        assertEquals(dia(1990, 1, 10), restauradas.get(0).getDataSaldo());
        assertEquals(4.0, restauradas.get(0).getQtdEntradaDia().doubleValue(), 1e-9);
    }
}
