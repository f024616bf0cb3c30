/*
 * Checks that the N500 component folds the Part A LALUR entries of one period and type into a
 * single IRPJ base for an annual real-profit ECF. The ECF gets period form "R", profit form "1"
 * and qualification "01", and two M300 entries are added with the subtracting one first, so the
 * order case is covered. buscarDadosM500 is called on a component built by hand, with an empty
 * second list, and must return one base of 70.
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.QualificacaoPj;
import com.fenrevio.basementor.model.vo.SecfBaseCalculoIrpjLucroReal;
import com.fenrevio.basementor.model.vo.SecfLancParteALalur;
import com.fenrevio.basementor.model.vo.SpedEcf;
import com.fenrevio.basementor.model.vo.TributacaoLucro;
import com.fenrevio.basementor.model.vo.TributacaoPeriodo;
import com.fenrevio.basementorservice.service.impl.secftabeladinamica.ServiceSecfTabelaDinamicaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * SPED ECF N500: the M300 entries of a period and type are summed into one IRPJ base, adding
 * tipoLancamento 1 or 4 and subtracting the others, whatever entry comes first.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompSpedEcfN500Test {

    @Autowired
    ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamica;

    @Test
    void firstEntryOfAPeriodIsSubtractedLikeTheOthers() throws Exception {
        SpedEcf ecf = new SpedEcf();
        ecf.setTipoApuracao((short) 0);
        ecf.setDataInicial(dia(2024, 1, 1));
        ecf.setDataFinal(dia(2024, 12, 31));
        TributacaoPeriodo periodo = new TributacaoPeriodo();
        periodo.setCodigo("R");
        ecf.setFormaTributacaoPeriodo(periodo);
        TributacaoLucro lucro = new TributacaoLucro();
        lucro.setCodigo("1");
        ecf.setFormaTributacaoLucro(lucro);
        QualificacaoPj qualificacao = new QualificacaoPj();
        qualificacao.setCodigo("01");
        ecf.setQualificaoPessoaJuridica(qualificacao);
        // The tipoLancamento 2 entry goes in before the tipoLancamento 1 entry, so the sum starts
        // with a subtraction and has no positive value to subtract it from.
        ecf.getRegistrosM300().add(m300((short) 2, 30.0));
        ecf.getRegistrosM300().add(m300((short) 1, 100.0));

        // Built here, since the bean's own look-up of the table service can run before the context is set.
        SCompSpedEcfN500 scompN500 = new SCompSpedEcfN500();
        // The field is assigned directly, so the hand-built component uses the same table service
        // bean as the rest of the context.
        scompN500.serviceSecfTabelaDinamica = serviceSecfTabelaDinamica;
        List<SecfBaseCalculoIrpjLucroReal> bases = scompN500.buscarDadosM500(ecf, List.of());

        // Both entries share the period date and tipo 0, so they form one group and one base: 100
        // added for tipoLancamento 1 minus 30 for tipoLancamento 2 gives 70.
        assertEquals(1, bases.size());
        assertEquals(70.0, bases.get(0).getValor(), 1e-9);
    }

    /**
     * Every entry built here is dated on the ECF's last day with tipo 0, so all of them land in
     * the same period and type group.
     */
    private static SecfLancParteALalur m300(short tipoLancamento, double valor) {
        SecfLancParteALalur m = new SecfLancParteALalur();
        m.setPeriodo(dia(2024, 12, 31));
        m.setTipo((short) 0);
        m.setTipoLancamento(tipoLancamento);
        m.setValor(valor);
        return m;
    }
}
