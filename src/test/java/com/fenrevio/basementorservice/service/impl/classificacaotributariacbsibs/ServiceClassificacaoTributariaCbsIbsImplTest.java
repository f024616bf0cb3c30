/*
 * Checks CBS/IBS master-data lookups and the choice of classifications offered per document type.
 * One situation (CST) gets three classifications, each linked to one fiscal document model. One is
 * for NF-e with no end date, one is for CT-e with no end date, and one is for NF-e but ended
 * yesterday. After saving, the situation and a classification are found by code, and an empty code
 * finds nothing. `getClassificacoesAtivas` is then asked for the situation's classifications for
 * fiscal notes and for CT-e, and the returned identifiers show which were kept.
 */
package com.fenrevio.basementorservice.service.impl.classificacaotributariacbsibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.paramtribcbsibs.EnumParamTribCbsIbsTipoDoc;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbsModelo;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.incidenciacbsibs.ServiceIncidenciaCbsIbsImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.res.DTOEntidadeResIdNome;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Master data of the CBS/IBS tables: a situation (CST) and a classification are found by
 * their code; the classifications offered for an NF-e are those of the situation in force today
 * and linked to the NF-e model (SPED code 55), not those of a CT-e only or already expired.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceClassificacaoTributariaCbsIbsImplTest {

    @Autowired
    ServiceClassificacaoTributariaCbsIbsImpl serviceClassificacao;

    @Autowired
    ServiceIncidenciaCbsIbsImpl serviceIncidencia;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Midnight of today shifted by `dias`: `-30` starts each classification well in the past, and
     * `-1` ends one before today.
     */
    private static Date emDias(int dias) {
        return Date.from(LocalDate.now().plusDays(dias).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Creates an unsaved classification starting 30 days ago and ending at `fim`, where null means
     * no end date. It also adds one link to the given document model to the classification's model
     * list.
     */
    private static ClassificacaoTributariaCbsIbs classificacao(IncidenciaCbsIbs cst, String codigo, Date fim, ModeloDocFiscal modelo) {
        ClassificacaoTributariaCbsIbs c = new ClassificacaoTributariaCbsIbs();
        c.setIncidenciaCbsIbs(cst);
        c.setCodigo(codigo);
        c.setDataInicial(emDias(-30));
        c.setDataFinal(fim);
        ClassificacaoTributariaCbsIbsModelo m = new ClassificacaoTributariaCbsIbsModelo();
        m.setClassificacaoTributariaCbsIbs(c);
        m.setModeloDocFiscal(modelo);
        c.getModelosDocFiscais().add(m);
        return c;
    }

    @Test
    void classificationsInForceForTheDocument() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // The unique suffix keeps these codes apart from rows of earlier runs, so a code lookup
        // matches one record.
        String u = fx.unico();
        IncidenciaCbsIbs cst = new IncidenciaCbsIbs();
        cst.setCodigo("C" + u);
        ModeloDocFiscal nfe = new ModeloDocFiscal();
        nfe.setCodigo("55");
        ModeloDocFiscal cte = new ModeloDocFiscal();
        // 57 is the CT-e model code, so this classification must appear only for CT-e.
        cte.setCodigo("57");
        ClassificacaoTributariaCbsIbs daNfe = classificacao(cst, "N" + u, null, nfe);
        ClassificacaoTributariaCbsIbs doCte = classificacao(cst, "T" + u, null, cte);
        ClassificacaoTributariaCbsIbs vencida = classificacao(cst, "V" + u, emDias(-1), nfe);
        // The situation and both models come before the classifications that refer to them.
        fx.save(cst, nfe, cte, daNfe, doCte, vencida);

        assertEquals(cst.getIdentificador(), serviceIncidencia.findByCodigo("C" + u).getIdentificador());
        assertEquals(daNfe.getIdentificador(), serviceClassificacao.findByCodigo("N" + u).getIdentificador());
        // An empty code returns null rather than any classification.
        assertNull(serviceClassificacao.findByCodigo(""));

        // For fiscal notes only `daNfe` remains: `doCte` is linked to the other model, and
        // `vencida` has an end date before today.
        List<Long> paraNotas = serviceClassificacao.getClassificacoesAtivas(DTOEntidadeResIdNome.class, cst.getIdentificador(), EnumParamTribCbsIbsTipoDoc.NOTAS_FISCAIS)
                .stream().map(DTOEntidadeResIdNome::getIdentificador).collect(Collectors.toList());
        assertEquals(List.of(daNfe.getIdentificador()), paraNotas);
        List<Long> paraCte = serviceClassificacao.getClassificacoesAtivas(DTOEntidadeResIdNome.class, cst.getIdentificador(), EnumParamTribCbsIbsTipoDoc.CTE)
                .stream().map(DTOEntidadeResIdNome::getIdentificador).collect(Collectors.toList());
        // The CT-e list must hold the CT-e classification and must not hold the NF-e one.
        // Membership is checked instead of exact equality.
        assertTrue(paraCte.contains(doCte.getIdentificador()) && !paraCte.contains(daNfe.getIdentificador()));
    }
}
